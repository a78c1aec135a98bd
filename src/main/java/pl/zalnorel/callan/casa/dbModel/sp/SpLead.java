/*
 * Models a sales lead as a JPA entity that Hibernate Search indexes. A lead holds its status,
 * current data version, latest activity, create and modify events and an optional learning unit.
 * The data and learning unit are embedded in the lead's index entry, so a lead search matches the
 * name, comment, country and city fields marked on SpLeadData.
 */
package pl.zalnorel.callan.casa.dbModel.sp;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;

import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;

import pl.zalnorel.callan.casa.dbModel.BaseBean;
import pl.zalnorel.callan.casa.dbModel.casa.LearningUnit;

@Entity
@Indexed
public class SpLead extends BaseBean {

    public enum Status {
        ACTIVE,
        NO_FURTHER,
        SCHOOL_PROCESS_STARTED,
        RT_PROCESS_STARTED
    }

    private Status status;

    /**
     * This is an owning one-to-one. SpLeadData.lead is a separate column, so pointing a lead at
     * new data does not update that back-link; both must be set.
     */
    @OneToOne(fetch = FetchType.EAGER)
    @IndexedEmbedded
    private SpLeadData data;

    @ManyToOne(fetch = FetchType.EAGER)
    private SpLeadActivity latestActivity;

    @ManyToOne(fetch = FetchType.EAGER)
    private SpEvent createEvent;

    @ManyToOne(fetch = FetchType.EAGER)
    private SpEvent modifyEvent;

    @OneToOne
    @IndexedEmbedded
    private LearningUnit learningUnit;

    public SpEvent getCreateEvent() {
        return createEvent;
    }

    public void setCreateEvent(SpEvent createEvent) {
        this.createEvent = createEvent;
    }

    public SpEvent getModifyEvent() {
        return modifyEvent;
    }

    public void setModifyEvent(SpEvent modifyEvent) {
        this.modifyEvent = modifyEvent;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public SpLeadData getData() {
        return data;
    }

    public void setData(SpLeadData data) {
        this.data = data;
    }

    public SpLeadActivity getLatestActivity() {
        return latestActivity;
    }

    public void setLatestActivity(SpLeadActivity latestActivity) {
        this.latestActivity = latestActivity;
    }

    public LearningUnit getLearningUnit() {
        return learningUnit;
    }

    public void setLearningUnit(LearningUnit learningUnit) {
        this.learningUnit = learningUnit;
    }

    @Override
    public String toString() {
        // Activity and events are left out. The data prints through SpLeadData.toString, which
        // omits its lead, so this does not recurse.
        return "SpLead [" + (status != null ? "status=" + status + ", " : "")
                + (data != null ? "data=" + data + ", " : "")
                + (learningUnit != null ? "learningUnit=" + learningUnit + ", " : "")
                + (getId() != null ? "getId()=" + getId() : "") + "]";
    }

}
