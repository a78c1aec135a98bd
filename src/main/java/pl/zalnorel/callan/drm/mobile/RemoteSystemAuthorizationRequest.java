package pl.zalnorel.callan.drm.mobile;

/**
 * Asks for tokens valid on a remote system, named for example "CALLAN_CASA".
 */
public class RemoteSystemAuthorizationRequest {
    /**
     * This is a plain string, so an unknown system name is only caught by the server.
     */
    private String systemName;

    public String getSystemName() {
        return systemName;
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }
}
