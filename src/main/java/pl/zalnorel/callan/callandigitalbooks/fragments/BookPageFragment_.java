/*
 * Carries out BookPageFragment's annotations. onCreate injects the fragment arguments,
 * onCreateView inflates fragment_book_page, and once the view exists webView is bound and
 * initialize runs. The media status receiver is registered on the activity between onResume and
 * onPause. FragmentBuilder_ creates instances together with their argument bundle.
 */
package pl.zalnorel.callan.callandigitalbooks.fragments;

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

public final class BookPageFragment_
        extends BookPageFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Bundle keys; BASE_RESOURCE_ARG matches the key that onAttach reads.
     */
    public static final String BASE_RESOURCE_ARG = "baseResource";
    public static final String BASE_SCHEME_ARG = "baseScheme";
    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is installed while init_ registers the fragment as a listener.
        // The previous notifier is then restored so outer notifiers are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null before onCreateView and after onDestroyView.
        return (contentView_ == null) ? null : (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates the layout when the superclass supplies no view.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_book_page, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // super runs first so destroyWebView can still stop the WebView before the reference is
        // cleared.
        super.onDestroyView();
        contentView_ = null;
        webView = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
        // The action matches the one declared on onPlayUpdate.
        intentFilter1_.addAction("pl.zalnorel.callan.mediaPlayer.broadcast.status");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, so initialize runs each time the view is created.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The WebView is bound before initialize, which uses it throughout.
        webView = (WebView) hasViews.internalFindViewById(R.id.webView);
        initialize();
    }

    private void injectFragmentArguments_() {
        Bundle args = getArguments();
        if (args != null) {
            if (args.containsKey(BASE_RESOURCE_ARG)) {
                baseResource = args.getString(BASE_RESOURCE_ARG);
            }
            if (args.containsKey(BASE_SCHEME_ARG)) {
                baseScheme = args.getString(BASE_SCHEME_ARG);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the activity's registerReceiver rather than LocalBroadcastManager, so any broadcast
        // with this action reaches it while the fragment is resumed.
        getActivity().registerReceiver(onPlayUpdateReceiver_, intentFilter1_);
    }

    @Override
    public void onPause() {
        // Unregistered before super.onPause, pairing each registration made in onResume.
        getActivity().unregisterReceiver(onPlayUpdateReceiver_);
        super.onPause();
    }

    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver onPlayUpdateReceiver_ = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Missing extras give an empty Bundle, so every argument reads as null and seek later
            // defaults to 0. An argSeek that is not an Integer throws ClassCastException.
            Bundle args = intent.getExtras() != null ? intent.getExtras() : new Bundle();
            String argStatusName = args.getString("argStatusName");
            String argUrl = args.getString("argUrl");
            Integer argSeek = (Integer) args.getSerializable("argSeek");
            BookPageFragment_.this.onPlayUpdate(argStatusName, argUrl, argSeek);
        }
    };

    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, BookPageFragment> {

        @Override
        public BookPageFragment build() {
            // Builds this subclass so the injection above applies; usage:
            // builder().baseScheme(s).baseResource(r).build().
            BookPageFragment_ fragment_ = new BookPageFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ baseResource(String baseResource) {
            args.putString(BASE_RESOURCE_ARG, baseResource);
            return this;
        }

        public FragmentBuilder_ baseScheme(String baseScheme) {
            args.putString(BASE_SCHEME_ARG, baseScheme);
            return this;
        }

    }

}
