package pl.zalnorel.callan.callandigitalbooks;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as its host does, from a clean state: the launcher activity, which sends a user without a session to
 * the login screen, against the stand-in server on this machine. Prints the screen's texts and saves a screenshot
 * (README: the start command).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Rule
    public StandInRule standIn = new StandInRule();

    @Test
    public void launcherShowsLoginScreenWhenLoggedOut() throws Exception {
        // Shows which local ports this run's server uses.
        System.out.println("Stand-in server: " + standIn.server.getMobileRootUrl() + " and " + standIn.server.getCspaRootUrl());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity launcher = Robolectric.buildActivity(BookListActivity_.class, launch).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The launcher must finish itself and not stay open under the login screen.
        assertTrue(launcher.isFinishing());

        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertNotNull(login.findViewById(R.id.loginEmail));
        assertNotNull(login.findViewById(R.id.loginPassword));
        assertNotNull(login.findViewById(R.id.loginButton));

        View root = login.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Screen " + login.getClass().getSimpleName() + ": " + texts);
        // The size comes from the layout done in setup; a width or height of 0 would make
        // createBitmap throw.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The relative path resolves against the working directory of the test run.
        File file = new File("target/screenshots/login.png").getAbsoluteFile();
        // The directory is created first because FileOutputStream does not create missing parent
        // directories.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file);
    }

    private static void collectTexts(View view, List<String> texts) {
        // Only visible text views are listed, but the recursion below still enters groups that are
        // themselves hidden.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            TextView text = (TextView) view;
            // An empty field shows its hint in brackets, e.g. an empty email box appears as "["
            // plus its hint plus "]"; a null hint gives "[null]".
            texts.add(text.getText().length() > 0 ? text.getText().toString() : "[" + text.getHint() + "]");
        }
        if (view instanceof ViewGroup) {
            // Walks the children depth-first, so texts come in drawing order.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
