package pl.zalnorel.callan.callandigitalbooks;

import android.annotation.SuppressLint;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import java.io.IOException;
import java.io.InputStream;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import pl.zalnorel.callan.callandigitalbooks.db.services.CspaBridge;
import pl.zalnorel.callan.callandigitalbooks.db.services.CspaBridgeServiceSimple.SessionDefinitionRequest;
import pl.zalnorel.callan.callandigitalbooks.db.services.CspaBridgeServiceSimple.SessionQuestionDefinition;
import pl.zalnorel.callan.callandigitalbooks.utils.ExercisesWebClient;
import pl.zalnorel.callan.casa.web.api.cspa.ApiExerciseSession;

/**
 * Plays one exercise: the exercise page from the app's assets runs in a WebView and keeps its
 * session through the cspaBridge JavaScript interface. The page closing the session closes the
 * screen.
 */
@EActivity(R.layout.activity_play_exercise)
public class PlayExerciseActivity extends FragmentActivity {

    /**
     * Served from the assets as index.html by ExercisesWebClient; the page reads the exercise id
     * from the query.
     */
    private static final String EXERCISE_PAGE_URL = "http://cspaapp/index.html?exerciseId=";
    /**
     * The page reaches the bridge under this name, as window.cspaBridge.
     */
    private static final String BRIDGE_JS_NAME = "cspaBridge";

    @Extra
    Long exerciseId;

    @ViewById
    WebView exerciseWebView;

    @Bean
    CspaBridge cspaBridge;

    /**
     * Bridge calls arrive on the WebView's JavaScript thread, so closing is posted to the UI
     * thread.
     */
    private final CspaBridge.Listener bridgeListener = new CspaBridge.Listener() {
        @Override
        public void onClose() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        // Session events need no action on this screen. Only the page closing the session matters.
        @Override
        public void sessionCreated(ApiExerciseSession session) {
        }

        @Override
        public void sessionQuestionRequested(SessionDefinitionRequest question, SessionQuestionDefinition result) {
        }
    };

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @AfterViews
    void prepareWebView() {
        // Without the extra the screen closes before anything is loaded.
        if (exerciseId == null) {
            finish();
            return;
        }

        ExercisesWebClient webClient = new ExercisesWebClient();
        // Requests are answered from the app's assets, by the path the web client passes.
        webClient.setResourceStreamProvider(new ExercisesWebClient.ResourceStreamProvider() {
            @Override
            public InputStream open(String path) throws IOException {
                return getAssets().open(path);
            }
        });
        exerciseWebView.setWebViewClient(webClient);
        // The exercise page and the bridge need JavaScript enabled.
        exerciseWebView.getSettings().setJavaScriptEnabled(true);

        cspaBridge.setListener(bridgeListener);
        // Added before the page loads, so the page finds it from its first script on.
        exerciseWebView.addJavascriptInterface(cspaBridge, BRIDGE_JS_NAME);
        exerciseWebView.loadUrl(EXERCISE_PAGE_URL + exerciseId);
    }

    @Override
    protected void onDestroy() {
        // Null when the views were never bound. The WebView is destroyed before super.onDestroy.
        if (exerciseWebView != null) {
            exerciseWebView.destroy();
        }
        super.onDestroy();
    }
}
