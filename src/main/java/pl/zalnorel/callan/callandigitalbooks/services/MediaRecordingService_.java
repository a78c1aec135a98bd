/*
 * Creates MediaRecordingService instances by storing the given Context and copying it into the
 * inherited context field. getInstance_ always returns a new instance, and rebind swaps the
 * context by repeating the same copy.
 */
package pl.zalnorel.callan.callandigitalbooks.services;

import android.content.Context;

public final class MediaRecordingService_
    extends MediaRecordingService {

    private Context context_;

    private MediaRecordingService_(Context context) {
        this.context_ = context;
        init_();
    }

    public static MediaRecordingService_ getInstance_(Context context) {
        return new MediaRecordingService_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
