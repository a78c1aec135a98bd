package pl.zalnorel.callan.callandigitalbooks;

/**
 * Host of the reader controls: text zoom, table of contents, search bar and page turning.
 */
public interface BookReaderControlsHost {
    void changeControlsVisibility(boolean show);

    /**
     * delta is a relative change applied to the text zoom, not a new zoom value.
     */
    void changeZoom(int delta);

    int getBookTextZoom();

    void showListOfContent();

    void showSearchBar();

    /**
     * Returns false when there is no page to turn to in that direction.
     */
    boolean changePage(boolean next);
}
