package pl.zalnorel.callan.callandigitalbooks.utils;

import android.graphics.Bitmap;
import android.util.Log;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;
import java.io.InputStream;

public class ExercisesWebClient extends WebViewClient {


    /**
     * Must be set before the first request under the app address arrives.
     */
    private ResourceStreamProvider resourceStreamProvider;


    ProgressStateListener progressStateListener;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (progressStateListener != null) {
            // The listener gets true when a page starts and false when it finishes; both calls are
            // skipped while no listener is set.
            progressStateListener.loadingState(true);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (progressStateListener != null) {
            progressStateListener.loadingState(false);
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        String urlBase = "http://cspaapp/#/";
        // expecting page under address: http://cspaapp/#/
        if (url.toLowerCase().startsWith(urlBase.toLowerCase())) {
            try {
                return new WebResourceResponse("text/html", "UTF-8", resourceStreamProvider.open("index.html"));
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        // resources are loaded outside of /#/ path
        else if (url.toLowerCase().startsWith("http://cspaapp/")) {
            String path = url.substring("http://cspaapp/".length());
            try {
                int paramIndex = path.indexOf('?');
                if (paramIndex >= 0) {
                    path = path.substring(0, paramIndex);
                }
                InputStream is = resourceStreamProvider.open(path);
                String mimetype;
                if (path.endsWith(".css")) {
                    mimetype = "text/css";
                } else if (path.endsWith(".js")) {
                    mimetype = "application/javascript";
                } else if (path.endsWith(".html")) {
                    mimetype = "text/html";
                } else {
                    // Images and all other unlisted extensions fall back to the MIME type "text".
                    Log.d("TAG", "not mimietype detected");
                    mimetype = "text";
                }
                return new WebResourceResponse(mimetype, "UTF-8", is);
            } catch (Exception e) {
                // Any failure, such as a missing file, returns null, and the WebView then loads
                // the URL itself.
                return null;
            }
        } else {
            Log.d("WEBVIEW_RESOURCE_LOAD", url);
        }
        return super.shouldInterceptRequest(view, url);
    }

    public void setProgressStateListener(ProgressStateListener progressState) {
        this.progressStateListener = progressState;
    }

    public interface ProgressStateListener {
        public void loadingState(boolean state);
    }

    public void setResourceStreamProvider(ResourceStreamProvider resourceStreamProvider) {
        this.resourceStreamProvider = resourceStreamProvider;
    }

    public interface ResourceStreamProvider {
        InputStream open(String path) throws IOException;
    }
}
