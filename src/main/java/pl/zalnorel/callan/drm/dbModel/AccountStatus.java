/*
 * Three states an account can be in: ACTIVATING, ACTIVE or LOCKED.
 */
package pl.zalnorel.callan.drm.dbModel;

public enum AccountStatus {
    ACTIVATING,
    ACTIVE,
    LOCKED
}
