package pl.zalnorel.callan.callandigitalbooks.fragments;

import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;

import pl.zalnorel.callan.callandigitalbooks.R;

@EFragment(R.layout.fragment_progress_bar)
public class ProgressBarFragment
    extends Fragment
{

    public static final String ACTION_BACKGROUND_WORK = "pl.zalnorel.callan.callanbooks.BACKGROUND_WORK";

    /**
     * The Handler is created on the thread that builds the fragment, so hideProgressBar runs on
     * that looper.
     */
    private Handler handler = new Handler();

    @ViewById
    ProgressBar mainProgress;

    private Runnable hideProgressBar = new Runnable() {
        @Override
        public void run() {
            // This can run after the view has been destroyed, so a null bar is skipped.
            if (mainProgress == null) {
                return;
            }
            mainProgress.setVisibility(View.GONE);
        }
    };

    /**
     * Each event shows the bar and restarts the 2000 ms hide timer. The bar stays visible until 2
     * s after the last event. The receiver outlives the view, so an event without a view is skipped.
     */
    @Receiver(actions = ACTION_BACKGROUND_WORK, local = true)
    public void onBackgroundWorkEvent() {
        if (mainProgress == null) {
            return;
        }
        mainProgress.setVisibility(View.VISIBLE);
        handler.removeCallbacks(hideProgressBar);
        handler.postDelayed(hideProgressBar, 2000);
    }
}
