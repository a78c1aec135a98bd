/*
 * Read-only access to an auth token, a refresh token and an int expiry date.
 */
package pl.zalnorel.callan.drm.model.auth;

public interface BasicAuthorizationData {
    String getAuthToken();
    int getExpiryDate();
    String getRefreshToken();
}
