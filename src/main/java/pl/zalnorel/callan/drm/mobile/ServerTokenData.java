/*
 * Holds deviceId and keyNb as primitive properties, both 0 until their setters are called.
 */
package pl.zalnorel.callan.drm.mobile;

public class ServerTokenData {
    private long deviceId;
    private int keyNb;

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public int getKeyNb() {
        return keyNb;
    }

    public void setKeyNb(int keyNb) {
        this.keyNb = keyNb;
    }
}
