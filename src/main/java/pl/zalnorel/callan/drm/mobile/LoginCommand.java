/*
 * Bundles the email, password and Device used to log in. The Device is kept by reference, so the
 * caller's own object is the one that getDevice later returns.
 */
package pl.zalnorel.callan.drm.mobile;

/**
 * Login credentials together with the device the account is bound to.
 */
public class LoginCommand {
    private String email;
    private String password;
    private Device device;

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

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }
}
