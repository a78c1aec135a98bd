package pl.zalnorel.callan.callandigitalbooks.utils;

import android.view.animation.Animation;

/**
 * Animation listener with empty callbacks, so a user overrides only the ones it needs.
 */
public class AnimationListenerAdapter implements Animation.AnimationListener {

    /**
     * Every callback is empty, so an override needs no super call.
     */
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
