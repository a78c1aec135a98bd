/*
 * Records one contact with a lead, such as a call, email or meeting, as a JPA entity. It holds the
 * contact's date, comment, short note, creating event and an optional deletion date. prevVersion
 * can point at an earlier SpLeadActivity, so rows can form a chain that ends where prevVersion is
 * null.
 */
package pl.zalnorel.callan.casa.dbModel.sp;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import pl.zalnorel.callan.casa.dbModel.BaseBean;

@Entity
public class SpLeadActivity extends BaseBean {

    public enum ActivityType {
        PHONE_CALL,
        EMAIL,
        MEETING,
        OTHER,
        WEB_INQUIRY_FORM,
        SKYPE_CALL
    }

    @ManyToOne
    private SpLead lead;

    private Date activityDate;

    @ManyToOne
    private SpLeadActivity prevVersion;

    @ManyToOne
    private SpEvent createEvent;

    /**
     * comment is a text column while note keeps the default string column, so only comment is free
     * of the default length limit.
     */
    @Column(columnDefinition = "text")
    private String comment;

    private String note;

    private ActivityType type;

    private Date deleteDate;

    public SpLead getLead() {
        return lead;
    }

    public void setLead(SpLead lead) {
        this.lead = lead;
    }

    public SpEvent getCreateEvent() {
        return createEvent;
    }

    public void setCreateEvent(SpEvent createEvent) {
        this.createEvent = createEvent;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public ActivityType getType() {
        return type;
    }

    public void setType(ActivityType type) {
        this.type = type;
    }

    public Date getActivityDate() {
        return activityDate;
    }

    public void setActivityDate(Date activityDate) {
        this.activityDate = activityDate;
    }

    public Date getDeleteDate() {
        return deleteDate;
    }

    public void setDeleteDate(Date deleteDate) {
        this.deleteDate = deleteDate;
    }

    public SpLeadActivity getPrevVersion() {
        return prevVersion;
    }

    public void setPrevVersion(SpLeadActivity prevVersion) {
        this.prevVersion = prevVersion;
    }

    @Override
    public String toString() {
        // The lead prints through SpLead.toString, which prints its data but not latestActivity,
        // so an activity's text never loops back to itself. Null fields are omitted.
        return "SpLeadActivity [" + (lead != null ? "lead=" + lead + ", " : "")
                + (comment != null ? "comment=" + comment + ", " : "") + (note != null ? "note=" + note + ", " : "")
                + (activityDate != null ? "activityDate=" + activityDate + ", " : "")
                + (type != null ? "type=" + type + ", " : "")
                + (deleteDate != null ? "deleteDate=" + deleteDate + ", " : "")
                + (getId() != null ? "getId()=" + getId() : "") + "]";
    }

}
