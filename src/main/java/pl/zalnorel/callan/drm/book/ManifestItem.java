package pl.zalnorel.callan.drm.book;

/**
 * One OPF manifest item. Each field holds the raw attribute value (id, href, media-type,
 * properties and the non-standard property), or null when the attribute is absent; href is
 * relative to the OPF directory.
 */
public class ManifestItem {
    private String id;
    /**
     * It is relative to the OPF directory, so it must be joined with that directory before it can
     * match a zip entry or an EncryptedItem URI.
     */
    private String href;
    private String mediaType;
    /**
     * This is raw attribute text, so a list of several values stays one unsplit string.
     */
    private String properties;
    private String property;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getProperties() {
        return properties;
    }

    public void setProperties(String properties) {
        this.properties = properties;
    }

    public String getProperty() {
        return property;
    }

    public void setProperty(String property) {
        this.property = property;
    }
}
