/*
 * Holds one spine itemref: the id it refers to, whether it is linear (true unless set otherwise),
 * and the manifest item that OpfHandler.getBook resolves from that id, which is null if none
 * matches.
 */
package pl.zalnorel.callan.drm.book;

public class SpineItem {
    private String idRef;

    private ManifestItem relatedItem;

    private boolean linear = true;

    public String getIdRef() {
        return idRef;
    }

    public void setIdRef(String idRef) {
        this.idRef = idRef;
    }

    public ManifestItem getRelatedItem() {
        return relatedItem;
    }

    public void setRelatedItem(ManifestItem relatedItem) {
        this.relatedItem = relatedItem;
    }

    public boolean isLinear() {
        return linear;
    }

    public void setLinear(boolean linear) {
        this.linear = linear;
    }
}
