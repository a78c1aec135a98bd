/*
 * Shows one book page in a WebView, loaded in cache-only mode from baseScheme plus baseResource.
 * It reports loading, taps and URL handling to the host activity, which must implement Host. A
 * watchdog posted on a Handler checks progress every 8 seconds and reloads up to three times
 * before reporting the page as loaded anyway. notifyPageLoaded does its work at most once per
 * initialize. Media player status broadcasts received while the fragment is resumed are passed
 * into the page's JavaScript, and initialize relies on onAttach having set the host.
 */
package pl.zalnorel.callan.callandigitalbooks.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;

import pl.zalnorel.callan.callandigitalbooks.BookReaderControlsHost;
import pl.zalnorel.callan.callandigitalbooks.BookUrlLoadingHost;
import pl.zalnorel.callan.callandigitalbooks.MyMediaPLayerController;
import pl.zalnorel.callan.callandigitalbooks.ProgressBarHost;
import pl.zalnorel.callan.callandigitalbooks.R;
import pl.zalnorel.callan.callandigitalbooks.utils.BookPageWebViewClickProcessor;
import pl.zalnorel.callan.callandigitalbooks.utils.DefaultAppWebViewClient;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link BookPageFragment_#builder()} factory method to
 * create an instance of this fragment.
 */
@EFragment(R.layout.fragment_book_page)
public class BookPageFragment extends Fragment {

    /**
     * Delay before each watchdog check of loading progress.
     */
    public static final int LOADING_WATCHDOG_DELAY_MILLIS = 8000;
    @FragmentArg
    String baseResource;

    @FragmentArg
    String baseScheme;

    /**
     * Token returned by showLoading and passed back to hideLoading for this page's load.
     */
    private int loadingStartNb;

    /**
     * Set in onAttach and cleared in onDetach; several callbacks check it for null.
     */
    private Host mListener;

    /**
     * Ensures the host hears about the load once; reset in initialize.
     */
    private boolean pageIsLoaded;

    @ViewById
    WebView webView;

    private Handler handler = new Handler();

    public BookPageFragment() {
        // Required empty public constructor
    }

    /**
     * Number of reloads made; retryWebviewLoad stops reloading once it reaches 3.
     */
    private int tries = 0;

    /**
     * Fires when loading outlasts the watchdog delay. webView is null once the view is destroyed,
     * so a late run does nothing.
     */
    private Runnable webViewLoadStopper = new Runnable() {
        @Override
        public void run() {
            if (webView != null) {
                Log.d("WB_LOAD", "Auto closing for resource " + baseResource);
                Log.d("WB_LOAD", "progress: " + webView.getProgress());
                retryWebviewLoad();
            }
        }
    };

    /**
     * Example: progress 40 at 8 s gives tries 1 and a reload, and the same happens at 16 s and 24
     * s. At 32 s tries is 3, so loading stops and the page is reported loaded even if incomplete.
     * pageLoadingError also lands here and counts toward the same limit.
     */
    private void retryWebviewLoad() {
        if (webView == null) {
            return;
        }
        if (webView.getProgress() >= 100 || tries >= 3) {
            webView.stopLoading();
            notifyPageLoaded(webView, baseScheme + baseResource, loadingStartNb);
        } else {
            tries++;
            Log.d("WB_LOAD", "webview content retry");
            webView.reload();
            handler.postDelayed(webViewLoadStopper, LOADING_WATCHDOG_DELAY_MILLIS);
        }
    }

    @Receiver(actions = "pl.zalnorel.callan.mediaPlayer.broadcast.status", registerAt = Receiver.RegisterAt.OnResumeOnPause)
    void onPlayUpdate(@Receiver.Extra("argStatusName") String statusName,
                      @Receiver.Extra("argUrl") String url,
                      @Receiver.Extra("argSeek") Integer seek
    ) {
        // A missing seek becomes 0 so the JavaScript stays a valid call.
        if (seek == null) {
            seek = 0;
        }
        // Example: status "playing", url "a.mp3" and seek 1200 run
        // mediaListener.stateUpdate('playing','a.mp3',1200). The JavaScript try/catch silences
        // pages without mediaListener.
        webView.loadUrl("javascript:try{mediaListener.stateUpdate('" + escapeJsString(statusName) + "','" + escapeJsString(url) + "'," + seek + ");}catch(a){}");
    }

    // escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJsString(String value) {
        // A null value becomes the text null inside the quotes once concatenated.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again; e.g. it's becomes it\'s.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    @AfterViews
    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    void initialize() {
        // Resetting here lets a recreated view load and report again.
        pageIsLoaded = false;
        tries = 0;
        // mListener must already be set, which onAttach does.
        loadingStartNb = mListener.showLoading();

        // The watchdog is armed before loading so a stalled load still ends the loading indicator.
        handler.postDelayed(webViewLoadStopper, LOADING_WATCHDOG_DELAY_MILLIS);

        // Consuming and disabling long clicks keeps the WebView's default long-press handling from
        // running.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setLongClickable(false);
        webView.setWebViewClient(new DefaultAppWebViewClient(webViewClientHost));

        webView.getSettings().setJavaScriptEnabled(true);
        // Only cached content is used to load the page.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        webView.getSettings().setLoadWithOverviewMode(true);

        // A processed tap hides the reader controls first, then tells the host.
        webView.setOnTouchListener(new BookPageWebViewClickProcessor(
                new BookPageWebViewClickProcessor.WebViewProtectedClickListener() {
                    @Override
                    public void onWebViewClickProtected() {
                        mListener.changeControlsVisibility(false);
                        mListener.webScreenClicked();
                    }
                }));

        updateTextZoom();

        // Lets the host adjust the WebView before any content is requested.
        mListener.beforeWebViewDataLoad(webView);

        Log.d("WB_LOAD", "Starting to load " + baseResource);
        // Tells page scripts that the network is unavailable.
        webView.setNetworkAvailable(false);
        loadUrlIntoWebView(baseScheme + baseResource);
    }

    @SuppressLint("AddJavascriptInterface")
    public void loadUrlIntoWebView(String url) {
        // Also exposes a MyMediaPLayerController to page scripts under the name cMediaPlayer.
        webView.loadUrl(url);
        webView.addJavascriptInterface(new MyMediaPLayerController(getActivity()), "cMediaPlayer");
    }

    private DefaultAppWebViewClient.DefaultWebViewClientHost webViewClientHost = new DefaultAppWebViewClient.DefaultWebViewClientHostAdapter() {
        @Override
        public void handleUrlLoading(String url) {
            mListener.handleUrlLoading(url);
        }

        @Override
        public void pageFinished(WebView view, String url) {
            // Cancels the watchdog so a finished page is not reloaded.
            handler.removeCallbacks(webViewLoadStopper);
            notifyPageLoaded(view, url, loadingStartNb);
        }

        @Override
        public void pageLoadingError() {
            // A load error is handled like a watchdog timeout.
            retryWebviewLoad();
        }

        @Override
        public WebResourceResponse loadRequest(String url) {
            // After detach no host answers requests, so null is returned.
            if (mListener == null) {
                return null;
            }
            return mListener.loadRequest(url);
        }
    };


    private void notifyPageLoaded(WebView view, String url, int loadingNb) {
        // Later calls, e.g. pageFinished after the watchdog gave up, do nothing.
        if (!pageIsLoaded) {
            Log.d("WB_LOAD", "Load finished for URL:" + url);
            if (mListener != null) {
                mListener.hideLoading(loadingNb);
                mListener.pageLoaded(view, url);
            }

            // append bottom padding to the page body when jQuery is available
            view.loadUrl("javascript:(function(){" +
                    "if (typeof $ !== \"undefined\"){\n" +
                    "\t\t$(\"body\").append(\"<div style='height:100px'></div>\");\n" +
                    "\t}})()");
            // Calls the page's preparePagePlayers if it is defined; errors are swallowed.
            view.loadUrl("javascript:try{preparePagePlayers();}catch(e){}");

            // Set even when no host is attached, so the scripts above run only once.
            pageIsLoaded = true;
        }
    }

    /**
     * Polls up to 3 times at 400 ms, sleeping at most about 1.2 s on the calling thread while
     * waiting for mListener. Without a host the zoom is left unchanged.
     */
    public void updateTextZoom() {
        // waiting for mListener to be attached
        int moreCheck = 0;
        while (moreCheck < 3 && mListener == null) {
            moreCheck++;
            try {
                Thread.sleep(400);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (mListener == null) {
            return;
        }
        // The host's zoom percentage is applied only if the view still exists.
        int bookTextZoom = mListener.getBookTextZoom();
        if (webView != null) {
            webView.getSettings().setTextZoom(bookTextZoom);
        }
    }


    /**
     * The host is registered under the raw "baseResource" argument because the annotated argument
     * fields are filled only in onCreate, which follows onAttach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mListener = (Host) context;
            mListener.registerPageFragment(getArguments().getString("baseResource"), this);
        } catch (ClassCastException e) {
            // Rethrown with a message that names the context lacking Host.
            throw new ClassCastException(context.toString() + " must implement Host");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The host unregisters this page before the reference is dropped.
        mListener.detachMe(this);
        mListener = null;
    }

    /**
     * Clearing webView makes pending watchdog runs and retries return without touching the view.
     */
    private void destroyWebView() {
        if (webView != null) {
            webView.stopLoading();
            webView.freeMemory();
            webView = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destroyWebView();
    }

    /**
     * Null once the view is destroyed.
     */
    public WebView getWebView() {
        return webView;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface Host extends ProgressBarHost, BookUrlLoadingHost, BookReaderControlsHost {
        void detachMe(BookPageFragment f);

        void registerPageFragment(String resource, BookPageFragment pageFragment);

        void webScreenClicked();
    }

    /**
     * True once a load was reported, including after the watchdog gave up.
     */
    public boolean isWebViewLoaded() {
        return pageIsLoaded;
    }

    /**
     * @return full loaded resource URL (with scheme)
     */
    public String getCurrentResourceUrl() {
        return baseScheme + baseResource;
    }
}
