/*
 * Row that shows the body text of one AppNotification in a TextView from
 * R.layout.notifications_list_row.
 */
package pl.zalnorel.callan.callandigitalbooks.views.holders;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import pl.zalnorel.callan.callandigitalbooks.R;
import pl.zalnorel.callan.callandigitalbooks.db.model.AppNotification;

@EViewGroup(R.layout.notifications_list_row)
public class NotificationListRow extends LinearLayout {

	@ViewById TextView body;

	public NotificationListRow(Context context) {
		super(context);
	}

	/**
	 * Works only after inflation has assigned body; a null notification throws
	 * NullPointerException.
	 */
	public void bind(AppNotification publicNotification) {
		body.setText(publicNotification.getBody());
	}
}
