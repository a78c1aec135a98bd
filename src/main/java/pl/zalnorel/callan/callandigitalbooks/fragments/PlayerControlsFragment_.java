/*
 * Extends PlayerControlsFragment with lifecycle wiring for the in-app player. Before the base
 * onCreate runs, it creates Prefs_, the DownloadManager and the playlist adapter, and restores
 * saved state. Once the view exists, onViewCreated fires this fragment's own
 * OnViewChangedNotifier, which calls onViewChanged to bind the layout's views and clicks to
 * base-class fields and methods. Three activity-level broadcast receivers forward status, playlist
 * and loop-state actions to base methods from onCreate until onDestroy, so they can fire while no
 * view is bound.
 */
package pl.zalnorel.callan.callandigitalbooks.fragments;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.zalnorel.callan.callandigitalbooks.R;
import pl.zalnorel.callan.callandigitalbooks.db.Prefs_;
import pl.zalnorel.callan.callandigitalbooks.views.adapters.PlaylistAdapter_;

public final class PlayerControlsFragment_
    extends PlayerControlsFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; it is made current only inside onCreate so that the static
     * registration in init_ attaches this fragment to it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view from onCreateView; it is null before that call and after onDestroyView, and then
     * internalFindViewById returns null.
     */
    private View contentView_;
    /**
     * Gets the media-player status action in init_, before onCreate registers the receiver with
     * it.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Unpacks a media status broadcast into the arguments of updateOnMediaStatus.
     */
    private final BroadcastReceiver updateOnMediaStatusReceiver_ = new BroadcastReceiver() {

        // Extra keys read from the status intent; the sender must put values under these same
        // strings.
        public static final String ARG_DURATION_EXTRA = "argDuration";
        public static final String ARG_NAME_EXTRA = "argName";
        public static final String ARG_SEEK_EXTRA = "argSeek";
        public static final String ARG_STATUS_NAME_EXTRA = "argStatusName";
        public static final String ARG_URL_EXTRA = "argUrl";

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras_;
            // An intent without extras gets an empty Bundle, so the reads below still work: the
            // strings come back null and the ints 0, e.g. seek 0 and duration 0.
            if (intent.getExtras()!= null) {
                extras_ = intent.getExtras();
            } else {
                extras_ = new Bundle();
            }
            String statusName_ = extras_.getString(ARG_STATUS_NAME_EXTRA);
            String name_ = extras_.getString(ARG_NAME_EXTRA);
            String url_ = extras_.getString(ARG_URL_EXTRA);
            int seek_ = extras_.getInt(ARG_SEEK_EXTRA);
            int duration_ = extras_.getInt(ARG_DURATION_EXTRA);
            PlayerControlsFragment_.this.updateOnMediaStatus(statusName_, name_, url_, seek_, duration_);
        }

    }
    ;
    /**
     * Gets the playlist-data-changed action in init_.
     */
    private final IntentFilter intentFilter2_ = new IntentFilter();
    /**
     * Forwards the playlist change broadcast to switchToPlaylistForEpub; the intent's contents are
     * not read.
     */
    private final BroadcastReceiver switchToPlaylistForEpubReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            PlayerControlsFragment_.this.switchToPlaylistForEpub();
        }

    }
    ;
    /**
     * Gets the loop-state action in init_.
     */
    private final IntentFilter intentFilter3_ = new IntentFilter();
    /**
     * Refreshes the loop button on each loop-state broadcast; no intent data is used.
     */
    private final BroadcastReceiver updateLoopBtnStateReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            PlayerControlsFragment_.this.updateLoopBtnState();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this fragment's notifier current so that the registration in init_ lands on it;
        // the previous notifier is put back at the end.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate so the base onCreate already sees the injected fields
        // and the restored state.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered on the activity here and unregistered in onDestroy, so a broadcast arriving
        // while no view is bound reaches the base methods with null view fields.
        getActivity().registerReceiver(updateOnMediaStatusReceiver_, intentFilter1_);
        getActivity().registerReceiver(switchToPlaylistForEpubReceiver_, intentFilter2_);
        getActivity().registerReceiver(updateLoopBtnStateReceiver_, intentFilter3_);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView, every lookup yields null and onViewChanged
        // skips that view.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // Inflates inapp_player when the base class returns no view; attach is false because the
        // container adds the returned view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.inapp_player, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Drops every view reference so the fragment keeps nothing of the destroyed hierarchy;
        // code that runs later must expect these fields to be null.
        super.onDestroyView();
        contentView_ = null;
        loadingProgress = null;
        contentName = null;
        playBtn = null;
        audioSeek = null;
        prevBtn = null;
        nextBtn = null;
        loopBtn = null;
        audioTime = null;
        playlists = null;
    }

    private void init_(Bundle savedInstanceState) {
        // The services and the adapter are set up before the state is restored, and all of it
        // before the base onCreate.
        prefs = new Prefs_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        downloadManager = ((DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE));
        playlistAdapter = PlaylistAdapter_.getInstance_(getActivity());
        restoreSavedInstanceState_(savedInstanceState);
        // The actions must be in the filters before onCreate registers the receivers.
        intentFilter1_.addAction("pl.zalnorel.callan.mediaPlayer.broadcast.status");
        intentFilter2_.addAction("pl.zalnorel.callan.cdrm.action.playlistDataChanged");
        intentFilter3_.addAction("pl.zalnorel.callan.cdrm.action.updateLoopState");
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged, which binds the views to the base fields.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating this fragment with arguments through FragmentBuilder_.
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks that id; such a view then gets no listener.
        loadingProgress = ((ProgressBar) hasViews.internalFindViewById(R.id.loadingProgress));
        contentName = ((TextView) hasViews.internalFindViewById(R.id.contentName));
        playBtn = ((ImageButton) hasViews.internalFindViewById(R.id.playBtn));
        audioSeek = ((SeekBar) hasViews.internalFindViewById(R.id.seekBar));
        prevBtn = ((ImageButton) hasViews.internalFindViewById(R.id.prevBtn));
        nextBtn = ((ImageButton) hasViews.internalFindViewById(R.id.nextBtn));
        loopBtn = ((ImageButton) hasViews.internalFindViewById(R.id.loopBtn));
        audioTime = ((TextView) hasViews.internalFindViewById(R.id.audioTime));
        playlists = ((RecyclerView) hasViews.internalFindViewById(R.id.playlists));
        // These three views are only needed for their clicks, so they are not kept in fields.
        View view_plus5s = hasViews.internalFindViewById(R.id.plus5s);
        View view_minus5s = hasViews.internalFindViewById(R.id.minus5s);
        View view_stopBtn = hasViews.internalFindViewById(R.id.stopBtn);
        if (nextBtn!= null) {
            nextBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PlayerControlsFragment_.this.jumpForward();
                }

            }
            );
        }
        if (prevBtn!= null) {
            prevBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PlayerControlsFragment_.this.jumpBackward();
                }

            }
            );
        }
        if (view_plus5s!= null) {
            view_plus5s.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PlayerControlsFragment_.this.move5sForward();
                }

            }
            );
        }
        if (view_minus5s!= null) {
            view_minus5s.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PlayerControlsFragment_.this.move5sBackward();
                }

            }
            );
        }
        if (loopBtn!= null) {
            loopBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PlayerControlsFragment_.this.switchLoopMode();
                }

            }
            );
        }
        if (contentName!= null) {
            contentName.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PlayerControlsFragment_.this.onPlayingTitleClick();
                }

            }
            );
        }
        if (view_stopBtn!= null) {
            view_stopBtn.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PlayerControlsFragment_.this.stopPlaying();
                }

            }
            );
        }
        // The base setup runs after every view field and click handler above is bound, so it can
        // rely on them.
        initializeClicks();
        initializePlaylistRecyclerView();
        updateLoopBtnState();
        setupAfterDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in restoreSavedInstanceState_.
        outState.putString("currentUrl", currentUrl);
        outState.putBoolean("isPlaying", isPlaying);
        outState.putString("currentName", currentName);
    }

    private void restoreSavedInstanceState_(Bundle savedInstanceState) {
        // On first creation there is no Bundle, and the fields keep their defaults.
        if (savedInstanceState == null) {
            return ;
        }
        currentUrl = savedInstanceState.getString("currentUrl");
        isPlaying = savedInstanceState.getBoolean("isPlaying");
        currentName = savedInstanceState.getString("currentName");
    }

    @Override
    public void onDestroy() {
        // Undoes the three registrations from onCreate before super.onDestroy runs.
        getActivity().unregisterReceiver(updateOnMediaStatusReceiver_);
        getActivity().unregisterReceiver(switchToPlaylistForEpubReceiver_);
        getActivity().unregisterReceiver(updateLoopBtnStateReceiver_);
        super.onDestroy();
    }

    @Override
    void updatePlaylistAdapter() {
        // Posts the base-class adapter update to the main thread through UiThreadExecutor with
        // zero delay, so the update runs on the UI thread whichever thread calls this method.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                PlayerControlsFragment_.super.updatePlaylistAdapter();
            }

        }
        , 0L);
    }

    /**
     * Creates a PlayerControlsFragment_ and attaches the builder's arguments Bundle to it.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, PlayerControlsFragment>
    {


        @Override
        public PlayerControlsFragment build() {
            PlayerControlsFragment_ fragment_ = new PlayerControlsFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
