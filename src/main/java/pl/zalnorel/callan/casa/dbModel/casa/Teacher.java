package pl.zalnorel.callan.casa.dbModel.casa;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToOne;

import org.hibernate.search.annotations.Indexed;

/**
 * The teacher role of a Person, kept as a learning unit of its own. This side holds the key that
 * Person.teacherRole maps by.
 */
@Entity
@Indexed
public class Teacher extends LearningUnit {

    /**
     * Stored by ordinal, so keep the constant order fixed.
     */
    public enum TeacherStatus {
        INACTIVE, ACTIVE
    }

    /**
     * Lazy, so the Person loads only on first access, and that access needs an open session.
     */
    @OneToOne(fetch = FetchType.LAZY)
    private Person person;

    /**
     * With ordinal storage, INACTIVE is stored as 0 and ACTIVE as 1. Add new constants only at the
     * end.
     */
    private TeacherStatus status;

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public TeacherStatus getStatus() {
        return status;
    }

    public void setStatus(TeacherStatus status) {
        this.status = status;
    }
}
