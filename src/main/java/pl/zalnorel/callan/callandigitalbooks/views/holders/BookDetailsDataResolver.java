/*
 * Reads one book's details from the current row of a Cursor and loads its cover image into an
 * ImageView. fillDataByCursor has to run before updateCoverImage, since the cover address is built
 * from the product and metric ids it stores, and setBookImage supplies the target view. The
 * getters return the values stored by the last fillDataByCursor call.
 */
package pl.zalnorel.callan.callandigitalbooks.views.holders;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import pl.zalnorel.callan.callandigitalbooks.Cdrm;
import pl.zalnorel.callan.callandigitalbooks.services.CommunicationService;

public class BookDetailsDataResolver {
    private long productId, metricId;
    private String name, description;
    private boolean hasProduct, currentDeviceAssigned;
    private int notAssignedShares;
    private ImageView bookImage;

    /**
     * Reads only the row the cursor currently points at; the caller positions it. Flag columns
     * count as true for any non-zero value, so has_product 2 gives true and 0 gives false.
     */
    public void fillDataByCursor(Cursor cursor) {
        productId = cursor.getLong(cursor.getColumnIndex("_id"));
        metricId  = cursor.getLong(cursor.getColumnIndex("metricId"));
        name      = cursor.getString(cursor.getColumnIndex("name"));
        description = cursor.getString(cursor.getColumnIndex("description"));
        hasProduct = cursor.getInt(cursor.getColumnIndex("has_product")) != 0;
        notAssignedShares = cursor.getInt(cursor.getColumnIndex("not_assigned_shares"));
        currentDeviceAssigned = cursor.getInt(cursor.getColumnIndex("current_device_assigned")) != 0;
    }

    public void updateCoverImage(final CommunicationService.NetworkCallback callback) {
        // The address appends /products/{productId}/version/{metricId}/cover to the root
        // Cdrm.contentServerRoot returns; ids 7 and 3 give .../products/7/version/3/cover.
        String uri = Cdrm.contentServerRoot("https://app.bookstore.example/api/mobile") + "/products/" + productId + "/version/" + metricId + "/cover";
        // The callback gets handleFinish(null, null) on success and the failure's cause on error;
        // start and cancel send nothing, so a cancelled load never calls back.
        ImageLoader.getInstance().displayImage(uri, bookImage, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) { }
            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                if (callback != null) {
                    callback.handleFinish(null, failReason.getCause());
                }
            }
            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (callback != null) {
                    callback.handleFinish(null, null);
                }
            }
            @Override
            public void onLoadingCancelled(String s, View view) { }
        });
    }

    public void setBookImage(ImageView bookImage) {
        this.bookImage = bookImage;
    }

    public long getProductId() {
        return productId;
    }

    public long getMetricId() {
        return metricId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public boolean isHasProduct() {
        return hasProduct;
    }

    public int getNotAssignedShares() {
        return notAssignedShares;
    }

    public boolean isCurrentDeviceAssigned() {
        return currentDeviceAssigned;
    }
}
