package pl.zalnorel.callan.drm.book;

import java.util.List;

/**
 * The manifest items in document order; items sharing an id are all kept.
 */
public class BookManifest {
    /**
     * Duplicate ids are kept, so a lookup by id may match more than one item.
     */
    private List<ManifestItem> items;

    public List<ManifestItem> getItems() {
        return items;
    }

    public void setItems(List<ManifestItem> items) {
        this.items = items;
    }
}
