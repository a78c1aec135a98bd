/*
 * Signals ongoing background work by sending a local broadcast every second. startNotification
 * sends the first broadcast at once, then the runnable reposts itself on the shared handler. The
 * returned Notification's close removes that runnable from the same handler, ending the loop.
 */
package pl.zalnorel.callan.callandigitalbooks.utils

import android.content.Context
import android.content.Intent
import android.os.Handler

import androidx.localbroadcastmanager.content.LocalBroadcastManager

class ProgressNotifier(context: Context) {

    /**
     * A no-argument Handler binds to the creating thread's Looper, so construct this on a thread
     * that has one; the repeated broadcasts run there.
     */
    internal val handler = Handler()
    private var broadcastMgr: LocalBroadcastManager = LocalBroadcastManager.getInstance(context)

    // Broadcasts the background-work signal once a second until the returned notification is closed
    fun startNotification(): Notification {
        val notification = Notification(
                object: Runnable {
                    override fun run() {
                        broadcastMgr.sendBroadcast(Intent("pl.zalnorel.callan.callanbooks.BACKGROUND_WORK"))
                        // Reposting itself keeps the one-second loop running until close removes
                        // the pending post.
                        handler.postDelayed(this, 1000)
                    }
                }
        )
        // The first broadcast runs synchronously on the caller's thread, and later ones run on the
        // handler's thread.
        notification.runnable.run()
        return notification
    }

    inner class Notification internal constructor(internal val runnable: Runnable) {
        fun close() {
            // This works only because the Notification holds the same Runnable instance that was
            // posted.
            handler.removeCallbacks(runnable)
        }
    }
}
