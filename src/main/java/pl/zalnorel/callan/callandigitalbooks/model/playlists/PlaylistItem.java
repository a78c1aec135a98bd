package pl.zalnorel.callan.callandigitalbooks.model.playlists;

/**
 * One audio track of a playlist. href is the remote URL; downloadId is the DownloadManager id of
 * the local copy, null when none was requested.
 */
public class PlaylistItem {

    private long dbId;
    private String href;
    private String description;
    /**
     * Boxed so that "no download requested" is null rather than 0.
     */
    private Long downloadId;
    private String localHref;
    private boolean downloaded;
    /**
     * Download progress as a fraction 0..1, null when unknown or not downloading. Not stored.
     */
    private Double currentDownloadState;

    public long getDbId() {
        return dbId;
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    public String getHref() {
        return href;
    }

    public void setHref(String href) {
        this.href = href;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Null when no download was requested. Check before unboxing.
     */
    public Long getDownloadId() {
        return downloadId;
    }

    /**
     * Takes a primitive, so this setter can never reset the id back to null.
     */
    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public void setLocalHref(String localHref) {
        this.localHref = localHref;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    /**
     * A fraction, not a percent: 0.25 means a quarter done. Multiply by 100 to display it.
     */
    public Double getCurrentDownloadState() {
        return currentDownloadState;
    }

    public void setCurrentDownloadState(Double currentDownloadState) {
        this.currentDownloadState = currentDownloadState;
    }

    @Override
    public String toString() {
        return "PlaylistItem{dbId=" + dbId + ", href=" + href + ", downloadId=" + downloadId
                + ", downloaded=" + downloaded + "}";
    }
}
