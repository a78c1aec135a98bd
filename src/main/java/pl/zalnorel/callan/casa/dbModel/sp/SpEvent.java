/*
 * Records one action in the process workflow as a JPA entity. It holds the action's type, date and
 * four free-text comments, plus optional links to the lead, activity, person, form, teacher,
 * video, assessment or contract it concerns. SpContract, SpLead, SpLeadActivity and SpLeadData
 * point at these rows as their create, modify or approval events. Nothing here enforces which
 * links are set for a given type, and every getter and setter passes values through unchanged.
 */
package pl.zalnorel.callan.casa.dbModel.sp;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import pl.zalnorel.callan.casa.dbModel.BaseBean;
import pl.zalnorel.callan.casa.dbModel.casa.Person;

@Entity
public class SpEvent extends BaseBean {
    
    public static enum EventType {
        CREATE,
        UPDATE,
        REMOVE,
        PAYMENT,
        COMPLETE,
        CONFIRM,
        REJECT,
        RETURN,
        MESSAGE;
    }
    private EventType eventType;
    private Date eventDate;
    
    /**
     * Each comment uses a text column, which lifts the default 255-character string limit, so long
     * comments are stored whole.
     */
    @Column(columnDefinition = "text")
    private String eventComment;
    @Column(columnDefinition = "text")
    private String assessorComment;
    @Column(columnDefinition = "text")
    private String assessorPrivateComment;
    @Column(columnDefinition = "text")
    private String schoolComment;
    
    /**
     * Every link is a nullable many-to-one without cascade. Each must point at an existing row,
     * and many events can share one target, such as several UPDATE events on the same lead.
     */
    @ManyToOne
    private SpLead lead;
    
    @ManyToOne
    private SpLeadActivity leadActivity;
    
    @ManyToOne
    private Person person;
    
    @ManyToOne
    private SpLeadData leadData;
    
    @ManyToOne
    private SpProcess process;
    
    @ManyToOne
    private SpSchoolForm schoolForm;
    
    @ManyToOne
    private SpTeacherSet teacherSet;
    
    @ManyToOne
    private SpTeacher teacher;
    
    @ManyToOne
    private SpTeacherForm teacherForm;
    
    @ManyToOne
    private SpVideo video;
    
    @ManyToOne
    private SpTeacherFormAssesment teacherFormAssesment;
    
    /**
     * This is its own column, independent of SpContract's createEvent and approvalEvent, so the
     * links in each direction are set separately.
     */
    @ManyToOne
    private SpContract contract;

    public EventType getEventType() {
        return eventType;
    }

    public void setEventType(EventType eventType) {
        this.eventType = eventType;
    }

    public Date getEventDate() {
        return eventDate;
    }

    public void setEventDate(Date eventDate) {
        this.eventDate = eventDate;
    }

    public String getEventComment() {
        return eventComment;
    }

    public void setEventComment(String eventComment) {
        this.eventComment = eventComment;
    }

    public String getAssessorComment() {
        return assessorComment;
    }

    public void setAssessorComment(String assessorComment) {
        this.assessorComment = assessorComment;
    }

    public String getAssessorPrivateComment() {
        return assessorPrivateComment;
    }

    public void setAssessorPrivateComment(String assessorPrivateComment) {
        this.assessorPrivateComment = assessorPrivateComment;
    }

    public String getSchoolComment() {
        return schoolComment;
    }

    public void setSchoolComment(String schoolComment) {
        this.schoolComment = schoolComment;
    }

    public SpLead getLead() {
        return lead;
    }

    public void setLead(SpLead lead) {
        this.lead = lead;
    }

    public SpLeadActivity getLeadActivity() {
        return leadActivity;
    }

    public void setLeadActivity(SpLeadActivity leadActivity) {
        this.leadActivity = leadActivity;
    }

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public SpLeadData getLeadData() {
        return leadData;
    }

    public void setLeadData(SpLeadData leadData) {
        this.leadData = leadData;
    }

    public SpProcess getProcess() {
        return process;
    }

    public void setProcess(SpProcess process) {
        this.process = process;
    }

    public SpSchoolForm getSchoolForm() {
        return schoolForm;
    }

    public void setSchoolForm(SpSchoolForm schoolForm) {
        this.schoolForm = schoolForm;
    }

    public SpTeacherSet getTeacherSet() {
        return teacherSet;
    }

    public void setTeacherSet(SpTeacherSet teacherSet) {
        this.teacherSet = teacherSet;
    }

    public SpTeacher getTeacher() {
        return teacher;
    }

    public void setTeacher(SpTeacher teacher) {
        this.teacher = teacher;
    }

    public SpTeacherForm getTeacherForm() {
        return teacherForm;
    }

    public void setTeacherForm(SpTeacherForm teacherForm) {
        this.teacherForm = teacherForm;
    }

    public SpVideo getVideo() {
        return video;
    }

    public void setVideo(SpVideo video) {
        this.video = video;
    }

    public SpTeacherFormAssesment getTeacherFormAssesment() {
        return teacherFormAssesment;
    }

    public void setTeacherFormAssesment(SpTeacherFormAssesment teacherFormAssesment) {
        this.teacherFormAssesment = teacherFormAssesment;
    }

    public SpContract getContract() {
        return contract;
    }

    public void setContract(SpContract contract) {
        this.contract = contract;
    }

    @Override
    public String toString() {
        // Prints only scalar fields and the id, never the linked entities, which lets
        // SpContract.toString include events without looping back. An event with type CREATE, id 5
        // and nothing else set prints "SpEvent [eventType=CREATE, getId()=5]".
        return "SpEvent [" + (eventType != null ? "eventType=" + eventType + ", " : "")
                + (eventDate != null ? "eventDate=" + eventDate + ", " : "")
                + (eventComment != null ? "eventComment=" + eventComment + ", " : "")
                + (assessorComment != null ? "assessorComment=" + assessorComment + ", " : "")
                + (assessorPrivateComment != null ? "assessorPrivateComment=" + assessorPrivateComment + ", " : "")
                + (schoolComment != null ? "schoolComment=" + schoolComment + ", " : "")
                + (getId() != null ? "getId()=" + getId() : "") + "]";
    }
    
    
}
