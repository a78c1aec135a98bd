/*
 * Shows the main screen's product categories and notifications in a vertical RecyclerView, and
 * turns item clicks into local broadcasts that ask for a book or section to be opened. Products
 * and notifications load in the background after the views exist, and again whenever their update
 * broadcasts arrive. Each load stores its result in a field and then hands it to the adapter on
 * the UI thread. Starting the fragment also broadcasts a request to refresh books.
 */
package pl.zalnorel.callan.callandigitalbooks.fragments;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

import pl.zalnorel.callan.callandigitalbooks.R;
import pl.zalnorel.callan.callandigitalbooks.db.model.AppNotification;
import pl.zalnorel.callan.callandigitalbooks.db.model.ProductList;
import pl.zalnorel.callan.callandigitalbooks.db.model.Section;
import pl.zalnorel.callan.callandigitalbooks.db.services.NotificationsService;
import pl.zalnorel.callan.callandigitalbooks.db.services.ProductsService;
import pl.zalnorel.callan.callandigitalbooks.views.MarginLastItemDecoration;
import pl.zalnorel.callan.callandigitalbooks.views.adapters.MainProductTypesAdapter;

@EFragment(R.layout.fragment_main_content)
public class MainContentFragment extends Fragment implements MainProductTypesAdapter.ItemClickListener {

    @ViewById
    RecyclerView mainContentRecycler;

    @Bean
    MainProductTypesAdapter productCategoriesAdapter;

    @Bean
    ProductsService productsService;

    @Bean
    NotificationsService notificationsService;

    private ProductList productList;
    private List<AppNotification> notifications;

    @AfterViews
    public void initializeRecyclerView() {
        mainContentRecycler.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // The cast to int drops any fractional part of the productsGapSize dimension before it is
        // given to the decoration.
        mainContentRecycler.addItemDecoration(new MarginLastItemDecoration((int) getContext().getResources().getDimension(R.dimen.productsGapSize)));
        // The listener and the recycled view pool are handed over before setAdapter attaches the
        // adapter.
        productCategoriesAdapter.setListener(this);
        productCategoriesAdapter.setRecyclerPool(mainContentRecycler.getRecycledViewPool());
        mainContentRecycler.setAdapter(productCategoriesAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // zbieramy odswiezyc ksiazki
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(new Intent("pl.zalnorel.callan.refresh_books"));
    }

    @AfterViews
    @Background
    @Receiver(actions = {"pl.zalnorel.callan.communication.PRODUCTS_UPDATED", "pl.zalnorel.callan.broadcast.EXERCISES_RELOADED"}, local = true)
    public void refreshProducts() {
        // The result is kept in a field because refreshProductsInView takes no arguments and reads
        // productList later on the UI thread.
        productList = productsService.listProducts();
        // zmiany w gui tylko na UI thread
        refreshProductsInView();
    }

    @AfterViews
    @Background
    @Receiver(actions = "pl.zalnorel.callan.BROADCAST_ACTION_NOTIFICATIONS_UPDATED", local = true)
    public void refreshNotifications() {
        // Stored for the same reason as productList: refreshNotificationsInView reads this field
        // when it runs on the UI thread.
        notifications = notificationsService.listInstantNotifications();
        // zmiany w gui tylko na UI thread
        refreshNotificationsInView();
    }

    @UiThread
    public void refreshNotificationsInView() {
        productCategoriesAdapter.replaceNotifications(notifications);
    }

    @UiThread
    public void refreshProductsInView() {
        productCategoriesAdapter.replace(productList);
    }

    @Override
    public void bookClicked(long bookId) {
        // The book id travels as a long extra, so a receiver must read it with the same action and
        // extra key.
        Intent intent = new Intent("pl.zalnorel.callan.broadcast.openBook");
        intent.putExtra("pl.zalnorel.callan.extra.bookId", bookId);
        LocalBroadcastManager.getInstance(this.getContext()).sendBroadcast(intent);
    }

    @Override
    public void exerciseClicked(ProductList.ExerciseSet exerciseSet, Section section) {
        // When a set has no section, nothing is opened and no broadcast is sent.
        if(section == null) {
            // TODO WARNING nie istnieje dla zestawu przypisana sekcja - co teraz?
            return;
        }
        Intent intent = new Intent("pl.zalnorel.callan.broadcast.openSection");
        // The section's id is sent under the sectionId extra key of the openSection action.
        intent.putExtra("pl.zalnorel.callan.extra.sectionId", section.getId());
        LocalBroadcastManager.getInstance(this.getContext()).sendBroadcast(intent);
    }
}
