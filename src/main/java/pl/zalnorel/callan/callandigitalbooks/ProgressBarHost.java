package pl.zalnorel.callan.callandigitalbooks;

/**
 * Host of a shared loading indicator. Every showLoading hands out an id; the indicator stays up
 * until each id has been passed back to hideLoading.
 */
public interface ProgressBarHost {
    /**
     * Each call returns a new id that must later be passed to hideLoading.
     */
    int showLoading();

    /**
     * Takes an id returned by showLoading; pair every show with exactly one hide.
     */
    void hideLoading(int loadingId);
}
