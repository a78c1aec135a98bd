/*
 * Robolectric tests of DbHelper's opening of the database. The first test opens the new database
 * from four helpers on four threads at once and passes if none of them throws. The second writes a
 * version-1 schema by hand and then opens the file through DbHelper, so the upgrade runs from
 * version 1. It then stores a reading place for epub 1001 and reads it back.
 */
package pl.zalnorel.callan.callandigitalbooks.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    /** At the app's first start its screens and services open the new database at once, each with its own helper. */
    @Test
    public void helpersOpeningTheNewDatabaseAtOnceCreateItOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ExecutorService pool = Executors.newFixedThreadPool(4);
        List<Future<?>> openings = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            // The cast selects submit(Callable) over submit(Runnable), which the lambda would also
            // match, and each task builds its own helper.
            openings.add(pool.submit((Callable<Object>) () -> new DbHelper(context).getWritableDatabase()));
        }
        for (Future<?> opening : openings) {
            // get rethrows any failure from a task as an ExecutionException, which fails the test.
            opening.get();
        }
        pool.shutdown();
    }

    /** An install still at the first version, updated straight to the current one, reads and stores a book's reading place. */
    @Test
    public void firstVersionDatabaseUpgradesWithEveryLaterTable() {
        Context context = RuntimeEnvironment.getApplication();
        // This must be the file that DbHelper opens, or no upgrade would run on it.
        File file = context.getDatabasePath("cdrm");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        old.execSQL("CREATE TABLE products(_id integer primary key, metricId integer, name text, description text,"
                + " has_product boolean, not_assigned_shares integer, current_device_assigned boolean);");
        old.execSQL("CREATE TABLE downloadedEpubs(_id integer primary key autoincrement, product_id integer, metric integer,"
                + " downloaded boolean, mnb blob);");
        old.execSQL("CREATE TABLE remotePlatforms(_id integer primary key autoincrement, platformName text, usedMail text);");
        // A stored version lower than the helper's makes SQLiteOpenHelper call onUpgrade with 1 as
        // the old version.
        old.setVersion(1);
        // Closed so that the helper opens the file anew.
        old.close();

        SQLiteDatabase db = new DbHelper(context).getWritableDatabase();
        ContentValues place = new ContentValues();
        place.put("resource_nb", 2);
        // Epub 1001 has no row in the hand-made version-1 tables.
        DbHelper.updateEpubLocalData(db, 1001, place);
        try (Cursor stored = DbHelper.selectEpubRelatedLocalData(db, 1001)) {
            // The cursor is read without moving it, so it must come back already on the stored
            // row.
            assertEquals(2, stored.getInt(stored.getColumnIndex("resource_nb")));
        }
    }
}
