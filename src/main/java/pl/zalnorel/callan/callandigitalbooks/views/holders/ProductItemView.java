/*
 * Grid cell for one product. bind reads the product's fields from the current Cursor row and then
 * asks the shared ImageLoader to load the product's cover into bookImage. After inflation, the
 * cell becomes the click handler for bookImage, and a tap passes productId to the optional
 * ItemClickListener.
 */
package pl.zalnorel.callan.callandigitalbooks.views.holders;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import pl.zalnorel.callan.callandigitalbooks.Cdrm;
import pl.zalnorel.callan.callandigitalbooks.R;
import pl.zalnorel.callan.callandigitalbooks.views.adapters.MainProductTypesAdapter;

@EViewGroup(R.layout.books_grid_item)
public class ProductItemView extends RelativeLayout implements View.OnClickListener {

	/**
	 * Boxed so that onClick can tell an unbound cell (null) from a bound one.
	 */
	Long productId;
	long metricId;
	String name;
	String description;
	boolean currentDeviceAssigned;
	boolean hasProduct;
	/**
	 * Stored from the cursor but not read anywhere in this class.
	 */
	int notAssignedShares;

	@ViewById ImageView bookImage;

	private MainProductTypesAdapter.ItemClickListener listener;

	public ProductItemView(Context context) {
		super(context);
	}

	@AfterViews
	void registerOnClickListener() {
		bookImage.setOnClickListener(this);
	}

	public void bind(Cursor row) {
		// A closed cursor leaves every field as it was, so the cell keeps its previous product and
		// cover.
		if (row.isClosed()) {
			return;
		}

		this.productId = null;

		this.productId = row.getLong(row.getColumnIndex("_id"));
		this.metricId = row.getLong(row.getColumnIndex("metricId"));
		this.name = row.getString(row.getColumnIndex("name"));
		this.description = row.getString(row.getColumnIndex("description"));
		// SQLite integers are turned into booleans this way: 0 gives false and any other value
		// gives true.
		this.hasProduct = row.getInt(row.getColumnIndex("has_product")) != 0;
		this.notAssignedShares = row.getInt(row.getColumnIndex("not_assigned_shares"));
		this.currentDeviceAssigned = row.getInt(row.getColumnIndex("current_device_assigned")) != 0;

		loadBookCover();
	}

	public void loadBookCover() {
		ImageLoader imageLoader = ImageLoader.getInstance();
		// The cover address is the root returned by Cdrm.contentServerRoot followed by the product
		// and version path; product 12 with metric 3 gives root + "/products/12/version/3/cover".
		String productCoverUrl = Cdrm.contentServerRoot("https://app.publisher.example/api/mobile") + "/products/" + this.productId
				+ "/version/" + this.metricId + "/cover";

		ImageLoadingListener listener = new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		};
		// The shared ImageLoader loads the image and sets it into bookImage.
		imageLoader.displayImage(productCoverUrl, this.bookImage, listener);
	}

	public void setListener(MainProductTypesAdapter.ItemClickListener listener) {
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Taps before the first successful bind, or with no listener set, are ignored.
		if (this.listener != null && this.productId != null) {
			listener.bookClicked(this.productId);
		}
	}
}
