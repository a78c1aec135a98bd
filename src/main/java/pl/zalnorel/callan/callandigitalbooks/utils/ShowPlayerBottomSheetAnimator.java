/*
 * Nudges a collapsed player sheet up by 100 pixels and back again, every 10 seconds, until the
 * sheet has been opened once. Subclasses supply the sheet view and report whether it is collapsed
 * or was opened. run reschedules itself on its own Handler, so the caller only starts it once; it
 * stops when wasOpened returns true or when its callbacks are removed through getHandler.
 */
package pl.zalnorel.callan.callandigitalbooks.utils;

import android.animation.Animator;
import android.os.Handler;
import android.view.View;

public abstract class ShowPlayerBottomSheetAnimator implements Runnable {

    /**
     * Created on the thread that constructs the animator, so that thread needs a Looper.
     */
    Handler handler = new Handler();

    /**
     * True only while the upward move is running, so the end listener knows which half of the
     * bounce just finished.
     */
    boolean directionUp;

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void run() {
        if (wasOpened()) {
            return;
        }

        // Set before the animation starts, so the first onAnimationEnd always triggers the return
        // move.
        directionUp = true;
        if (isCollapsed()) {
            final View playerSheet = getSheetView();
            playerSheet.animate()
                    .translationYBy(-100).setDuration(200)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The listener stays attached to the view's animator and also fires
                            // when the downward return ends. By then directionUp is false, so the
                            // bounce does not repeat.
                            if (directionUp) {
                                playerSheet.animate()
                                        .translationYBy(+100).setStartDelay(100).setDuration(200)
                                        .start();
                            }
                            directionUp = false;
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    })
                    .start();
        }
        // Rescheduled even when the sheet is not collapsed, so the check runs again every 10000
        // ms.
        handler.postDelayed(this, 10000);
    }

    protected abstract boolean wasOpened();
    protected abstract View getSheetView();
    protected abstract boolean isCollapsed();
}
