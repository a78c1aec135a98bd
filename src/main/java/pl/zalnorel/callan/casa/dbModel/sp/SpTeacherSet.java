/*
 * Persists a set of teachers whose videos are checked together. It ties the set to one process, a
 * status, and the latest submit and assessment events. The teacher list is mapped by SpTeacher, so
 * membership is written from the teacher side, not through setTeachers.
 */
package pl.zalnorel.callan.casa.dbModel.sp;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

import org.hibernate.search.annotations.IndexedEmbedded;

import pl.zalnorel.callan.casa.dbModel.BaseBean;

/**
 * Set of teachers, describes process to check videos of selected teachers.
 */
@Entity
public class SpTeacherSet extends BaseBean {

    public static enum Status {

        WAITING_FOR_TEACHERS, WAITING_FOR_ASSESMENT, WAITING_FOR_UPDATE, REJECTED, ACCEPTED, FORCE_FOR_MORE_VIDEO, INITIALIZED,

    }
    @ManyToOne
    private SpEvent lastAssesmentEvent;

    @ManyToOne
    private SpEvent lastSubmitEvent;

    /**
     * Owning side of the one-to-one, so this table holds the foreign key to the process, which is
     * loaded eagerly by default.
     */
    @OneToOne
    private SpProcess process;

    private Status status;

    @OneToMany(mappedBy = "teacherSet")
    @IndexedEmbedded()
    private List<SpTeacher> teachers;

    public SpProcess getProcess() {
        return process;
    }

    public void setProcess(SpProcess process) {
        this.process = process;
    }

    public List<SpTeacher> getTeachers() {
        return teachers;
    }

    public void setTeachers(List<SpTeacher> teachers) {
        this.teachers = teachers;
    }

    public SpEvent getLastSubmitEvent() {
        return lastSubmitEvent;
    }

    public void setLastSubmitEvent(SpEvent lastSubmitEvent) {
        this.lastSubmitEvent = lastSubmitEvent;
    }

    public SpEvent getLastAssesmentEvent() {
        return lastAssesmentEvent;
    }

    public void setLastAssesmentEvent(SpEvent lastAssesmentEvent) {
        this.lastAssesmentEvent = lastAssesmentEvent;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Prints process, the events, status and id, skipping nulls. It leaves out the lazy
        // teachers list, so calling it does not trigger a collection load.
        return "SpTeacherSet ["
                + (process != null ? "process=" + process + ", " : "")
                + (lastSubmitEvent != null ? "lastSubmitEvent=" + lastSubmitEvent + ", " : "")
                + (lastAssesmentEvent != null ? "lastAssesmentEvent=" + lastAssesmentEvent + ", " : "")
                + (status != null ? "status=" + status + ", " : "")
                + (getId() != null ? "getId()=" + getId() : "") + "]";
    }

}
