package pl.zalnorel.callan.callandigitalbooks.services;

import android.content.Context;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Audio recording for the exercise screen; so far it only holds its context.
 */
@EBean
public class MediaRecordingService {

    /**
     * AndroidAnnotations fills this with the context the bean was created from.
     */
    @RootContext
    Context context;

}
