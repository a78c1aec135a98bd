/*
 * Runs once per process start. It configures the shared image loader, wipes stored account data
 * when the user is logged in but the soft id check fails, and schedules an hourly exercise sync
 * through AlarmManager. deleteApplicationData reads product ids from the database to remove each
 * product's covers and epubs. Only after that does it clear the account rows, both preference
 * files and the properties, because the files can only be found through those rows.
 */
package pl.zalnorel.callan.callandigitalbooks;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import pl.zalnorel.callan.callandigitalbooks.db.DbHelper;
import pl.zalnorel.callan.callandigitalbooks.db.FilesystemHelper;
import pl.zalnorel.callan.callandigitalbooks.db.PropertiesHelper;
import pl.zalnorel.callan.callandigitalbooks.services.CspaService_;

public class BookApplication extends Application{
    @Override
    public void onCreate() {
        super.onCreate();
        // Images are cached in memory and on disk by default for every display call that does not
        // pass its own options.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // Four loader threads; the disk cache is capped at 1000 files or 50 * 1024 * 1024 =
        // 52,428,800 bytes.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPoolSize(4)
                .diskCacheFileCount(1000)
                .diskCacheSize(50 * 1024 * 1024)
                .defaultDisplayImageOptions(options)
                .build();

        // The loader must be initialised here, before any screen asks it to display an image.
        ImageLoader.getInstance().init(config);

        PropertiesHelper properties = new PropertiesHelper(getApplicationContext());

        //Logged in but the soft id no longer matches: delete old application data.
        if (properties.amILoggedIn() && !properties.verifySoftIdIntegrity()){
            deleteApplicationData();
        }

        //Sync exercises periodically
        AlarmManager scheduler = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
        if(scheduler != null) {
            // The generated service builder produces an intent whose syncExercises extra is true,
            // so each alarm starts an exercise sync.
            Intent i = CspaService_.intent(getApplicationContext()).syncExercises(true).get();
            // With request code 1 and FLAG_CANCEL_CURRENT, an earlier matching PendingIntent is
            // cancelled and replaced by one that carries this intent.
            PendingIntent pi = PendingIntent.getService(getApplicationContext(), 1, i, PendingIntent.FLAG_CANCEL_CURRENT);

            // Removes any alarm set by an earlier process start with a matching intent, so
            // restarts do not stack repeating alarms.
            scheduler.cancel(pi);
            long syncInterval = AlarmManager.INTERVAL_HOUR;
            // The first run comes about 60000 ms after now, then about hourly; inexact timing lets
            // the system batch it, and RTC does not wake a sleeping device.
            scheduler.setInexactRepeating(AlarmManager.RTC, 60000 + System.currentTimeMillis(), syncInterval, pi);
        }
    }

    public void deleteApplicationData(){
        DbHelper dbHelper = new DbHelper(getApplicationContext());
        FilesystemHelper filesystemHelper = new FilesystemHelper(getApplicationContext());

        //Delete files
        Cursor c;
        // Files are deleted while the product rows still exist, since those rows are the only
        // source of the product ids.
        c = DbHelper.selectProducts(dbHelper.getReadableDatabase(), null);
        try{
            while(c.moveToNext()){
                long productId = c.getLong(c.getColumnIndex("_id"));
                filesystemHelper.deleteProductCovers(productId);
                filesystemHelper.deleteProductEpubs(productId);
            }
        }finally {
            // The finally block closes the cursor even if a delete throws.
            if(c != null){
                c.close();
            }
        }

        //Clear db
        dbHelper.deleteAccountData();
        dbHelper.close();

        //Clear preferences
        getSharedPreferences("CspaPrefs", MODE_PRIVATE).edit().clear().commit();
        getSharedPreferences("Prefs", MODE_PRIVATE).edit().clear().commit();

        PropertiesHelper properties = new PropertiesHelper(getApplicationContext());
        properties.deleteAccountData();
    }
}
