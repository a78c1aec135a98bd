package pl.zalnorel.callan.drm.v3.model.auth;

/**
 * Authorization request of the version 3 API.
 */
public class Authorization {
}
