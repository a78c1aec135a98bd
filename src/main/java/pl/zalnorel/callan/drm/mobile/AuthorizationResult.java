package pl.zalnorel.callan.drm.mobile;

/**
 * Tokens issued for a remote system. requestToken is a JWT whose payload carries the expiry as
 * "exp" in seconds.
 */
public class AuthorizationResult {
    /**
     * The "exp" claim is in seconds, so multiply it by 1000 before comparing it with
     * System.currentTimeMillis().
     */
    private String requestToken;
    private String refreshToken;

    public String getRequestToken() {
        return requestToken;
    }

    public void setRequestToken(String requestToken) {
        this.requestToken = requestToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
