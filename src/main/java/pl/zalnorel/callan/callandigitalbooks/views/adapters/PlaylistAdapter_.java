/*
 * Subclass created through getInstance_; init_ copies the given Context into the inherited context
 * field, so rebind with a new Context also updates that field.
 */
package pl.zalnorel.callan.callandigitalbooks.views.adapters;

public final class PlaylistAdapter_
    extends PlaylistAdapter
{

    private android.content.Context context_;

    private PlaylistAdapter_(android.content.Context context) {
        context_ = context;
        init_();
    }

    public static PlaylistAdapter_ getInstance_(android.content.Context context) {
        return new PlaylistAdapter_(context);
    }

    private void init_() {
        context = context_;
    }

    public void rebind(android.content.Context context) {
        context_ = context;
        init_();
    }

}
