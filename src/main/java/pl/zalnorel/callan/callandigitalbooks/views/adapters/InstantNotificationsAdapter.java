/*
 * Shows a list of AppNotification entries, one NotificationListRow per entry, through
 * RecyclerViewAdapterBase, which hands each row to onBindViewHolder inside a ViewWrapper.
 * setNotifications replaces the whole list and refreshes every row.
 */
package pl.zalnorel.callan.callandigitalbooks.views.adapters;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

import org.androidannotations.annotations.EBean;

import pl.zalnorel.callan.callandigitalbooks.db.model.AppNotification;
import pl.zalnorel.callan.callandigitalbooks.views.ViewWrapper;
import pl.zalnorel.callan.callandigitalbooks.views.holders.NotificationListRow;
import pl.zalnorel.callan.callandigitalbooks.views.holders.NotificationListRow_;

@EBean
public class InstantNotificationsAdapter extends RecyclerViewAdapterBase<AppNotification, NotificationListRow> {

    private List<AppNotification> notifications;

    @Override
    protected NotificationListRow onCreateItemView(ViewGroup viewGroup, int viewType) {
        return NotificationListRow_.build(viewGroup.getContext());
    }

    @Override
    public void onBindViewHolder(@NonNull ViewWrapper<NotificationListRow> viewHolderWrapper, int i) {
        NotificationListRow rowView = viewHolderWrapper.getView();
        // The list is held by reference, so changing it outside this adapter without calling
        // setNotifications again lets this index disagree with the last reported count.
        rowView.bind(notifications.get(i));
    }

    @Override
    public int getItemCount() {
        // A null list, the state before setNotifications is first called, counts as empty.
        if (notifications == null)
            return 0;
        return notifications.size();
    }

    public void setNotifications(List<AppNotification> notifications) {
        this.notifications = notifications;
        notifyDataSetChanged();
    }

}
