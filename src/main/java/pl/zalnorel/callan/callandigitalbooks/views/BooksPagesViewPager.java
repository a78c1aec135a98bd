/*
 * ViewPager that tells a listener when the user drags past its first or last page, while every
 * touch event still goes to the normal paging logic. The x of each gesture is recorded on
 * ACTION_DOWN and compared on each move.
 */
package pl.zalnorel.callan.callandigitalbooks.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class BooksPagesViewPager extends ViewPager {

    /**
     * x of the last ACTION_DOWN, in this view's coordinates.
     */
    float mStartDragX;
    OnSwipeOutListener mListener;

    public BooksPagesViewPager(Context context) {
        super(context);
    }

    public BooksPagesViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSwipeOutListener(OnSwipeOutListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartDragX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging right on page 0 signals the start; dragging left on the last page
                // signals the end. The callback can fire on every move event of one gesture. A
                // listener and an adapter must be set before move events arrive.
                if (mStartDragX < x && getCurrentItem() == 0) {
                    mListener.onSwipeOutAtStart();
                }
                else if (mStartDragX > x && getCurrentItem() == getAdapter().getCount() - 1) {
                    mListener.onSwipeOutAtEnd();
                }
                break;
        }
        // The result comes from ViewPager, so swipe-out detection never intercepts or consumes
        // events by itself.
        return super.onInterceptTouchEvent(ev);
    }

    public interface OnSwipeOutListener {

        public void onSwipeOutAtStart();

        public void onSwipeOutAtEnd();
    }
}
