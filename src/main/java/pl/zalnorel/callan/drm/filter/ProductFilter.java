/*
 * Holds deleted, publicated, fetchCurrentVersion and fetchRelatedIntegratedProducts as get/set
 * properties on top of FilterBase. Each is a boxed Boolean that starts null, so a reader can tell
 * a criterion that was never set from one set to false.
 */
package pl.zalnorel.callan.drm.filter;

public class ProductFilter extends FilterBase {
    private Boolean deleted;
    private Boolean publicated;
    private Boolean fetchCurrentVersion;
    private Boolean fetchRelatedIntegratedProducts;

    public Boolean getFetchRelatedIntegratedProducts() {
        return fetchRelatedIntegratedProducts;
    }

    public void setFetchRelatedIntegratedProducts(Boolean fetchRelatedIntegratedProducts) {
        this.fetchRelatedIntegratedProducts = fetchRelatedIntegratedProducts;
    }

    public Boolean getFetchCurrentVersion() {

        return fetchCurrentVersion;
    }

    public void setFetchCurrentVersion(Boolean fetchCurrentVersion) {
        this.fetchCurrentVersion = fetchCurrentVersion;
    }

    public Boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public Boolean getPublicated() {
        return publicated;
    }

    public void setPublicated(Boolean publicated) {
        this.publicated = publicated;
    }
}
