/*
 * Creates OfflineContentAccessHelper instances bound to a Context and fills the inherited
 * downloadManager from that context's DOWNLOAD_SERVICE. getInstance_ returns a new object on every
 * call, and rebind swaps the context and reads the service again.
 */
package pl.zalnorel.callan.callandigitalbooks.utils;

import android.app.DownloadManager;
import android.content.Context;

public final class OfflineContentAccessHelper_ extends OfflineContentAccessHelper {

    private Context context_;

    private OfflineContentAccessHelper_(Context context) {
        context_ = context;
        init_();
    }

    public static OfflineContentAccessHelper_ getInstance_(Context context) {
        return new OfflineContentAccessHelper_(context);
    }

    private void init_() {
        downloadManager = (DownloadManager) context_.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
