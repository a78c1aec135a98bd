/*
 * Connects MainContentFragment to the fragment lifecycle. In onCreate it obtains the two services
 * and the adapter, fills two intent filters, and registers local broadcast receivers that call
 * refreshProducts or refreshNotifications. Once the view is created, it binds the recycler,
 * configures it and starts both loads. The refresh methods are overridden to run the parent's
 * loading on a background executor, and the two InView methods are overridden to post the parent's
 * adapter update to the UI thread. The receivers stay registered from onCreate to onDestroy, which
 * outlasts the view.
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

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.zalnorel.callan.callandigitalbooks.R;
import pl.zalnorel.callan.callandigitalbooks.db.services.NotificationsService_;
import pl.zalnorel.callan.callandigitalbooks.db.services.ProductsService_;
import pl.zalnorel.callan.callandigitalbooks.views.adapters.MainProductTypesAdapter_;

public final class MainContentFragment_
    extends MainContentFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Matches the products-updated and exercises-reloaded actions; init_ fills it before onCreate
     * registers it.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    private final BroadcastReceiver refreshProductsReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            refreshProducts();
        }

    }
    ;
    /**
     * Matches only the notifications-updated action.
     */
    private final IntentFilter intentFilter2_ = new IntentFilter();
    private final BroadcastReceiver refreshNotificationsReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            refreshNotifications();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // While init_ registers the listener, the shared notifier is swapped for this fragment's
        // own, then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Registered after init_ has filled both filters, so each receiver matches its actions
        // from the start.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshProductsReceiver_, intentFilter1_);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(refreshNotificationsReceiver_, intentFilter2_);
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
        // If the parent supplies no view, the layout is inflated without attaching it to the
        // container, because the fragment manager adds it.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_main_content, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        contentView_ = null;
        // Only the view references are cleared here; the broadcast receivers stay registered until
        // onDestroy.
        mainContentRecycler = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // The beans are obtained before super.onCreate, so they already exist when broadcasts or
        // later lifecycle calls use them.
        productsService = ProductsService_.getInstance_(getActivity());
        productCategoriesAdapter = MainProductTypesAdapter_.getInstance_(getActivity());
        notificationsService = NotificationsService_.getInstance_(getActivity());
        intentFilter1_.addAction("pl.zalnorel.callan.communication.PRODUCTS_UPDATED");
        intentFilter1_.addAction("pl.zalnorel.callan.broadcast.EXERCISES_RELOADED");
        intentFilter2_.addAction("pl.zalnorel.callan.BROADCAST_ACTION_NOTIFICATIONS_UPDATED");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static MainContentFragment_ .FragmentBuilder_ builder() {
        return new MainContentFragment_ .FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        mainContentRecycler = ((RecyclerView) hasViews.internalFindViewById(R.id.mainContentRecycler));
        // The recycler is configured and given its adapter before the loads start. Both load calls
        // return at once because they only queue background work.
        initializeRecyclerView();
        refreshProducts();
        refreshNotifications();
    }

    @Override
    public void onDestroy() {
        // Unregisters the same receiver objects that onCreate registered.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshProductsReceiver_);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(refreshNotificationsReceiver_);
        super.onDestroy();
    }

    @Override
    public void refreshNotificationsInView() {
        // Posts the parent's adapter update to the UI thread with zero delay, so it can be called
        // from the background load.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainContentFragment_.super.refreshNotificationsInView();
            }

        }
        , 0L);
    }

    @Override
    public void refreshProductsInView() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MainContentFragment_.super.refreshProductsInView();
            }

        }
        , 0L);
    }

    @Override
    public void refreshProducts() {
        // The parent's loading runs on the background executor with no delay. Any Throwable is
        // passed to the default uncaught exception handler with the current thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MainContentFragment_.super.refreshProducts();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    public void refreshNotifications() {
        // Same pattern as refreshProducts; the parent then reaches the UI through the overridden
        // refreshNotificationsInView.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MainContentFragment_.super.refreshNotifications();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<MainContentFragment_ .FragmentBuilder_, MainContentFragment>
    {


        @Override
        public MainContentFragment build() {
            // The builder's collected arguments are set before the fragment is returned.
            MainContentFragment_ fragment_ = new MainContentFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
