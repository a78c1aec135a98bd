/*
 * Keeps the stored app notifications in step with a newly received list, and returns the stored
 * instant ones. updateNotifications loads every stored row and inserts each incoming notification
 * whose numeric id is unknown. It then deletes stored instant rows that the incoming list no
 * longer reports as instant, and announces the change with an in-process broadcast. The device
 * language captured when the context is injected decides which localised title and body get
 * stored.
 */
package pl.zalnorel.callan.callandigitalbooks.db.services;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.ormlite.annotations.OrmLiteDao;

import pl.zalnorel.callan.callandigitalbooks.AppEvents;
import pl.zalnorel.callan.callandigitalbooks.db.DbHelper;
import pl.zalnorel.callan.callandigitalbooks.db.dao.AppNotificationDaoImpl;
import pl.zalnorel.callan.drm.AppNotification;

@EBean
public class NotificationsService {

    /**
     * Runs when the context is injected. The language code, e.g. "pl", is read only here, so a
     * later locale change is seen only after a rebind.
     */
    @RootContext
    void gotContext(Context context) {
        this.context = context;
        language = context.getResources().getConfiguration().locale.getLanguage();
    }

    @OrmLiteDao(helper = DbHelper.class)
    AppNotificationDaoImpl notificationsDao;

    private Context context;

    private String language;

    /**
     * Example: stored ids 1 and 3 are instant and 2 is not; incoming are 3 (instant) and 4. Id 4
     * is stored, 3 leaves the delete set, 1 is deleted, 2 stays, and a broadcast is sent.
     * Non-instant rows are never deleted here. An id that does not parse as a long throws
     * NumberFormatException and ends the update midway.
     */
    public void updateNotifications(List<AppNotification> rawNotifList) {
        List<pl.zalnorel.callan.callandigitalbooks.db.model.AppNotification> allInDb = notificationsDao.queryForAll();
        Map<Long, pl.zalnorel.callan.callandigitalbooks.db.model.AppNotification> storedById = new HashMap<>();
        Set<Long> instantNotifications = new HashSet<>();
        for (pl.zalnorel.callan.callandigitalbooks.db.model.AppNotification notification : allInDb) {
            storedById.put(notification.getId(), notification);
            if (notification.getInstant()) {
                instantNotifications.add(notification.getId());
            }
        }
        boolean updateMade = false;
        // Starts as every stored instant id. Each id reported again as instant is removed, and
        // whatever remains is deleted below.
        Set<Long> instantIdsLeft = new HashSet<>(instantNotifications);
        for (AppNotification notification : rawNotifList) {
            // storedById is not updated with new rows, so an id repeated in the incoming list
            // reaches storeNewNotification again.
            if (!storedById.containsKey(Long.parseLong(notification.getId()))) {
                //store
                storeNewNotification(notification);
                updateMade = true;
            } else if (notification.isInstant()) {
                //we will keep these ids untouched
                instantIdsLeft.remove(Long.parseLong(notification.getId()));
                updateMade = true;
            }
        }

        for (Long instantNotifsToDelete: instantIdsLeft ) {
            notificationsDao.delete(storedById.get(instantNotifsToDelete));
            updateMade = true;
        }

        // Sent through LocalBroadcastManager, so only receivers in this process are notified.
        if (updateMade) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(AppEvents.ACTION_NOTIFICATIONS_UPDATED));
        }
    }

    private pl.zalnorel.callan.callandigitalbooks.db.model.AppNotification storeNewNotification(AppNotification notification) {
        pl.zalnorel.callan.callandigitalbooks.db.model.AppNotification model = new pl.zalnorel.callan.callandigitalbooks.db.model.AppNotification();
        model.setTitle(extractByLang(notification.getLocalisedTitle()));
        model.setBody(extractByLang(notification.getLocalisedMessage()));
        model.setDate(notification.getDate());
        model.setInstant(notification.isInstant());
        model.setId(Long.parseLong(notification.getId()));
        try {
            notificationsDao.create(model);
        } catch (RuntimeException r) {
            // creation failures are ignored
        }
        return model;
    }

    /**
     * Falls back to the "en" entry when the device language has none. Returns null when neither
     * key exists.
     */
    private String extractByLang(Map<String, String> localisedMap) {
        String exact = localisedMap.get(language);
        if (exact == null) {
            return localisedMap.get("en");  // default
        }
        return exact;
    }

    /**
     * Matches on the "instant" column of the stored model.
     */
    public List<pl.zalnorel.callan.callandigitalbooks.db.model.AppNotification> listInstantNotifications() {
        return notificationsDao.queryForEq("instant", true);
    }
}
