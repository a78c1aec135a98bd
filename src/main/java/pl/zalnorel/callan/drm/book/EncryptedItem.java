package pl.zalnorel.callan.drm.book;

/**
 * One encrypted entry: the CipherReference URI, which is a full zip entry path such as
 * "OEBPS/ch2.xhtml".
 */
public class EncryptedItem {
    /**
     * This is a full zip path, not relative to the OPF directory like ManifestItem.href.
     */
    private String itemUri;

    public String getItemUri() {
        return itemUri;
    }

    public void setItemUri(String itemUri) {
        this.itemUri = itemUri;
    }
}
