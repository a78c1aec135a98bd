/*
 * Bridges the server client and local storage: each public method makes one call on the
 * communication bean and writes what comes back into properties, prefs, the SQLite database or
 * product files on disk. The annotation framework injects prefs, context and the two beans, and
 * init then builds the helpers, so no method works before injection has finished. Account refresh,
 * notification sync and both product fetches show a progress notification that is closed in a
 * finally block. Both product fetches pass their list to synchronizeProducts, which reconciles the
 * database under a shared lock and then broadcasts that products changed. updateAccountDataAsync
 * reports failures as a local broadcast rather than throwing.
 */
package pl.zalnorel.callan.callandigitalbooks.services;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.springframework.web.client.HttpServerErrorException;

import pl.zalnorel.callan.callandigitalbooks.AppEvents;
import pl.zalnorel.callan.callandigitalbooks.Cdrm;
import pl.zalnorel.callan.callandigitalbooks.R;
import pl.zalnorel.callan.callandigitalbooks.db.DbHelper;
import pl.zalnorel.callan.callandigitalbooks.db.FilesystemHelper;
import pl.zalnorel.callan.callandigitalbooks.db.Prefs_;
import pl.zalnorel.callan.callandigitalbooks.db.PropertiesHelper;
import pl.zalnorel.callan.callandigitalbooks.db.services.NotificationsService;
import pl.zalnorel.callan.callandigitalbooks.exceptions.CommunicationException;
import pl.zalnorel.callan.callandigitalbooks.utils.ProgressNotifier;
import pl.zalnorel.callan.drm.AppNotification;
import pl.zalnorel.callan.drm.dbModel.AccountStatus;
import pl.zalnorel.callan.drm.mobile.AccountInfo;
import pl.zalnorel.callan.drm.mobile.CategorizableOrderableProduct;
import pl.zalnorel.callan.drm.mobile.LoginCommand;
import pl.zalnorel.callan.drm.mobile.LoginResponse;
import pl.zalnorel.callan.drm.mobile.RegisterProductResponse;
import pl.zalnorel.callan.drm.mobile.ServiceResult;

@EBean
public class CdrmCommunicationService {

	/**
	 * These four helpers are not injected; they stay null until init runs, because each needs the
	 * injected context.
	 */
	private DbHelper dbHelper;

	private PropertiesHelper properties;

	private FilesystemHelper filesystemHelper;

	private ProgressNotifier progressNotifier;

	/**
	 * Extra key under which the refresh-error broadcast carries its message text; receivers must
	 * read the same key.
	 */
	private static final String EXTRA_ERROR_MESSAGE = "pl.zalnorel.callan.communication.EXTRA_ERROR_MESSAGE";

	@Pref
	Prefs_ prefs;

	@RootContext
	Context context;

	@Bean
	CommunicationProtocols communication;

	@Bean
	NotificationsService notificationsService;

	/**
	 * String resource id, resolved through context.getString only when a generic error has to be
	 * broadcast.
	 */
	private static final int COMMON_COMMUNICATION_ERROR =  R.string.common_communication_error;

	/**
	 * Runs after injection, so context is already set when the helpers are built from it.
	 */
	@AfterInject
	void init() {
		dbHelper = new DbHelper(context);
		properties = new PropertiesHelper(context);
		filesystemHelper = new FilesystemHelper(context);
		progressNotifier = new ProgressNotifier(context);
	}

	/**
	 * Sends the Build fields, keyed by their field names, to the server and stores the id it
	 * returns through properties.populateSoftId.
	 */
	public void requestForDeviceSoftId() {
		Map<String, String> deviceInfo = new HashMap<>();
		deviceInfo.put("BOARD", Build.BOARD);
		deviceInfo.put("BOOTLOADER", Build.BOOTLOADER);
		deviceInfo.put("BRAND", Build.BRAND);
		deviceInfo.put("DEVICE", Build.DEVICE);
		deviceInfo.put("DISPLAY", Build.DISPLAY);
		deviceInfo.put("FINGERPRINT", Build.FINGERPRINT);
		deviceInfo.put("HARDWARE", Build.HARDWARE);
		deviceInfo.put("HOST", Build.HOST);
		deviceInfo.put("ID", Build.ID);
		deviceInfo.put("MANUFACTURER", Build.MANUFACTURER);
		deviceInfo.put("MODEL", Build.MODEL);
		deviceInfo.put("PRODUCT", Build.PRODUCT);
		String deviceId = communication.queryForDeviceId(deviceInfo);
		properties.populateSoftId(deviceId);
	}

