/*
 * Extends FilterBase with two independent string properties, filter and secretCode, each read and
 * written through a plain getter and setter.
 */
package pl.zalnorel.callan.casa.web.api.casa.filters;

import pl.zalnorel.callan.casa.filter.FilterBase;

public class FilesFilter extends FilterBase {

    /**
     * Both fields stay null until set, and nothing here trims or validates them.
     */
    private String filter;
    private String secretCode;

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public String getSecretCode() {
        return secretCode;
    }

    public void setSecretCode(String secretCode) {
        this.secretCode = secretCode;
    }
}
