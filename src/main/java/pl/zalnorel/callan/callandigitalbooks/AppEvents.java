/*
 * Defines the string action names that components use as broadcast intent actions, so that a
 * sender and a receiver match only when both use the same constant. BookDetailsActivity registers
 * a local receiver for the five product download and update actions and reads a "productId" long
 * extra from each of them.
 */
package pl.zalnorel.callan.callandigitalbooks;

public class AppEvents {

    public static final String BROADCAST_ACTION_MEDIA_STATUS    = "pl.zalnorel.callan.mediaPlayer.broadcast.status";

    public static final String BROADCAST_EXERCISE_RELOADED      = "pl.zalnorel.callan.broadcast.EXERCISES_RELOADED";

    public static final String BROADCAST_REFRESH_SERVER         = "pl.zalnorel.callan.refresh_books";
    public static final String BROADCAST_PRODUCTS_UPDATED       = "pl.zalnorel.callan.communication.PRODUCTS_UPDATED";

    /**
     * The product download actions below, along with BROADCAST_PRODUCTS_UPDATED, are what
     * BookDetailsActivity filters by product id before reloading its screen.
     */
    public static final String BROADCAST_PRODUCT_DOWNLOADED     = "pl.zalnorel.callan.PRODUCT_DOWNLOADED";
    public static final String BROADCAST_PRODUCT_DOWNLOAD_CANCEL= "pl.zalnorel.callan.PRODUCT_DOWNLOAD_CANCEL";

    public static final String BROADCAST_PRODUCT_DOWNLOAD_STARTED = "pl.zalnorel.callan.PRODUCT_DOWNLOAD_STARTED";
    public static final String BROADCAST_PRODUCT_DOWNLOAD_FAILED = "pl.zalnorel.callan.PRODUCT_DOWNLOAD_FAILED";

    public static final String BROADCAST_CSPA_CONNECTION_ERROR  = "pl.zalnorel.callan.broadcast.CSPA_CONNECTION_ERROR";
    public static final String BROADCAST_ACCOUNT_REFRESH_ERROR  = "pl.zalnorel.callan.broadcast.ACCOUNT_REFRESH_ERROR";

    /**
     * The plain and error variants are separate actions, so a receiver must register for both to
     * learn of every sync finish.
     */
    public static final String BROADCAST_SYNC_FINISHED = "pl.zalnorel.callan.broadcast.CSPA_SYNC_FINISHED";
    public static final String BROADCAST_SYNC_FINISHED_WITH_ERROS = "pl.zalnorel.callan.broadcast.CSPA_SYNC_FINISHED_WITH_ERRORS";

    public static final String ACTION_SESSION_ADDED    = "pl.zalnorel.callan.BROADCAST_SESSION_ADDED";

    public static final String ACTION_NOTIFICATIONS_UPDATED    = "pl.zalnorel.callan.BROADCAST_ACTION_NOTIFICATIONS_UPDATED";

    public static final String ACTION_CSPA_SCORE_RECALCULATED   = "pl.zalnorel.callan.broadcast.CSPA_SCORE_RECALCULATED";

    public static final String BROADCAST_OPEN_BOOK  = "pl.zalnorel.callan.broadcast.openBook";
    public static final String BROADCAST_OPEN_SECTION  = "pl.zalnorel.callan.broadcast.openSection";
}
