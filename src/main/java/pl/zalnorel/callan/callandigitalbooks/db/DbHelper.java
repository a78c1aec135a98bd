/*
 * Keeps the app's SQLite database, the file cdrm at schema version 10. It holds raw SQL tables for
 * products, downloaded epubs, remote platform accounts, per-epub reading data, playlists and
 * search results, next to tables that ORMLite builds from model classes. Static helpers work on a
 * database the caller has opened and return cursors the caller must close, except where a helper
 * closes its own. clearSearchTable and saveIndexResults open the database themselves and close it
 * when done. onCreate builds a fresh schema, while onUpgrade adds tables step by step.
 * searchResults exists only once clearSearchTable has run.
 */
package pl.zalnorel.callan.callandigitalbooks.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import androidx.annotation.NonNull;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.util.ArrayList;
import java.util.List;

import pl.zalnorel.callan.callandigitalbooks.db.model.AppNotification;
import pl.zalnorel.callan.callandigitalbooks.db.model.Chapter;
import pl.zalnorel.callan.callandigitalbooks.db.model.Exercise;
import pl.zalnorel.callan.callandigitalbooks.db.model.ExerciseSession;
import pl.zalnorel.callan.callandigitalbooks.db.model.LangSet;
import pl.zalnorel.callan.callandigitalbooks.db.model.PersonChapter;
import pl.zalnorel.callan.callandigitalbooks.db.model.PersonExercise;
import pl.zalnorel.callan.callandigitalbooks.db.model.PersonQuestion;
import pl.zalnorel.callan.callandigitalbooks.db.model.PersonSection;
import pl.zalnorel.callan.callandigitalbooks.db.model.Question;
import pl.zalnorel.callan.callandigitalbooks.db.model.Section;
import pl.zalnorel.callan.callandigitalbooks.db.model.SessionQuestion;
import pl.zalnorel.callan.callandigitalbooks.model.playlists.Playlist;
import pl.zalnorel.callan.callandigitalbooks.model.playlists.PlaylistItem;
import pl.zalnorel.callan.drm.mobile.CategorizableOrderableProduct;

