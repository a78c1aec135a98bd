/*
 * Holds systemId, associated and productId as get/set properties on top of FilterBase. associated
 * is a boxed Boolean, so besides true and false it is null when never set.
 */
package pl.zalnorel.callan.drm.filter;

public class IntegratedProductsFilter extends FilterBase {
    private String systemId;
    private Boolean associated;
    private String productId;

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public Boolean getAssociated() {
        return associated;
    }

    public void setAssociated(Boolean associated) {
        this.associated = associated;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
