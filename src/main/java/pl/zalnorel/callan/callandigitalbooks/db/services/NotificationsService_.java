/*
 * Wires NotificationsService by hand. It hands the context to gotContext, then builds the
 * notifications DAO from the ORMLite helper obtained through OpenHelperManager.
 */
package pl.zalnorel.callan.callandigitalbooks.db.services;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.sql.SQLException;

import pl.zalnorel.callan.callandigitalbooks.db.DbHelper;
import pl.zalnorel.callan.callandigitalbooks.db.dao.AppNotificationDaoImpl;
import pl.zalnorel.callan.callandigitalbooks.db.model.AppNotification;

public final class NotificationsService_
        extends NotificationsService {

    private Context context_;
    private DbHelper dbHelper_;

    private NotificationsService_(Context context) {
        context_ = context;
        init_();
    }

    /**
     * Creates a new instance on every call; nothing is cached.
     */
    public static NotificationsService_ getInstance_(Context context) {
        return new NotificationsService_(context);
    }

    private void init_() {
        gotContext(context_);
        dbHelper_ = OpenHelperManager.getHelper(context_, DbHelper.class);
        // If the DAO cannot be created the error is only logged. On a first initialisation this
        // leaves notificationsDao null, so later service calls fail.
        try {
            this.notificationsDao = new AppNotificationDaoImpl(dbHelper_.getDao(AppNotification.class));
        } catch (SQLException e) {
            Log.e("NotificationsService_", "Could not create DAO notificationsDao", e);
        }
    }

    /**
     * Repeats the whole initialisation with the new context, re-reading the language and replacing
     * the DAO.
     */
    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