public class DbHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Used only to delete the database file in deleteAccountData.
     */
    private final Context context;

    /**
     * Static, so one monitor guards opening across every DbHelper instance in the process.
     */
    public static final Object dbLock = new Object();

    public DbHelper(Context context) {
        // A higher version number makes the next opening run onUpgrade with the stored number as
        // oldVersion.
        super(context, "cdrm", null, 10);
        this.context = context;
    }

    /**
     * Several helpers open the one database, and the first opening creates its tables: they open it one at a time.
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        synchronized (dbLock) {
            return super.getWritableDatabase();
        }
    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        // Opening for read can also create or upgrade the file, so it takes the same lock.
        synchronized (dbLock) {
            return super.getReadableDatabase();
        }
    }

    /**
     * Records a pending download for one product and metric with its mnb blob. Nothing checks for
     * an existing row, so two calls leave two rows with the same pair.
     */
    public static void registerProductEpubRequest(SQLiteDatabase db, long productId, long epubMetric, byte[] mnb) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("downloaded", false);
        contentValues.put("metric", epubMetric);
        contentValues.put("mnb", mnb);
        contentValues.put("product_id", productId);
        db.insert("downloadedEpubs", null, contentValues);
    }

    public static Cursor selectProductById(SQLiteDatabase db, long productId) {
        return db.query("products", null, "_id = ?", new String[]{Long.toString(productId)}, null, null, null);
    }

	/**
	 * Marks a product's epub as downloaded. If rows for the product and metric exist, all of them
	 * are updated; otherwise a new row is inserted with no mnb value. For example, after
	 * registerProductEpubRequest(db, 5, 3, b) this call flips that row's downloaded to true.
	 * Without that earlier call, it adds product 5, metric 3 with mnb null.
	 */
	public static void registerProductDownloadedEpub(SQLiteDatabase db, long productId, long epubMetric) {
        Cursor cursor = null;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("downloaded", true);
            cursor = db.query("downloadedEpubs", null, "product_id = ? and metric = ?", new String[]{Long.toString(productId), Long.toString(epubMetric)}, null, null, null);
            if (cursor.getCount() > 0) {
                db.update("downloadedEpubs", contentValues, "product_id = ? and metric = ?", new String[]{Long.toString(productId), Long.toString(epubMetric)});
            } else {
                contentValues.put("metric", epubMetric);
                contentValues.put("product_id", productId);
                db.insert("downloadedEpubs", null, contentValues);
            }
        } finally {
            cursor.close();
        }
    }

	/**
	 * Matches on _id only, so a product with no row yet is not added; insertProduct does that.
	 */
	public static void updateProduct(SQLiteDatabase db, CategorizableOrderableProduct product) {
        ContentValues contentValues = mapProductValues(product);
        db.update("products", contentValues, "_id = ?", new String[]{Long.toString(product.getId())});
    }

    /**
     * Both insert and update write every column, _id included, so the table's key is the product's
     * own id rather than a generated one. SQLite stores the two booleans as 1 and 0.
     */
    private static ContentValues mapProductValues(CategorizableOrderableProduct product) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", product.getId());
        contentValues.put("description", product.getDescription());
        contentValues.put("current_device_assigned", product.isCurrentDeviceHasAccess());
        contentValues.put("has_product", product.isHasProduct());
        contentValues.put("metricId", product.getMetricId());
        contentValues.put("name", product.getName());
        contentValues.put("not_assigned_shares", product.getNotAssignedShares());
        contentValues.put("productOrder", product.getOrder());
        contentValues.put("productCategories", product.getCategories());
        return contentValues;
    }

    /**
     * If a row with this _id already exists, the primary key is violated and SQLiteDatabase.insert
     * returns -1 instead of throwing, leaving the old row in place.
     */
    public static void insertProduct(SQLiteDatabase db, CategorizableOrderableProduct product) {
        ContentValues contentValues = mapProductValues(product);
        db.insert("products", null, contentValues);
    }
    
    /**
     * Deletes every downloadedEpubs row of the product, whatever its metric.
     */
    public static void removeProductEpubs(SQLiteDatabase db, long productId) {
        db.delete("downloadedEpubs", "product_id = ?", new String[]{Long.toString(productId)});
    }

    /**
     * A null flag returns all products, while true or false matches the stored 1 or 0. Rows are
     * ordered by productOrder ascending, and SQLite puts rows with a null productOrder first.
     */
    public static Cursor selectProducts(SQLiteDatabase db, Boolean hasProduct) {
        String selection = null;
        String[] where = null;
        if (hasProduct != null) {
            selection = "has_product = ?";
            where = new String[1];
            where[0] = hasProduct ? "1" : "0";
        }
        return db.query("products", null, selection, where, null, null, "productOrder");
    }

    /**
     * A null id throws before any delete runs.
     */
    public static void removeProduct(SQLiteDatabase db, Long id) {
        db.delete("products", "_id = ?", new String[]{id.toString()});
    }

    /**
     * Returns rows for the exact product and metric pair, possibly more than one.
     */
    public static Cursor selectDownloadedEpub(SQLiteDatabase db, long productId, long metric) {
        return db.query("downloadedEpubs", null, "product_id = ? and metric = ?", new String[]{Long.toString(productId), Long.toString(metric)}, null, null, null);
    }

    /**
     * Returns at most one row: the product's entry with the highest metric, for example metric 7
     * over 3 and 5.
     */
    public static Cursor selectDownloadedEpub(SQLiteDatabase db, long productId) {
        return db.query("downloadedEpubs", null, "product_id = ?", new String[]{Long.toString(productId)}, null, null, "metric DESC", "1");
    }

    /**
     * Empties the whole table, so a later series of insertRelatedAccount calls leaves just the new
     * list.
     */
    public static void deleteRelatedAccounts(SQLiteDatabase db) {
        db.delete("remotePlatforms", null, null);
    }

    public static void insertRelatedAccount(SQLiteDatabase db, String email, String type) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("platformName", type);
        contentValues.put("usedMail", email);
        db.insert("remotePlatforms", null, contentValues);
    }

    /**
     * Throws if clearSearchTable has never created the table. saveIndexResults stores a score of 0
     * for every row, so the score order leaves those rows in no defined order.
     */
    public static Cursor selectSearchResults(SQLiteDatabase database) {
        return database.query("searchResults", null, null, null, null, null, "scoreValue DESC ");
    }

    /**
     * Returns a cursor already moved onto the epub's row, creating an empty row first if none
     * exists, so callers can read columns at once and must close it. If several rows share the
     * epub id, the first one returned is used.
     */
    public static Cursor selectEpubRelatedLocalData(SQLiteDatabase db, long epubId) {
        Cursor cursor = db.query("epubLocalData", null, "epub_id = ?", new String[]{Long.toString(epubId)}, null, null, null);
        int count = cursor.getCount();
        // The counting cursor is closed before the insert, and a second query reads the new row.
        cursor.close();
        if (count == 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("epub_id", epubId);
            db.insert("epubLocalData", null, contentValues);
        }
        cursor = db.query("epubLocalData", null, "epub_id = ?", new String[]{Long.toString(epubId)}, null, null, null);
        cursor.moveToNext();
        return cursor;
    }

    public static void updateEpubLocalData(SQLiteDatabase db, long epubId, ContentValues contentValues) {
        // Reads the row id through a call that may insert a row first, so an update never misses.
        Cursor epubLocalCursor = selectEpubRelatedLocalData(db, epubId);
        // Updates by the row's _id, not by epub_id, so only that one row changes.
        db.update("epubLocalData", contentValues, "_id = ?", new String[]{Long.toString(epubLocalCursor.getLong(epubLocalCursor.getColumnIndex("_id")))});
        epubLocalCursor.close();
    }

    /**
     * Returns one row per item whose href matches, holding the epub metric, the playlist _id and
     * the item _id, in that order. Two columns share the name _id, so read them by index 1 and 2.
     * The joins rely on pli_epub_id holding a playlist _id and pl_epub_id holding an epub metric.
     */
    public static Cursor findEpubPlaylistItemByFileUrl(SQLiteDatabase db, String uri) {
        StringBuffer query = new StringBuffer();
        query.append("select ").
                append("epub").append(".").append("metric").
                append(",").append("pl").append(".").append("_id").
                append(", pli").append(".").append("_id").
                append(" from ").append("epubPlaylistItem").append(" pli").
                append(" join ").append("epubPlaylist").
                append(" pl on pli").append(".").append("pli_epub_id").append(" = pl").append(".").append("_id").
                append(" join ").append("downloadedEpubs").
                append(" epub on pl").append(".").append("pl_epub_id").append(" = epub").append(".").append("metric").
                append(" where pli").append(".").append("pli_href").append(" = ?");
        return db.rawQuery(query.toString(), new String[]{uri});
    }

    /**
     * Inner-joins each playlist of the epub with its items, so a playlist without items yields no
     * rows. Ordering by playlist order and then item order keeps each playlist's rows together,
     * which mapToPlaylistObjects needs.
     */
    public static Cursor selectEpubPlaylists(SQLiteDatabase db, long epubId) {
        StringBuffer query = new StringBuffer();
        query.append("select * from ").append("epubPlaylist").append(" pl ").append("join ").append("epubPlaylistItem").append(" pli on pl").append(".").append("_id").append(" = pli").append(".").append("pli_epub_id").append(" where pl").append(".").append("pl_epub_id").append(" = ? order by pl").append(".").append("pl_orderNb").append(", pli").append(".").append("pli_orderNb");
        return db.rawQuery(query.toString(), new String[]{Long.toString(epubId)});
    }

    /**
     * Same join as selectEpubPlaylists, limited to one playlist id.
     */
    public static Cursor selectEpubPlaylist(SQLiteDatabase db, long playlistId) {
        StringBuffer query = new StringBuffer();
        query.append("select * from ").append("epubPlaylist").append(" pl ").append("join ").append("epubPlaylistItem").append(" pli on pl").append(".").append("_id").append(" = pli").append(".").append("pli_epub_id").append(" where pl").append(".").append("_id").append(" = ? order by pl").append(".").append("pl_orderNb").append(", pli").append(".").append("pli_orderNb");
        return db.rawQuery(query.toString(), new String[]{Long.toString(playlistId)});
    }

    public static List<Playlist> selectEpubPlaylistsAsObj(SQLiteDatabase db, long epubId) {
        return mapToPlaylistObjects(selectEpubPlaylists(db, epubId));
    }

    /**
     * Null when the playlist has no items or does not exist, since then the join yields no rows.
     */
    public static Playlist selectPlaylistAsObj(SQLiteDatabase db, long playlistId) {
        List<Playlist> playlists = mapToPlaylistObjects(selectEpubPlaylist(db, playlistId));
        if (playlists != null && !playlists.isEmpty()) {
            return playlists.get(0);
        }
        return null;
    }

    /**
     * Folds joined rows into playlists, starting a new Playlist whenever pli_epub_id differs from
     * the previous row's. For example, rows with values 4, 4, 7 give two playlists holding two
     * items and one item; unsorted rows 4, 7, 4 would give three. The cursor is closed even if
     * mapping throws.
     */
    @NonNull
    public static List<Playlist> mapToPlaylistObjects(Cursor cursor) {
        List<Playlist> lists;
        try {
            lists = new ArrayList<Playlist>();
            Playlist playlist = null;
            // Starts at -1, so the first row opens a playlist as long as no stored id is -1.
            long lastPlId = -1;
            while (cursor.moveToNext()) {
                long plId = cursor.getLong(cursor.getColumnIndex("pli_epub_id"));
                if (plId != lastPlId) {
                    playlist = new Playlist();
                    // A null pl_primary leaves the playlist's default in place, and downloaded is
                    // set only when pl_downloaded is stored non-zero.
                    if (!cursor.isNull(cursor.getColumnIndex("pl_primary"))) {
                        playlist.setDefaultPlaylist(cursor.getInt(cursor.getColumnIndex("pl_primary")) != 0);
                    }
                    playlist.setName(cursor.getString(cursor.getColumnIndex("pl_name")));
                    playlist.setDbId(plId);
                    if (!cursor.isNull(cursor.getColumnIndex("pl_downloaded")) && cursor.getInt(cursor.getColumnIndex("pl_downloaded")) != 0) {
                        playlist.setDownloaded(true);
                    }
                    lastPlId = plId;
                    lists.add(playlist);
                    playlist.setItems(new ArrayList<PlaylistItem>());
                }
                PlaylistItem item = mapToPlaylistItem(cursor);
                playlist.getItems().add(item);
            }
        } finally {
            cursor.close();
        }
        return lists;
    }

    @NonNull
    private static PlaylistItem mapToPlaylistItem(Cursor cursor) {
        PlaylistItem item = new PlaylistItem();
        item.setHref(cursor.getString(cursor.getColumnIndex("pli_href")));
        item.setDescription(cursor.getString(cursor.getColumnIndex("pli_desc")));
        item.setDbId(cursor.getLong(cursor.getColumnIndex("_id")));
        if (!cursor.isNull(cursor.getColumnIndex("pli_download_task_id"))) {
            item.setDownloadId(cursor.getLong(cursor.getColumnIndex("pli_download_task_id")));
        }
        if (!cursor.isNull(cursor.getColumnIndex("pli_local_href"))) {
            item.setLocalHref(cursor.getString(cursor.getColumnIndex("pli_local_href")));
        }

        if (!cursor.isNull(cursor.getColumnIndex("pli_downloaded"))) {
            item.setDownloaded(cursor.getInt(cursor.getColumnIndex("pli_downloaded")) != 0);
        }
        return item;
    }

    /**
     * Logs every row of the table at info level.
     */
    public static void dumpTable(SQLiteDatabase db, String table) {
        // The first logged lines name the table and its columns, then each row follows on its own
        // line, with fields separated by a tab, a bar and a tab.
        Cursor cursor = db.query(table, null, null, null, null, null, null);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            builder.append(cursor.getColumnName(i)).append("\t|\t");
        }
        Log.i("DUMP_TABLE", "table " + table);
        Log.i("DUMP_TABLE", builder.toString());
        while (cursor.moveToNext()) {
            builder = new StringBuilder();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                builder.append(cursor.getString(i)).append("\t|\t");
            }
            Log.i("DUMP_TABLE", builder.toString());
        }
        cursor.close();
    }

    /**
     * Returns the first item whose href matches exactly, or null. The finally block closes the
     * cursor on both paths.
     */
    public static PlaylistItem findPlaylistItemByUri(SQLiteDatabase db, String fileUrl) {
        Cursor cursor = db.query("epubPlaylistItem", null, "pli_href = ?", new String[]{fileUrl}, null, null, null);
        try {
            if (cursor.moveToNext()) {
                return mapToPlaylistItem(cursor);
            }
        } finally {
            cursor.close();
        }
        return null;
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        // products._id is a plain primary key, not autoincrement, because mapProductValues always
        // supplies it.
        db.execSQL("CREATE TABLE products(" +
                "_id integer primary key," +
                "metricId integer," +
                "name text," +
                "description text," +
                "has_product boolean," +
                "not_assigned_shares integer," +
                "current_device_assigned boolean," +
                "productOrder integer," +
                "productCategories text" +
                ");");
        db.execSQL("CREATE TABLE downloadedEpubs(" +
                "_id integer primary key autoincrement," +
                "product_id integer," +
                "metric integer," +
                "downloaded boolean," +
                "mnb blob" +
                ");");
        db.execSQL("CREATE TABLE remotePlatforms(" +
                "_id integer primary key autoincrement," +
                "platformName text," +
                "usedMail text" +
                ");");
        db.execSQL("CREATE TABLE epubLocalData (" +
                "_id integer primary key autoincrement," +
                "epub_id integer," +
                "font_scale integer," +
                "resource_nb integer," +
                "resource_offset integer" +
                ");");

        // The raw SQL tables are built first, then ORMLite creates its tables through
        // connectionSource. searchResults is left to clearSearchTable.
        addPaylistsStruct(db);
        addCspa(db, connectionSource);
        addNotifications(db, connectionSource);
    }

    /**
     * A failure is printed and swallowed, so creating the database still succeeds without this
     * table.
     */
    private void addNotifications(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, AppNotification.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the model tables in this order. The first exception is printed and skips the
     * remaining ones, but the database still opens.
     */
    private void addCspa(SQLiteDatabase db, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, Chapter.class);
            TableUtils.createTable(connectionSource, Exercise.class);
            TableUtils.createTable(connectionSource, ExerciseSession.class);
            TableUtils.createTable(connectionSource, LangSet.class);
            TableUtils.createTable(connectionSource, PersonChapter.class);
            TableUtils.createTable(connectionSource, PersonExercise.class);
            TableUtils.createTable(connectionSource, PersonQuestion.class);
            TableUtils.createTable(connectionSource, PersonSection.class);
            TableUtils.createTable(connectionSource, Question.class);
            TableUtils.createTable(connectionSource, Section.class);
            TableUtils.createTable(connectionSource, SessionQuestion.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each step checks oldVersion alone, so an old file runs every later step in order. For
     * example, from version 4 it adds the model tables, the product columns and the notifications
     * table; from version 7, only the last two.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // epubLocalData came with version 2.
        if (oldVersion < 2) {
            db.execSQL("CREATE TABLE epubLocalData (" +
                    "_id integer primary key autoincrement," +
                    "epub_id integer," +
                    "font_scale integer," +
                    "resource_nb integer," +
                    "resource_offset integer" +
                    ");");
        }
        if(oldVersion < 3){
            addPaylistsStruct(db);
        }
        if(oldVersion < 5){
            addCspa(db, connectionSource);
        }
        if (oldVersion < 9){
            // Adds the two product columns that onCreate includes but older product tables lack.
            addProductOrderColumns(db);
        }
        if(oldVersion < 10){
            addNotifications(db, connectionSource);
        }
    }

    private void addProductOrderColumns(SQLiteDatabase db) {
        safeExec(db, "ALTER TABLE products ADD COLUMN productOrder integer;");
        safeExec(db, "ALTER TABLE products ADD COLUMN productCategories text;");
    }

    /**
     * Prints and ignores any failure, so a failing ALTER, for example on a column already present,
     * does not stop the upgrade.
     */
    private void safeExec(SQLiteDatabase db, String s) {
        try{
            db.execSQL(s);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The joins in this class match pli_epub_id to epubPlaylist._id, so it stores a playlist id;
     * pl_epub_id is matched to downloadedEpubs.metric.
     */
    private void addPaylistsStruct(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE epubPlaylist (" +
                "_id integer primary key autoincrement," +
                "pl_downloadable boolean," +
                "pl_downloaded boolean," +
                "pl_epub_id integer," +
                "pl_name text," +
                "pl_orderNb integer," +
                "pl_extern_id text," +
                "pl_primary boolean" +
                ");");

        db.execSQL("CREATE TABLE epubPlaylistItem (" +
                "_id integer primary key autoincrement," +
                "pli_desc text," +
                "pli_downloaded boolean," +
                "pli_href text," +
                "pli_orderNb integer," +
                "pli_epub_id integer," +
                "pli_download_task_id integer," +
                "pli_local_href text" +
                ");");
    }

    /**
     * Removes the whole database file, so every table goes, not only the account rows.
     */
    public void deleteAccountData() {
        context.deleteDatabase("cdrm");

    }

    /**
     * Dropping and recreating the table empties old results and makes sure it exists for
     * selectSearchResults and saveIndexResults.
     */
    public void clearSearchTable() {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("drop table if exists searchResults");
        db.execSQL("create table searchResults ( " +
                "_id integer primary key autoincrement," +
                "resultLocation text," +
                "resourceUrl text," +
                "scoreValue double" +
                ");");
        db.close();
    }

    /**
     * Inserts one row per location for the given resource with a score of 0, reusing one compiled
     * statement inside a single transaction. An empty list commits nothing. An exception skips
     * setTransactionSuccessful, so endTransaction rolls back every row. The database is closed in
     * all cases.
     */
    public void saveIndexResults(String packageResourceUrl, List<Integer> locations) {
        SQLiteDatabase database = getWritableDatabase();
        SQLiteStatement statement;
        try {
            String sql = "insert into "
                    + "searchResults"
                    + " ("
                    + "resultLocation"
                    + ","
                    + "resourceUrl"
                    + ","
                    + "scoreValue"
                    + ")"
                    + " values (?,?,?);";
            statement = database.compileStatement(sql);
            database.beginTransaction();
            for (Integer location : locations) {
                statement.clearBindings();
                statement.bindLong(1, location);
                statement.bindString(2, packageResourceUrl);
                statement.bindDouble(3, 0);
                statement.execute();
            }
            statement.close();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            database.close();
        }
    }
}
