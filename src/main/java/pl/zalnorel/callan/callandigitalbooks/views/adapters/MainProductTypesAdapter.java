/*
 * Builds the main product screen as a vertical list of rows. An optional notifications row comes
 * first. Then come pairs of a label row and a horizontal list row: one pair for books when the
 * book cursor has rows, then one pair per exercise set. The position arithmetic in getItemCount,
 * getItemViewType and onBindViewHolder must agree: the notifications row shifts everything by one,
 * and the book pair shifts the exercise pairs by two more. Clicks from each nested
 * MainProductsRowAdapter go to internalListener, which forwards them to the outside listener.
 */
package pl.zalnorel.callan.callandigitalbooks.views.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.res.StringRes;

import pl.zalnorel.callan.callandigitalbooks.R;
import pl.zalnorel.callan.callandigitalbooks.db.model.AppNotification;
import pl.zalnorel.callan.callandigitalbooks.db.model.ProductList;
import pl.zalnorel.callan.callandigitalbooks.db.model.Section;
import pl.zalnorel.callan.callandigitalbooks.views.holders.MainContentInstantNotificationsView;
import pl.zalnorel.callan.callandigitalbooks.views.holders.MainContentInstantNotificationsView_;
import pl.zalnorel.callan.callandigitalbooks.views.holders.MainContentLabelView;
import pl.zalnorel.callan.callandigitalbooks.views.holders.MainContentLabelView_;
import pl.zalnorel.callan.callandigitalbooks.views.holders.MainContentProductsHorizontalList;
import pl.zalnorel.callan.callandigitalbooks.views.holders.MainContentProductsHorizontalList_;

@EBean
public class MainProductTypesAdapter extends RecyclerViewAdapterBase {

    /**
     * View type ids returned by getItemViewType; only LABEL, RECYCLER and NOTIFICATIONS are
     * produced and built here.
     */
    public static final int VIEW_TYPE_LABEL = 1;
    public static final int VIEW_TYPE_RECYCLER = 2;

    public static final int VIEW_TYPE_PRODUCT_BOX = 3;
    public static final int VIEW_EXERCISE_BOX = 4;

    public static final int VIEW_NOTIFICATIONS = 5;

    @StringRes(resName = "main_products_label_books")
    String booksLabel;

    /**
     * Outside listener; while it is null, clicks are dropped.
     */
    ItemClickListener listener;
    /**
     * Handed to each nested row adapter once, so a later setListener call still reaches rows
     * created earlier.
     */
    ItemClickListener internalListener = new ItemClickListener() {
        @Override
        public void bookClicked(long id) {
            if (listener != null)
                listener.bookClicked(id);
        }

        @Override
        public void exerciseClicked(ProductList.ExerciseSet exerciseSet, Section section) {
            if (listener != null)
                listener.exerciseClicked(exerciseSet, section);
        }
    };

    @RootContext
    Context context;

    private ProductList productList;
    private List<AppNotification> notifications;
    /**
     * Shared with the nested lists so their item views can be reused across rows. It must be set
     * through setRecyclerPool before rows are created, or null is handed on.
     */
    private RecyclerView.RecycledViewPool recyclerViewPool;

    public void replaceNotifications(List<AppNotification> notifications) {
        this.notifications = notifications;
        notifyDataSetChanged();
    }

    public interface ItemClickListener {
        void bookClicked(long id);

