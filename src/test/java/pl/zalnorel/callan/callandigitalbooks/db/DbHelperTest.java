package pl.zalnorel.callan.callandigitalbooks.db;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

@RunWith(RobolectricTestRunner.class)
public class DbHelperTest {

    /** At the app's first start its screens and services open the new database at once, each with its own helper. */
    @Test
    public void helpersOpeningTheNewDatabaseAtOnceCreateItOnce() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ExecutorService pool = Executors.newFixedThreadPool(4);
        List<Future<?>> openings = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            openings.add(pool.submit((Callable<Object>) () -> new DbHelper(context).getWritableDatabase()));
        }
        for (Future<?> opening : openings) {
            opening.get();
        }
        pool.shutdown();
    }
}
