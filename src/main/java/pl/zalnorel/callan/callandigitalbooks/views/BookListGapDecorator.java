/*
 * Adds a uniform gap around grid cells. Every cell gets space on its left and bottom, cells in the
 * first row also on top, and cells in the last column also on the right, so gaps between and
 * around items are equal. The RecyclerView must use a GridLayoutManager, because the cast below
 * fails for any other manager.
 */
package pl.zalnorel.callan.callandigitalbooks.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class BookListGapDecorator extends RecyclerView.ItemDecoration {
    private int space;

    public BookListGapDecorator(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager glm = (GridLayoutManager) parent.getLayoutManager();

        int spanCount = glm.getSpanCount();
        int itemPos = parent.getChildPosition(view);

        // Example with 3 spans: positions 0 to 2 get a top gap, and positions 2, 5 and 8 get a
        // right gap.
        if (itemPos < spanCount) {
            // top edge
            outRect.top = space;
        }

        // item spacing
        outRect.left = space;
        outRect.bottom = space;

        if (itemPos % spanCount == spanCount - 1) {
            // right edge
            outRect.right = space;
        }
    }
}
