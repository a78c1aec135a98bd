/*
 * Extends FilterBase with criteria for SpProcess records: search text, lead and learning unit ids,
 * a presence flag for each, an opened-only flag, and two lists of SpProcess states, one named
 * states and one named skipStates. The accessors do no validation, and nothing here stops one
 * state from appearing in both lists.
 */
package pl.zalnorel.callan.casa.web.api.casa.filters;

import java.util.List;

import pl.zalnorel.callan.casa.dbModel.sp.SpProcess;
import pl.zalnorel.callan.casa.filter.FilterBase;

public class SpProcessFilter extends FilterBase {
    private String search;
    /**
     * Each id has a matching Boolean presence flag below; both may be set, and no check here
     * relates them.
     */
    private Long leadId;
    private Long learningUnitId;
    private Boolean hasLead;
    private Boolean hasLearningUnit;
    /**
     * This field is primitive, so it defaults to false, while hasLead and hasLearningUnit stay
     * null until set.
     */
    private boolean teacherSetAssesmentOpenedOnly;
    /**
     * The lists are stored by reference, so later changes to the caller's list show through the
     * getters.
     */
    private List<SpProcess.SpProcessState> states;
    private List<SpProcess.SpProcessState> skipStates;
    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public Long getLeadId() {
        return leadId;
    }

    public void setLeadId(Long leadId) {
        this.leadId = leadId;
    }

    public Long getLearningUnitId() {
        return learningUnitId;
    }

    public void setLearningUnitId(Long learningUnitId) {
        this.learningUnitId = learningUnitId;
    }

    public Boolean getHasLead() {
        return hasLead;
    }

    public void setHasLead(Boolean hasLead) {
        this.hasLead = hasLead;
    }

    public Boolean getHasLearningUnit() {
        return hasLearningUnit;
    }

    public void setHasLearningUnit(Boolean hasLearningUnit) {
        this.hasLearningUnit = hasLearningUnit;
    }

    public boolean isTeacherSetAssesmentOpenedOnly() {
        return teacherSetAssesmentOpenedOnly;
    }

    public void setTeacherSetAssesmentOpenedOnly(boolean teacherSetAssesmentOpenedOnly) {
        this.teacherSetAssesmentOpenedOnly = teacherSetAssesmentOpenedOnly;
    }

    public List<SpProcess.SpProcessState> getStates() {
        return states;
    }

    public void setStates(List<SpProcess.SpProcessState> states) {
        this.states = states;
    }

    public List<SpProcess.SpProcessState> getSkipStates() {
        return skipStates;
    }

    public void setSkipStates(List<SpProcess.SpProcessState> skipStates) {
        this.skipStates = skipStates;
    }
}
