// Stand-in for Crashlytics, which no reachable registry serves: its two called members hand the text to android.util.Log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * This stub only writes to Logcat. Real Crashlytics records the throwable as a non-fatal issue
     * for its crash reports.
     */
    public static void logException(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable), throwable);
    }
}
