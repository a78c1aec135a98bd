package pl.zalnorel.callan.drm.mobile;

/**
 * Asks to join another account to the signed-in one; the credentials are those of the account
 * being joined.
 */
public class JoinAccountCommand {
    private String email;
    /**
     * These are the credentials of the account being joined, not of the signed-in one.
     */
    private String password;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
