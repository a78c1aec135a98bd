package pl.zalnorel.callan.drm.book;

/**
 * A parsed book descriptor: the OPF title and description, its manifest and its spine. Title and
 * description stay null when the OPF has no dc:title or dc:description.
 */
public class Book {
    /**
     * This is a plain holder with no checks, so any field may be null until it is set. Check each
     * field before use.
     */
    private String title;
    private String description;
    private BookManifest manifest;
    private BookSpine spine;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public BookManifest getManifest() {
        return manifest;
    }

    public void setManifest(BookManifest manifest) {
        this.manifest = manifest;
    }

    public BookSpine getSpine() {
        return spine;
    }

    public void setSpine(BookSpine spine) {
        this.spine = spine;
    }
}
