/*
 * Holds one reference id together with its platform, an enum from the ProductReference model;
 * ApiProduct keeps a list of these.
 */
package pl.zalnorel.callan.casa.web.api.casa;

import pl.zalnorel.callan.casa.dbModel.casa.ProductReference;

public class ApiProductReference extends ApiBase {
    private String referenceId;
    private ProductReference.Platform platform;

    public ProductReference.Platform getPlatform() {
        return platform;
    }

    public void setPlatform(ProductReference.Platform platform) {
        this.platform = platform;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }
}
