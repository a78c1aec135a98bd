/*
 * Persists one assessment of a teacher form: the people who approved it, an improvement flag, a
 * lesson level, a summary, the latest update and assessment events, and a link to an earlier
 * assessment. It holds only accessors. Its form field and SpTeacherForm's assesment field are
 * separate foreign keys, so callers must keep the two in step.
 */
package pl.zalnorel.callan.casa.dbModel.sp;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import pl.zalnorel.callan.casa.dbModel.BaseBean;
import pl.zalnorel.callan.casa.dbModel.casa.Person;

@Entity
public class SpTeacherFormAssesment extends BaseBean {

    /**
     * Approving people, held in the sp_teacher_form_asse_approve join table, where form_asse_id
     * points at this row and person_id at a Person. The List is loaded lazily, and nothing here
     * stops the same person appearing twice.
     */
    @JoinTable(inverseJoinColumns = @JoinColumn(name = "person_id"), joinColumns = @JoinColumn(name = "form_asse_id"), name = "sp_teacher_form_asse_approve")
    @ManyToMany(fetch = FetchType.LAZY)
    private List<Person> assessorsApproved;

    @ManyToOne
    private SpTeacherForm form;

    /**
     * Primitive boolean, so it is false until set and is always printed by toString.
     */
    private boolean improveNeeded;

    @ManyToOne
    private SpEvent lastAssesmentEvent;

    @ManyToOne
    private SpEvent lastUpdateEvent;

    /**
     * No column definition is given, so JPA's default length of 255 applies here, unlike the
     * text-typed summary.
     */
    private String lessonLevel;

    /**
     * Self-reference to an earlier assessment, fetched eagerly by default, so loading one
     * assessment walks back along the chain.
     */
    @ManyToOne
    private SpTeacherFormAssesment prevTeacherFormAssesment;

    @Column(columnDefinition = "text")
    private String summary;

    public SpTeacherForm getForm() {
        return form;
    }

    public void setForm(SpTeacherForm form) {
        this.form = form;
    }

    public List<Person> getAssessorsApproved() {
        return assessorsApproved;
    }

    public void setAssessorsApproved(List<Person> assessorsApproved) {
        this.assessorsApproved = assessorsApproved;
    }

    public SpTeacherFormAssesment getPrevTeacherFormAssesment() {
        return prevTeacherFormAssesment;
    }

    public void setPrevTeacherFormAssesment(SpTeacherFormAssesment prevTeacherFormAssesment) {
        this.prevTeacherFormAssesment = prevTeacherFormAssesment;
    }

    public SpEvent getLastUpdateEvent() {
        return lastUpdateEvent;
    }

    public void setLastUpdateEvent(SpEvent lastUpdateEvent) {
        this.lastUpdateEvent = lastUpdateEvent;
    }

    public SpEvent getLastAssesmentEvent() {
        return lastAssesmentEvent;
    }

    public void setLastAssesmentEvent(SpEvent lastAssesmentEvent) {
        this.lastAssesmentEvent = lastAssesmentEvent;
    }

    public boolean isImproveNeeded() {
        return improveNeeded;
    }

    public void setImproveNeeded(boolean improveNeeded) {
        this.improveNeeded = improveNeeded;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getLessonLevel() {
        return lessonLevel;
    }

    public void setLessonLevel(String lessonLevel) {
        this.lessonLevel = lessonLevel;
    }

    @Override
    public String toString() {
        // Includes the form's toString, which does not print its assessment, so the two never call
        // each other in a loop. When every reference is null, the result still shows
        // "improveNeeded=false, ".
        return "SpTeacherFormAssesment [" + (form != null ? "form=" + form + ", " : "")
                + (lastUpdateEvent != null ? "lastUpdateEvent=" + lastUpdateEvent + ", " : "")
                + (lastAssesmentEvent != null ? "lastAssesmentEvent=" + lastAssesmentEvent + ", " : "") + "improveNeeded="
                + improveNeeded + ", " + (summary != null ? "summary=" + summary + ", " : "")
                + (getId() != null ? "getId()=" + getId() : "") + "]";
    }

}
