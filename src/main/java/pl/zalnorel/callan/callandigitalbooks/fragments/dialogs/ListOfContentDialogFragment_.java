/*
 * Subclass that adds argument injection, view binding and a media status receiver to
 * ListOfContentDialogFragment. init_ runs from onCreate before the parent's onCreate; it copies
 * the tocUrl argument and sets the receiver's action. onViewChanged binds webView and calls
 * prepareWebView, so the page loads as soon as the view exists. The receiver is registered with
 * the activity in onResume and unregistered in onPause, so status updates reach the page only
 * while the dialog is resumed. FragmentBuilder_.tocUrl stores the URL under TOC_URL_ARG, so build
 * passes it on as an argument.
 */
package pl.zalnorel.callan.callandigitalbooks.fragments.dialogs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.zalnorel.callan.callandigitalbooks.R;

public final class ListOfContentDialogFragment_
    extends ListOfContentDialogFragment
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private View contentView_;
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Reads the three extras under the same keys that onPlayUpdate declares.
     */
    private final BroadcastReceiver onPlayUpdateReceiver_ = new BroadcastReceiver() {
        public final static String ARG_STATUS_NAME_EXTRA = "argStatusName";
        public final static String ARG_URL_EXTRA = "argUrl";
        public final static String ARG_SEEK_EXTRA = "argSeek";

        @Override
        public void onReceive(Context context, Intent intent) {
            String statusName = null;
            String url = null;
            Integer seek = null;
            Bundle extras_;
            // An intent without extras is given an empty Bundle, so all three values come out null
            // instead of failing.
            if (intent.getExtras()!= null) {
                extras_ = intent.getExtras();
            } else {
                extras_ = new Bundle();
            }
            statusName = extras_.getString(ARG_STATUS_NAME_EXTRA);
            url = extras_.getString(ARG_URL_EXTRA);
            // The seek extra is read as a Serializable Integer; if it is absent, null is passed on
            // and onPlayUpdate turns it into 0.
            seek = ((Integer) extras_.getSerializable(ARG_SEEK_EXTRA));
            onPlayUpdate(statusName, url, seek);
        }

    }
    ;
    /**
     * Key shared by the builder's tocUrl setter and injectFragmentArguments_.
     */
    public final static String TOC_URL_ARG = "tocUrl";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        if (contentView_ == null) {
            return null;
        }
        return ((T) contentView_.findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            // fragment_book_page is inflated only when the parent returns no view.
            contentView_ = inflater.inflate(R.layout.fragment_book_page, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Clearing webView lets a late pageFinished callback see null and return early.
        webView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Arguments are injected before super.onCreate, so tocUrl is set before any parent code
        // runs.
        injectFragmentArguments_();
        intentFilter1_.addAction("pl.zalnorel.callan.mediaPlayer.broadcast.status");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        webView = ((WebView) hasViews.internalFindViewById(R.id.webView));
        // prepareWebView runs once the binding is done, so it can use webView straight away.
        prepareWebView();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        // If there are no arguments or no tocUrl key, tocUrl keeps its current value, which is
        // null on a new instance.
        if (args!= null) {
            if (args.containsKey(TOC_URL_ARG)) {
                tocUrl = args.getString(TOC_URL_ARG);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on the activity itself rather than through LocalBroadcastManager, paired with
        // the unregister in onPause.
        getActivity().registerReceiver(onPlayUpdateReceiver_, intentFilter1_);
    }

    @Override
    public void onPause() {
        // Unregisters before super.onPause, undoing the registration made in onResume.
        getActivity().unregisterReceiver(onPlayUpdateReceiver_);
        super.onPause();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, ListOfContentDialogFragment>
    {


        @Override
        public ListOfContentDialogFragment build() {
            ListOfContentDialogFragment_ fragment_ = new ListOfContentDialogFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        /**
         * Returns the builder so calls can be chained before build.
         */
        public ListOfContentDialogFragment_.FragmentBuilder_ tocUrl(String tocUrl) {
            args.putString(TOC_URL_ARG, tocUrl);
            return this;
        }

    }

}