	/**
	 * Writes name, email and status to properties first, then replaces the related-accounts rows:
	 * all are deleted and one row is inserted per subscription. A failure in the database part is
	 * printed and swallowed, so the properties keep the new values.
	 */
	private void saveAccountInfo(ServiceResult<AccountInfo> serviceResult) {
		AccountInfo content = serviceResult.getContent();
		String email = content.getEmail();
		AccountStatus status = content.getCurrentStatus();
		String name = content.getName();
		properties.setEmail(email);
		properties.setStatus(status.toString());
		properties.setName(name);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		try {
			DbHelper.deleteRelatedAccounts(db);
			for (AccountInfo.RemotePlatformSubscription s : content.getSubscriptions()) {
				// A subscription without a platform is skipped, since its platform name is needed
				// for the row.
				if (s.getPlatform() != null) {
					DbHelper.insertRelatedAccount(db, s.getEmail(), s.getPlatform().getPlatformName());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.close();
		}
	}

	/**
	 * The server call comes before the database is opened, so if it throws, nothing local changes.
	 * Otherwise the product's old epub rows and files are removed and the new fileMetricId and
	 * magic number are recorded.
	 */
	public void requestProduct(long productId) throws CommunicationException {
		ServiceResult<RegisterProductResponse> serviceResult = communication.requestProduct(productId);
		RegisterProductResponse regProdRsponse = serviceResult.getContent();
		// db starts as null so that finally closes it only when getWritableDatabase succeeded.
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			removeProductEpubs(db, productId);
			DbHelper.registerProductEpubRequest(db, productId, regProdRsponse.getFileMetricId(),
					regProdRsponse.getMagicNumber());
		} finally {
			if (db != null)
				db.close();
		}
	}

	private void removeProductEpubs(SQLiteDatabase db, long productId) {
		DbHelper.removeProductEpubs(db, productId);
		filesystemHelper.deleteProductEpubs(productId);
	}

	/**
	 * Deletes the epub rows and files plus the cover files. The caller keeps ownership of db and
	 * must close it.
	 */
	public void removeAllProductFiles(SQLiteDatabase db, long productId) {
		removeProductEpubs(db, productId);
		removeProductCovers(productId);
	}

	private void removeProductCovers(long productId) {
		filesystemHelper.deleteProductCovers(productId);
	}

	/**
	 * The generated subclass runs this on a background thread. A server error broadcasts a message
	 * translated from the exception; any other exception broadcasts the generic string.
	 */
	@Background
	public void updateAccountDataAsync() {
		try {
			updateAccountData();
		} catch (HttpServerErrorException hse) {
			Intent intent = new Intent(AppEvents.BROADCAST_ACCOUNT_REFRESH_ERROR);
			intent.putExtra(EXTRA_ERROR_MESSAGE,
					CommunicationProtocols.translateErrorToMessage(hse));
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		} catch (Exception e) {
			Intent intent = new Intent(AppEvents.BROADCAST_ACCOUNT_REFRESH_ERROR);
			intent.putExtra(EXTRA_ERROR_MESSAGE,
					context.getString(COMMON_COMMUNICATION_ERROR));
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		}
	}

	/**
	 * The notification is closed even when the call or the save throws. The null check covers a
	 * failure inside startNotification.
	 */
	public void updateAccountData() throws CommunicationException {
		ProgressNotifier.Notification n = null;
		try {
			n = progressNotifier.startNotification();
			ServiceResult<AccountInfo> accountInfo = communication.accountInfo();
			saveAccountInfo(accountInfo);
		} finally {
			if (n != null)
				n.close();
		}
	}

	/**
	 * Stores the response's server token and dig value as St and Dsk before the result is returned
	 * to the caller.
	 */
	public ServiceResult<LoginResponse> login(LoginCommand command) throws CommunicationException {
		ServiceResult<LoginResponse> result = communication.login(command);
		properties.setSt(result.getContent().getServerToken());
		properties.setDsk(result.getContent().getDig());
		return result;
	}

	/**
	 * Clears account data in properties and in the database; product files on disk are not
	 * touched.
	 */
	public void deleteAccountData() {
		properties.deleteAccountData();
		dbHelper.deleteAccountData();
	}

	public void syncNotifications() throws CommunicationException {
		// Throttle: returns at once if less than Cdrm.NOTIFICATIONS_INTERVAL_MS has passed since
		// the last stored sync. A missing timestamp reads as 0, so the difference is the whole
		// current epoch time.
		if (System.currentTimeMillis() - prefs.lastNotificationsSync().getOr(0l) < Cdrm.NOTIFICATIONS_INTERVAL_MS) {
			return;
		}
		ProgressNotifier.Notification n = null;
		try {
			n = progressNotifier.startNotification();
			ServiceResult<List<AppNotification>> syncNotifications = communication.syncNotifications();
			List<AppNotification> notifications = syncNotifications.getContent();
				notificationsService.updateNotifications(notifications);
			// The timestamp is written only after the update succeeded, so a throwing call leaves
			// the next call free to retry.
			prefs.edit().lastNotificationsSync().put(System.currentTimeMillis()).apply();
		} finally {
			if (n != null)
				n.close();
		}
	}

	public void refreshAccounts() throws CommunicationException {
		ProgressNotifier.Notification n = null;
		try {
			n = progressNotifier.startNotification();
			// Same flow as updateBooksData, but the list comes from the refreshAccounts call
			// instead of listProducts.
			ServiceResult<List<CategorizableOrderableProduct>> products = communication.refreshAccounts();
			synchronizeProducts(products.getContent());
		} finally {
			if (n != null)
				n.close();
		}
	}

	public void updateBooksData() throws CommunicationException {
		ProgressNotifier.Notification n = null;
		try {
			n = progressNotifier.startNotification();
			ServiceResult<List<CategorizableOrderableProduct>> result = communication.listProducts();
			List<CategorizableOrderableProduct> products = result.getContent();
			synchronizeProducts(products);
		} finally {
			if (n != null)
				n.close();
		}
	}

	// Mirrors the product list from the server into the local database and drops local products the server no longer lists.
	private void synchronizeProducts(List<CategorizableOrderableProduct> products) {
		// If the database is not open, this returns before the try block, so it sends no
		// products-updated broadcast.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(!db.isOpen()) return;

		Cursor cursor = null;
		// Server ids are gathered during the loop; database ids minus server ids later give the
		// products to delete.
		Set<Long> productIdFromCloud = new HashSet<Long>();
		Set<Long> productIdFromDatabase = new HashSet<Long>();
		try {
			// The whole reconciliation holds DbHelper.dbLock, so other code locking on it waits
			// until the sweep ends.
			synchronized (DbHelper.dbLock) {
				for (CategorizableOrderableProduct product : products) {
					productIdFromCloud.add(product.getId());
					long productId = product.getId();
					// Returning here still runs the finally block, which closes the database and
					// broadcasts the update.
					if(!db.isOpen()) return;
					cursor = DbHelper.selectProductById(db, productId);
					if (cursor.getCount() > 0) {
						cursor.moveToFirst();
						long metricIdFromCloud = product.getMetricId();
						int cursorIndex = cursor.getColumnIndex("metricId");
						long metricIdFromDatabase = cursor.getLong(cursorIndex);
						// A changed metric id makes the local files stale, so epubs and covers are
						// deleted before the row is updated; for example, stored 5 against server
						// 6 deletes them.
						if (metricIdFromCloud != metricIdFromDatabase) {
							removeAllProductFiles(db, productId);
						}
						cursor.close();
					} else {
						cursor.close();
						DbHelper.insertProduct(db, product);
						continue;
					}
					// When the server says the user no longer has the product, a downloaded epub
					// whose mnb column is not null has its rows and files removed. The query runs
					// on the readable database.
					if (!product.isHasProduct()) {
						cursor = DbHelper.selectDownloadedEpub(dbHelper.getReadableDatabase(), productId);
						if (cursor.getCount() > 0) {
							// On a fresh cursor, moveToNext lands on the first row.
							cursor.moveToNext();
							int index = cursor.getColumnIndex("mnb");
							if (!cursor.isNull(index)) {
								DbHelper.removeProductEpubs(db, productId);
								filesystemHelper.deleteProductEpubs(productId);
							}
						}
						cursor.close();
					}

					DbHelper.updateProduct(db, product);
				}

				cursor = DbHelper.selectProducts(db, null);
				while (cursor.moveToNext()) {
					productIdFromDatabase.add(cursor.getLong(cursor.getColumnIndex("_id")));
				}
				cursor.close();

				// Example: database ids {1,2,3} and server ids {2,3} leave {1}, so product 1 loses
				// its epub rows, covers, epubs and product row.
				productIdFromDatabase.removeAll(productIdFromCloud);
				Iterator<Long> it = productIdFromDatabase.iterator();
				while (it.hasNext()) {
					long productId = it.next();
					DbHelper.removeProductEpubs(db, productId);
					filesystemHelper.deleteProductCovers(productId);
					filesystemHelper.deleteProductEpubs(productId);
					DbHelper.removeProduct(db, productId);
				}
			}
		} finally {
			// Runs even when the loop throws, so the database is always closed and listeners
			// always get BROADCAST_PRODUCTS_UPDATED.
			if (cursor != null)
				cursor.close();
			db.close();
			Intent intent = new Intent(AppEvents.BROADCAST_PRODUCTS_UPDATED);
			LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
		}
	}

}
