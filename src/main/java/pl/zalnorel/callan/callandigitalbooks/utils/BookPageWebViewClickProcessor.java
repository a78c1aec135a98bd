/*
 * Detects a short, nearly still tap on a WebView and passes it to the listener's
 * onWebViewClickProtected. A down event records the time and position, move events cancel the
 * candidate tap once it strays too far, and the up event reports it only when it came quickly and
 * hit plain content or an image. onTouch returns false on every path, so the WebView still handles
 * each event itself.
 */
package pl.zalnorel.callan.callandigitalbooks.utils;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

/**
 * reports a short tap without much movement on the page to the listener
 */
public class BookPageWebViewClickProcessor implements View.OnTouchListener {
    /**
     * Strict upper bound in milliseconds: an up 150 ms after the down is reported, one at 200 ms
     * or later is not.
     */
    static final long maxDuration = 200;
    /**
     * Compared against the squared distance: moving 5 px on both axes gives 50 and keeps the tap,
     * while 6 px on both gives 72 and cancels it.
     */
    static final float maxDistance = 60;
    WebViewProtectedClickListener listener;
    /**
     * Null whenever there is no candidate tap; every branch that ends or cancels a gesture resets
     * it.
     */
    private Long downTime;
    public float x, y;

    public BookPageWebViewClickProcessor(WebViewProtectedClickListener l) {
        listener = l;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                x = event.getX();
                y = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (downTime != null) {
                    double distance = Math.pow(x - event.getX(), 2.0) + Math.pow(y - event.getY(), 2.0);
                    if (distance > maxDistance) {
                        downTime = null;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (downTime != null) {
                    // The listener must be attached to a WebView, or this cast fails.
                    WebView webView = (WebView) v;
                    // The hit test describes the element under the last touch, which lets the
                    // check below drop taps on links and other page elements.
                    WebView.HitTestResult hr = webView.getHitTestResult();
                    if (hr == null) {
                        downTime = null;
                        return false;
                    }
                    if (hr.getType() != WebView.HitTestResult.UNKNOWN_TYPE && hr.getType() != WebView.HitTestResult.IMAGE_TYPE) {
                        // touch on other page elements is not reported as a click
                        downTime = null;
                        return false;
                    }
                    if ((System.currentTimeMillis() - downTime) < maxDuration) {
                        listener.onWebViewClickProtected();
                        downTime = null;
                        return false;
                    } else {
                        downTime = null;
                        return false;
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                downTime = null;
                break;
        }
        return false;
    }

    public interface WebViewProtectedClickListener {
        void onWebViewClickProtected();
    }
}
