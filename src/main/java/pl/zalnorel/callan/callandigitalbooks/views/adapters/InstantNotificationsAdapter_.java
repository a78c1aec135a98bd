/*
 * Creates InstantNotificationsAdapter instances through getInstance_, holding the given Context.
 * rebind replaces that context. init_ sets nothing, so each new adapter still starts with no
 * notifications.
 */
package pl.zalnorel.callan.callandigitalbooks.views.adapters;

import android.content.Context;

public final class InstantNotificationsAdapter_
    extends InstantNotificationsAdapter
{


    private Context context_;

    private InstantNotificationsAdapter_(Context context) {
        context_ = context;
        init_();
    }

    public static InstantNotificationsAdapter_ getInstance_(Context context) {
        return new InstantNotificationsAdapter_(context);
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
