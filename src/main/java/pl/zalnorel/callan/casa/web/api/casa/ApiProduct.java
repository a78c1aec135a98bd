/*
 * Describes a product by name and product code, together with a list of references that each name
 * a platform and an id on it.
 */
package pl.zalnorel.callan.casa.web.api.casa;

import java.util.List;

public class ApiProduct extends ApiBase {
    private String name;
    private String productCode;
    /**
     * The list is kept by reference and stays null, not empty, until set.
     */
    private List<ApiProductReference> references;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ApiProductReference> getReferences() {
        return references;
    }

    public void setReferences(List<ApiProductReference> references) {
        this.references = references;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }
}
