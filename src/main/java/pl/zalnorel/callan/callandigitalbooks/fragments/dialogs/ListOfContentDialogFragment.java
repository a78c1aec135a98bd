/*
 * Dialog that shows a table-of-contents page in a WebView and passes link taps to the host
 * activity. prepareWebView enables JavaScript, loads tocUrl from the cache only with the network
 * marked unavailable, and exposes a media player controller to page scripts as cMediaPlayer.
 * Resource requests and link taps go through webViewClientEventsHost to the Host, and a tapped
 * link also dismisses the dialog. Media player status broadcasts are passed into the page by
 * calling mediaListener.stateUpdate in JavaScript.
 */
package pl.zalnorel.callan.callandigitalbooks.fragments.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;

import pl.zalnorel.callan.callandigitalbooks.BookUrlLoadingHost;
import pl.zalnorel.callan.callandigitalbooks.MyMediaPLayerController;
import pl.zalnorel.callan.callandigitalbooks.R;
import pl.zalnorel.callan.callandigitalbooks.utils.DefaultAppWebViewClient;

@EFragment(R.layout.fragment_book_page)
public class ListOfContentDialogFragment extends AbstractDialogFragment {

    /**
     * Declares nothing of its own; onAttach requires the attaching context to implement it.
     */
    public interface Host extends BookUrlLoadingHost {

    }

    @FragmentArg
    String tocUrl;

    @ViewById
    WebView webView;

    private Host mListener;

    /**
     * Adapter that overrides three of the web view client's callbacks and routes them to this
     * fragment and its host.
     */
    DefaultAppWebViewClient.DefaultWebViewClientHost webViewClientEventsHost = new DefaultAppWebViewClient.DefaultWebViewClientHostAdapter() {
        @Override
        public void handleUrlLoading(String url) {
            // The host loads the tapped URL first, then the dialog closes.
            mListener.handleUrlLoading(url);
            dismiss();
        }

        @Override
        public void pageFinished(WebView view, String url) {
            // The page can finish loading after onDestroyView has cleared webView; the callback
            // then does nothing.
            if(webView == null) {
                return;
            }

            super.pageFinished(view, url);
            // The try/catch inside the script means a page without preparePagePlayers is left as
            // it is.
            webView.loadUrl("javascript:try{preparePagePlayers();}catch(e){}");
        }

        @Override
        public WebResourceResponse loadRequest(String url) {
            return mListener.loadRequest(url);
        }
    };

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog d = super.onCreateDialog(savedInstanceState);
        d.setCanceledOnTouchOutside(true);
        return d;
    }


    @Receiver(actions="pl.zalnorel.callan.mediaPlayer.broadcast.status", registerAt = Receiver.RegisterAt.OnResumeOnPause)
    void onPlayUpdate(@Receiver.Extra("argStatusName") String statusName, @Receiver.Extra("argUrl") String url, @Receiver.Extra("argSeek") Integer seek) {

        // A status with no seek extra is reported to the page as position 0.
        if(seek == null) { seek = 0; }
        webView.loadUrl("javascript:try{mediaListener.stateUpdate('"+escapeJs(statusName)+"','"+escapeJs(url)+"',"+seek+");}catch(a){}");

    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private static String escapeJs(String value) {
        if (value == null) {
            // A null value becomes the text null inside the quotes, so the page receives the
            // string 'null' rather than a JavaScript null.
            return "null";
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || ".:/_-".indexOf(c) >= 0) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @AfterViews
    void prepareWebView() {
        // Consuming the long press and marking the view not long-clickable stops the WebView from
        // acting on long presses.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        webView.setLongClickable(false);

        webView.setWebViewClient(new DefaultAppWebViewClient(webViewClientEventsHost));
        webView.getSettings().setJavaScriptEnabled(true);
        // With cache-only loading and the network flagged as unavailable, the page and its
        // resources must already be cached or be served by the host through loadRequest.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setNetworkAvailable(false);

        webView.loadUrl(tocUrl);

        // Page scripts can reach the controller under the global name cMediaPlayer.
        webView.addJavascriptInterface(new MyMediaPLayerController(getActivity()), "cMediaPlayer");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // Re-thrown with a message naming the context, so a wrong host fails as soon as the
            // dialog attaches.
            mListener = (Host) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement Host");
        }
    }
}
