package pl.zalnorel.callan.callandigitalbooks.model.playlists;

import java.util.List;

/**
 * An audio playlist of an EPUB. id is the playlist id from the book's playlist XML; dbId is the
 * row id in epubPlaylist.
 */
public class Playlist {

    /**
     * Defaults to 0 when never set.
     */
    private long dbId;
    /**
     * Book-side identifier from the playlist XML; unrelated to dbId.
     */
    private String id;
    private String name;
    /**
     * Null until read from the book or the database.
     */
    private Boolean defaultPlaylist;
    /**
     * Whether the items should be kept on the device for offline playback.
     */
    private boolean downloaded;
    private List<PlaylistItem> items;

    public long getDbId() {
        return dbId;
    }

    public void setDbId(long dbId) {
        this.dbId = dbId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns null while not yet read. Unboxing it into a boolean without a check throws.
     */
    public Boolean getDefaultPlaylist() {
        return defaultPlaylist;
    }

    public void setDefaultPlaylist(Boolean defaultPlaylist) {
        this.defaultPlaylist = defaultPlaylist;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public List<PlaylistItem> getItems() {
        return items;
    }

    public void setItems(List<PlaylistItem> items) {
        this.items = items;
    }
}
