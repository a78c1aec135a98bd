/*
 * Extends FilterBase with a person id, a learning unit id and three flags that narrow privilege
 * searches; the accessors only read and write these fields.
 */
package pl.zalnorel.callan.casa.web.api.casa.filters;

import pl.zalnorel.callan.casa.filter.FilterBase;

public class PrivilegeSearchFilter extends FilterBase {
    private Long personId;
    /**
     * This is a boxed Boolean, so unlike the two primitive flags below it can stay null when never
     * set.
     */
    private Boolean onlyActiveSchools;
    /**
     * These primitive flags default to false, and nothing here stops both from being true at once.
     */
    private boolean searchForOrganizationsOnly;
    private boolean schoolsOnly;
    private Long learningUnitId;

    public Long getLearningUnitId() {
        return learningUnitId;
    }

    public void setLearningUnitId(Long learningUnitId) {
        this.learningUnitId = learningUnitId;
    }

    public Long getPersonId() {
        return personId;
    }

    public void setPersonId(Long personId) {
        this.personId = personId;
    }

    public Boolean getOnlyActiveSchools() {
        return onlyActiveSchools;
    }

    public void setOnlyActiveSchools(Boolean onlyActiveSchools) {
        this.onlyActiveSchools = onlyActiveSchools;
    }

    public boolean isSearchForOrganizationsOnly() {
        return searchForOrganizationsOnly;
    }

    public void setSearchForOrganizationsOnly(boolean searchForOrganizationsOnly) {
        this.searchForOrganizationsOnly = searchForOrganizationsOnly;
    }

    public boolean isSchoolsOnly() {
        return schoolsOnly;
    }

    public void setSchoolsOnly(boolean schoolsOnly) {
        this.schoolsOnly = schoolsOnly;
    }
}
