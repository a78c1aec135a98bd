/*
 * Feeds one RecyclerView row from one of two sources: a database Cursor, shown as product boxes,
 * or an exercise set, shown as one exercise box per chapter. replaceData installs either source
 * and refreshes the whole list. getItemViewType, getItemCount and onBindViewHolder all check the
 * cursor first, so while a cursor is held any exercise set is ignored. Product box clicks go
 * straight to the listener from setListener, while exercise box clicks come back through
 * onExerciseClick and are forwarded to it. The listener is handed to each product box when it is
 * built, so a later setListener does not reach boxes already created.
 */
package pl.zalnorel.callan.callandigitalbooks.views.adapters;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.androidannotations.annotations.EBean;

import pl.zalnorel.callan.callandigitalbooks.db.model.Chapter;
import pl.zalnorel.callan.callandigitalbooks.db.model.ProductList;
import pl.zalnorel.callan.callandigitalbooks.db.model.Section;
import pl.zalnorel.callan.callandigitalbooks.views.ViewWrapper;
import pl.zalnorel.callan.callandigitalbooks.views.holders.ExerciseProductBoxView;
import pl.zalnorel.callan.callandigitalbooks.views.holders.ExerciseProductBoxView_;
import pl.zalnorel.callan.callandigitalbooks.views.holders.ProductItemView;
import pl.zalnorel.callan.callandigitalbooks.views.holders.ProductItemView_;

@EBean
public class MainProductsRowAdapter extends RecyclerViewAdapterBase<Object, View> implements ExerciseProductBoxView.Listener{

    /**
     * Non-null means cursor mode; replaceData closes it when a different object replaces it.
     */
    private Cursor asCursor;
    private ProductList.ExerciseSet asExerciseList;
    /**
     * Product boxes call this directly and exercise clicks reach it through onExerciseClick; may
     * be null.
     */
    private MainProductTypesAdapter.ItemClickListener internalListener;


    @Override
    protected View onCreateItemView(ViewGroup parent, int viewType) {
        // The type comes from getItemViewType; any type other than the product box builds an
        // exercise box that reports back to this adapter.
        if (viewType == MainProductTypesAdapter.VIEW_TYPE_PRODUCT_BOX){
            ProductItemView productItemView = ProductItemView_.build(parent.getContext());
            productItemView.setListener(internalListener);
            return productItemView;
        }else{
            ExerciseProductBoxView exerciseProductBoxView = ExerciseProductBoxView_.build(parent.getContext());
            exerciseProductBoxView.setListener(this);
            return exerciseProductBoxView;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type, decided only by whether a cursor is held.
        if (asCursor!=null){
            return MainProductTypesAdapter.VIEW_TYPE_PRODUCT_BOX;
        } else {
            return MainProductTypesAdapter.VIEW_EXERCISE_BOX;
        }
    }

    @Override
    public void onBindViewHolder(ViewWrapper<View> holder, int position) {
        // Each bound view gets fresh layout params that wrap its width and match the parent's
        // height.
        holder.getView().setLayoutParams(new RecyclerView.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

        if (holder.getView() instanceof ProductItemView) {
            ProductItemView v = ((ProductItemView) holder.getView());
            // A missing or closed cursor, or any exception from moveToPosition, returns early and
            // leaves the view showing whatever it was last bound to.
            if (asCursor == null) return;
            if (asCursor.isClosed()) return;
            try {
                asCursor.moveToPosition(position);
            } catch (Exception e) {
                return;
            }
            v.bind(asCursor);
        }else{
            ExerciseProductBoxView v = (ExerciseProductBoxView) holder.getView();
            if (asExerciseList == null) return;
            // Position indexes the chapter list. Each section whose type equals the set's type
            // binds the view, so if several match the last one wins, and if none match the view
            // keeps its old content.
            Chapter chapter = asExerciseList.getChapters().get(position);
            ArrayList<Section> sections = new ArrayList<>(chapter.getSections());
            for(Section section : sections){
                if (section.getSectionType().equals(asExerciseList.getType())) {
                    v.bind(asExerciseList, section);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // With both sources held, the cursor's row count wins: a 12-row cursor gives 12 even if an
        // exercise set with 3 chapters is also held.
        if (asCursor == null && asExerciseList == null)
            return 0;
        if (asCursor != null) {
            return asCursor.getCount();
        } else
            return asExerciseList.getChapters().size();
    }

    /**
     * Any previous cursor other than the one passed again is closed here, so the adapter owns every
     * cursor passed in. An exercise set stays in place when a cursor arrives, and an argument of any
     * other type only clears the cursor.
     */
    public void replaceData(Object orderList) {
        if (asCursor != null && asCursor != orderList) {
            asCursor.close();
            asCursor = null;
        }
        if (orderList instanceof Cursor) {
            asCursor = (Cursor) orderList;
        }else if (orderList instanceof ProductList.ExerciseSet){
            asExerciseList = (ProductList.ExerciseSet) orderList;
        }

        // Full refresh; no per-item change events are sent.
        notifyDataSetChanged();
    }

    public void setListener(MainProductTypesAdapter.ItemClickListener listener) {
        this.internalListener = listener;
    }

    @Override
    public void onExerciseClick(ProductList.ExerciseSet exerciseSet, Section section) {
        // Called by exercise boxes built in onCreateItemView; the click is dropped when no
        // listener is set.
        if (internalListener != null){
            internalListener.exerciseClicked(exerciseSet, section);
        }
    }
}
