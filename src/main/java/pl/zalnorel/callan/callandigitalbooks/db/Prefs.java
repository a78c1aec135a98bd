/*
 * Declares three settings, and a SharedPreferences accessor is generated from them. The bottom
 * sheet flag defaults to false.
 */
package pl.zalnorel.callan.callandigitalbooks.db;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(value = SharedPref.Scope.UNIQUE)
public interface Prefs {

    int loopType();

    @DefaultBoolean(false)
    boolean bottomSheetOpened();

    long lastNotificationsSync();
}
