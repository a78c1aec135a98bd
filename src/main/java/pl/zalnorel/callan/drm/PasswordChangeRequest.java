package pl.zalnorel.callan.drm;

/**
 * Asks for a password reset mail for the account with this email.
 */
public class PasswordChangeRequest {
    /**
     * This is the only field, so the email alone names the account the reset mail is for.
     */
    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
