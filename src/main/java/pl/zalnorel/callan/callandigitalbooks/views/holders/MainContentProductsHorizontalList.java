/*
 * Holder row that shows products in a horizontal RecyclerView. After the view is inflated, the
 * caller must supply the adapter through setRecyclerAdapter and the pool through
 * setRecyclerViewPool. bind then hands each data item to that adapter, which replaces its data.
 */
package pl.zalnorel.callan.callandigitalbooks.views.holders;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import pl.zalnorel.callan.callandigitalbooks.R;
import pl.zalnorel.callan.callandigitalbooks.views.MarginItemDecoration;
import pl.zalnorel.callan.callandigitalbooks.views.adapters.MainProductsRowAdapter;

@EViewGroup(R.layout.main_content_horizontal_products)
public class MainContentProductsHorizontalList extends HolderViewBase {

	@ViewById RecyclerView horizontalProducts;

	/**
	 * Stays null until setRecyclerAdapter runs; bind dereferences it without a check.
	 */
	private MainProductsRowAdapter adapter;

	public MainContentProductsHorizontalList(Context context) {
		super(context);
	}

	public void setRecyclerAdapter(MainProductsRowAdapter adapter) {
		this.adapter = adapter;
		horizontalProducts.setAdapter(adapter);
	}

	/**
	 * Besides sharing the pool, this sets a horizontal layout manager and adds a margin decoration
	 * of R.dimen.productsGapSize. Call it once per view, because each call adds another decoration
	 * and the gaps grow.
	 */
	public void setRecyclerViewPool(RecyclerView.RecycledViewPool viewPool) {
		RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
		horizontalProducts.setLayoutManager(linearLayoutManager);
		horizontalProducts.setRecycledViewPool(viewPool);
		// getDimension returns pixels as a float, and the cast drops the fraction, so 12.75px
		// becomes a 12px margin.
		int margin = (int) getContext().getResources().getDimension(R.dimen.productsGapSize);
		RecyclerView.ItemDecoration itemDecoration = new MarginItemDecoration(margin);
		horizontalProducts.addItemDecoration(itemDecoration);
	}

	@Override
	public void bind(Object dataItem) {
		// The raw item goes to the adapter, which interprets it.
		adapter.replaceData(dataItem);
	}

	@Override
	protected void applyViewChange() {
		// intentionally left blank
	}
}
