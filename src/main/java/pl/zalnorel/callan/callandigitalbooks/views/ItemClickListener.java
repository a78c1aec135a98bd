/*
 * Callback for a click on a RecyclerView row, passing the row's holder and its item id.
 */
package pl.zalnorel.callan.callandigitalbooks.views;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemClickListener {
    void onItemClick(RecyclerView.ViewHolder holderView, long itemId);
}
