package pl.zalnorel.callan.callandigitalbooks.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Adds the margin below the last item of a vertical list only; the other items get no offset.
 */
public class MarginLastItemDecoration extends RecyclerView.ItemDecoration {
    private int margin;

    public MarginLastItemDecoration(int margin) {
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPos = parent.getChildAdapterPosition(view);
        // The count comes from state, not the adapter. With an empty list, count - 1 is -1, which
        // equals NO_POSITION and is already excluded.
        if (itemPos != RecyclerView.NO_POSITION && itemPos == state.getItemCount() - 1) {
            outRect.bottom = margin;
        }
    }
}
