package pl.zalnorel.callan.callandigitalbooks.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the margin before every item of a horizontal list and after the last one, so the gaps
 * between items match the gaps at both ends.
 */
public class MarginItemDecoration extends RecyclerView.ItemDecoration {
    private int margin;

    public MarginItemDecoration(int margin) {
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the left gap. With 3 items that makes 4 gaps: one before each item and
        // one after the last.
        outRect.left = margin;

        int itemPos = parent.getChildAdapterPosition(view);
        // During removal animations the position may be NO_POSITION (-1); no end gap then.
        if (itemPos != RecyclerView.NO_POSITION && itemPos == state.getItemCount() - 1) {
            // RecyclerView clears outRect before each call, so items other than the last keep a
            // right offset of 0.
            outRect.right = margin;
        }
    }
}
