package pl.zalnorel.callan.drm.mobile;

/**
 * The device a login binds to; platform names the client system, such as "ANDROID".
 */
public class Device {
    private String deviceId;
    private String deviceModel;
    /**
     * This is a free string, not an enum, so a misspelt platform name is only caught by the
     * server.
     */
    private String platform;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }
}
