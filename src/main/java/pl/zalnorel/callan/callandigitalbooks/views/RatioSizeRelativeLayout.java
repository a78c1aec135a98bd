/*
 * RelativeLayout that keeps a width-to-height ratio of 0.707. ViewAspectRatioMeasurer turns the
 * parent's constraints into two exact measure specs, and only then does the normal RelativeLayout
 * measurement run.
 */
package pl.zalnorel.callan.callandigitalbooks.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class RatioSizeRelativeLayout extends RelativeLayout {

    private ViewAspectRatioMeasurer varm;

    /**
     * Width divided by height. For example, with height left free, a layout 707 pixels wide is
     * sized 1000 pixels tall.
     */
    private static final double VIEW_ASPECT_RATIO = 0.707d;

    public RatioSizeRelativeLayout(Context context) {
        super(context);

        this.varm = new ViewAspectRatioMeasurer(VIEW_ASPECT_RATIO);
    }

    public RatioSizeRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.varm = new ViewAspectRatioMeasurer(VIEW_ASPECT_RATIO);
    }

    public RatioSizeRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.varm = new ViewAspectRatioMeasurer(VIEW_ASPECT_RATIO);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        varm.measure(widthMeasureSpec, heightMeasureSpec);
        // The measurer returns EXACTLY specs, so the children are laid out inside the box fitted
        // to the ratio.
        super.onMeasure(varm.getMeasuredWidth(), varm.getMeasuredHeight());
    }
}