        void exerciseClicked(ProductList.ExerciseSet exerciseSet, Section section);
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected View onCreateItemView(ViewGroup viewGroup, int viewType) {

        if (viewType == VIEW_NOTIFICATIONS) {
            MainContentInstantNotificationsView listView = MainContentInstantNotificationsView_.build(viewGroup.getContext());
            // Full width, with height taken from the content.
            listView.setLayoutParams(new
                    RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            listView.setRecyclerViewPool(recyclerViewPool);
            return listView;
        } if (viewType == VIEW_TYPE_LABEL) {
            MainContentLabelView view = MainContentLabelView_.build(viewGroup.getContext());
            return view;
        } else if (viewType == VIEW_TYPE_RECYCLER) {
            MainContentProductsHorizontalList listView = MainContentProductsHorizontalList_.build(viewGroup.getContext());
            listView.setRecyclerViewPool(recyclerViewPool);
            // Each horizontal list holder gets its own row adapter when it is created; that
            // adapter is reused whenever the holder is rebound.
            MainProductsRowAdapter mainProductsRowAdapter = MainProductsRowAdapter_.getInstance_(viewGroup.getContext());
            mainProductsRowAdapter.setListener(internalListener);
            listView.setRecyclerAdapter(mainProductsRowAdapter);
            return listView;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder recyclerViewHodler, int position) {

        // Removes the one-row shift of the notifications row so position counts from the first
        // label. For the notifications row itself position becomes -1, but that holder is handled
        // by the last branch anyway.
        if (notifications != null && !notifications.isEmpty())
            position--;

        boolean includeInBoxBookRow = productList != null && productList.getBookListCursor() != null
                && productList.getBookListCursor().getCount() > 0;

        // Which row is drawn is chosen by the view's class, not by getItemViewType.
        if (recyclerViewHodler.itemView instanceof MainContentLabelView) {
            // With a book row present, the book pair sits at positions 0 and 1, and subtracting 2
            // makes both negative so the books are chosen. Example with notifications and books:
            // adapter position 3 becomes 2, then 0, the label of exercise set 0.
            if (includeInBoxBookRow)
                position -= 2;

            if (position < 0) {
                ((MainContentLabelView) recyclerViewHodler.itemView).bind(booksLabel);
            } else {
                // Labels sit at even positions, so position / 2 is the exercise set index.
                ProductList.ExerciseSet set = productList.getExerciseSets().get(position / 2);
                ((MainContentLabelView) recyclerViewHodler.itemView).bind(set.getName());
            }
        } else if (recyclerViewHodler.itemView instanceof MainContentProductsHorizontalList) {
            if (includeInBoxBookRow)
                position -= 2;

            if (position < 0) {
                ((MainContentProductsHorizontalList) recyclerViewHodler.itemView).bind(productList.getBookListCursor());
                // Layout params are set on every bind, since one holder can be reused for either a
                // book row or an exercise row, and the two take their heights from different
                // dimension resources. Example: adapter position 4 with notifications and books
                // becomes 1, the list of set (1 - 1) / 2 = 0.
                recyclerViewHodler.itemView.setLayoutParams(new
                        RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.booksCoverHeight)));
            } else {
                ((MainContentProductsHorizontalList) recyclerViewHodler.itemView).bind(productList.getExerciseSets().get((position - 1) / 2));
                recyclerViewHodler.itemView.setLayoutParams(new
                        RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.exercisesCoverHeight)));
            }
        } else if (recyclerViewHodler.itemView instanceof MainContentInstantNotificationsView) {
            ((MainContentInstantNotificationsView) recyclerViewHodler.itemView).bind(this.notifications);
        }
    }

    @Override
    public int getItemViewType(int position) {

        if (notifications != null && !notifications.isEmpty())
            position--;

        if (position < 0)
            return VIEW_NOTIFICATIONS;

        // After the shift, even positions are labels and odd ones are lists; the book pair follows
        // the same pattern, so it needs no type of its own.
        if (position % 2 == 0) {
            return VIEW_TYPE_LABEL;
        } else {
            return VIEW_TYPE_RECYCLER;
        }
    }

    @Override
    public int getItemCount() {
        boolean includeInBoxBookRow = productList != null && productList.getBookListCursor() != null
                && productList.getBookListCursor().getCount() > 0;
        // Example: 3 exercise sets, a non-empty book cursor and 2 notifications give (3 + 1) * 2 +
        // 1 = 9 rows.
        int includedBox = productList != null && productList.getExerciseSets() != null
                ? productList.getExerciseSets().size() : 0;
        // all notifications share a single row
        return (includedBox + (includeInBoxBookRow ? 1 : 0)) * 2 + (notifications != null && !notifications.isEmpty() ? 1 : 0);
    }

    /**
     * The product list's book cursor and exercise sets feed the rows; this adapter reads the
     * cursor but never closes it.
     */
    public void replace(ProductList productList) {
        this.productList = productList;
        notifyDataSetChanged();
    }

    public void setRecyclerPool(RecyclerView.RecycledViewPool recyclerViewPool) {
        this.recyclerViewPool = recyclerViewPool;
    }
}
