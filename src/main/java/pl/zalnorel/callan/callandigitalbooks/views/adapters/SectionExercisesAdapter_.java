/*
 * Subclass created through getInstance_, which stores the Context in context_; init_ is empty, so
 * rebind only replaces the stored context and changes nothing else.
 */
package pl.zalnorel.callan.callandigitalbooks.views.adapters;

public final class SectionExercisesAdapter_
    extends SectionExercisesAdapter
{

    private android.content.Context context_;

    private SectionExercisesAdapter_(android.content.Context context) {
        context_ = context;
        init_();
    }

    public static SectionExercisesAdapter_ getInstance_(android.content.Context context) {
        return new SectionExercisesAdapter_(context);
    }

    public void rebind(android.content.Context context) {
        context_ = context;
        init_();
    }

    private void init_() {
    }

}
