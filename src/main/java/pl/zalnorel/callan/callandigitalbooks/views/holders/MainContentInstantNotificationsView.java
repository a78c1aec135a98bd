/*
 * Shows a vertical, scrolling list of instant notifications. Its underscore subclass inflates
 * R.layout.instant_notifications, fills the annotated fields and then calls init, which attaches
 * the adapter and a vertical layout manager. Callers may then share a view pool through
 * setRecyclerViewPool and push data through bind; both use fields that exist only after inflation.
 */
package pl.zalnorel.callan.callandigitalbooks.views.holders;

import android.content.Context;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import pl.zalnorel.callan.callandigitalbooks.R;
import pl.zalnorel.callan.callandigitalbooks.db.model.AppNotification;
import pl.zalnorel.callan.callandigitalbooks.views.adapters.InstantNotificationsAdapter;

@EViewGroup(R.layout.instant_notifications)
public class MainContentInstantNotificationsView extends LinearLayout {

	@ViewById RecyclerView notifications;

	@Bean InstantNotificationsAdapter adapter;

	public MainContentInstantNotificationsView(Context context) {
		super(context);
	}

	/**
	 * Runs only after notifications has been looked up, so the adapter and layout manager are
	 * attached to a non-null RecyclerView.
	 */
	@AfterViews
	public void init() {
		notifications.setAdapter(adapter);
		notifications.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
	}

	public void setRecyclerViewPool(RecyclerView.RecycledViewPool viewPool) {
		notifications.setRecycledViewPool(viewPool);
	}

	/**
	 * The list goes straight to the adapter, which decides how the rows are redrawn.
	 */
	public void bind(List<AppNotification> instantNotifications) {
		adapter.setNotifications(instantNotifications);
	}
}
