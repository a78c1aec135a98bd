package pl.zalnorel.callan.callandigitalbooks;

import android.content.Context;
import android.webkit.JavascriptInterface;

import pl.zalnorel.callan.callandigitalbooks.services.MediaService;

/**
 * Player bridge for book pages, added to their WebViews as cMediaPlayer. Each call only starts
 * MediaService with the matching command; the state comes back to the page through the status
 * broadcast, as mediaListener.stateUpdate.
 */
public class MyMediaPLayerController {

    private final Context context;

    /**
     * Kept only to start MediaService. The controller holds no player state.
     */
    public MyMediaPLayerController(Context context) {
        this.context = context;
    }

    /**
     * The page calls this on the WebView's JavaScript thread, not the UI thread. Starting a
     * service is allowed from there.
     */
    @JavascriptInterface
    public void play(String url, String name) {
        // A new builder is made on every call. name is passed through with url.
        MediaService.create(context).play(url, name).start();
    }

    @JavascriptInterface
    public void pause() {
        MediaService.create(context).pause().start();
    }

    @JavascriptInterface
    public void stop() {
        MediaService.create(context).stop().start();
    }
}
