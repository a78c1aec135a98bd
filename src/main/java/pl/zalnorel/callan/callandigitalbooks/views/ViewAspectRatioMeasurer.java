/*
 * Works out a width and height that fit a parent's measure specs while keeping a fixed
 * width-to-height ratio, and stores them as EXACTLY measure specs. Callers run measure first and
 * then read both getters; any getter call before the first measure throws IllegalStateException.
 */
package pl.zalnorel.callan.callandigitalbooks.views;

import android.view.View;

public class ViewAspectRatioMeasurer {
    private double aspectRatio;
    /**
     * Null until the first measure call; after it, the field holds a packed measure spec, not a
     * plain pixel size.
     */
    private Integer measuredWidth = null;
    private Integer measuredHeight = null;

    public ViewAspectRatioMeasurer(double aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec, aspectRatio);
    }

    public void measure(int widthMeasureSpec, int heightMeasureSpec, double aspectRatio) {
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED dimension counts as unbounded, so the other dimension decides the size.
        int widthSize = widthMode == View.MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : View.MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = heightMode == View.MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : View.MeasureSpec.getSize(heightMeasureSpec);

        // When both dimensions are EXACTLY, the ratio is ignored.
        if (heightMode == View.MeasureSpec.EXACTLY && widthMode == View.MeasureSpec.EXACTLY) {
            this.measuredWidth = widthSize;
            this.measuredHeight = heightSize;
        } else if (heightMode == View.MeasureSpec.EXACTLY) {
            // The exact height shrinks when the width bound cannot hold it. Example with ratio
            // 0.5, exact height 400 and width at most 100: height is min(400, 200) = 200 and width
            // is 100.
            this.measuredHeight = Math.min(heightSize, (int) (widthSize / aspectRatio));
            this.measuredWidth = (int) (this.measuredHeight * aspectRatio);
        } else if (widthMode == View.MeasureSpec.EXACTLY) {
            this.measuredWidth = Math.min(widthSize, (int) (heightSize * aspectRatio));
            this.measuredHeight = (int) (this.measuredWidth / aspectRatio);
        } else if (widthSize > heightSize * aspectRatio) {
            this.measuredHeight = heightSize;
            this.measuredWidth = (int) (this.measuredHeight * aspectRatio);
        } else {
            this.measuredWidth = widthSize;
            this.measuredHeight = (int) (this.measuredWidth / aspectRatio);
        }

        // Packing both sizes as EXACTLY lets callers pass them straight to onMeasure.
        this.measuredWidth = View.MeasureSpec.makeMeasureSpec(this.measuredWidth, View.MeasureSpec.EXACTLY);
        this.measuredHeight = View.MeasureSpec.makeMeasureSpec(this.measuredHeight, View.MeasureSpec.EXACTLY);
    }

    public int getMeasuredWidth() {
        if (this.measuredWidth == null) {
            throw new IllegalStateException("You need to run measure() before trying to get measured dimensions");
        }

        return this.measuredWidth;
    }

    public int getMeasuredHeight() {
        if (this.measuredHeight == null) {
            throw new IllegalStateException("You need to run measure() before trying to get measured dimensions");
        }

        return this.measuredHeight;
    }
}
