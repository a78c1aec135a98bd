/*
 * Extends FilterBase with renewal criteria: a single RenewalProcess status, collections of
 * learning unit ids and process states, a follow-up flag, a search text and a country string. The
 * setters store references as passed, and the getters return them unchanged.
 */
package pl.zalnorel.callan.casa.web.api.casa.filters;

import java.util.Collection;

import pl.zalnorel.callan.casa.dbModel.renewal.RenewalProcess;
import pl.zalnorel.callan.casa.filter.FilterBase;

public class RenewalFilter extends FilterBase {

    private RenewalProcess.Status status;

    /**
     * The collections are held by reference, not copied, so if a caller changes its collection
     * after setting it, later getter calls see that change.
     */
    private Collection<Long> relatedLearningUnits;
    private Collection<RenewalProcess.RenewalProcessState> states;
    /**
     * A boxed Boolean, so it stays null until set.
     */
    private Boolean followUp;
    private String search;
    private String country;
    public RenewalProcess.Status getStatus() {
        return status;
    }

    public void setStatus(RenewalProcess.Status status) {
        this.status = status;
    }

    public Collection<Long> getRelatedLearningUnits() {
        return relatedLearningUnits;
    }

    public void setRelatedLearningUnits(Collection<Long> relatedLearningUnits) {
        this.relatedLearningUnits = relatedLearningUnits;
    }

    public Collection<RenewalProcess.RenewalProcessState> getStates() {
        return states;
    }

    public void setStates(Collection<RenewalProcess.RenewalProcessState> states) {
        this.states = states;
    }

    public Boolean getFollowUp() {
        return followUp;
    }

    public void setFollowUp(Boolean followUp) {
        this.followUp = followUp;
    }

    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
