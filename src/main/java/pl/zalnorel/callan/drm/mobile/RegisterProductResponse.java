package pl.zalnorel.callan.drm.mobile;

/**
 * Reply to a product request: the file revision the share was issued for and the magic number that,
 * with the device id, keys the decryption of that file. In JSON the magic number is base64.
 */
public class RegisterProductResponse {
    /**
     * This is the revision the key is for. If the product's metricId has moved on, the key belongs
     * to an older file.
     */
    private long fileMetricId;
    private byte[] magicNumber;

    public long getFileMetricId() {
        return fileMetricId;
    }

    public void setFileMetricId(long fileMetricId) {
        this.fileMetricId = fileMetricId;
    }

    public byte[] getMagicNumber() {
        return magicNumber;
    }

    public void setMagicNumber(byte[] magicNumber) {
        this.magicNumber = magicNumber;
    }
}
