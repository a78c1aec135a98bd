/*
 * Extends FilterBase with a free-text search string and a type taken from
 * SpLeadActivity.ActivityType, both kept as plain properties with no checks.
 */
package pl.zalnorel.callan.casa.web.api.casa.filters;

import pl.zalnorel.callan.casa.dbModel.sp.SpLeadActivity;
import pl.zalnorel.callan.casa.filter.FilterBase;

public class LeadActivityFilter extends FilterBase {
    private String search;
    /**
     * This enum-typed field defaults to null when it is never set.
     */
    private SpLeadActivity.ActivityType type;

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public SpLeadActivity.ActivityType getType() {
        return type;
    }

    public void setType(SpLeadActivity.ActivityType type) {
        this.type = type;
    }
}
