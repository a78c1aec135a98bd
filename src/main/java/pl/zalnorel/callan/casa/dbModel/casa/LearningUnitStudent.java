/*
 * Records a student's membership in a learning unit, with a status, expiry date, agent id, initial
 * promocode and timestamps from ModifyTimeBase. previousRelationship lets a membership point to
 * the one before it, forming a backward chain that a caller can walk. The unit is loaded eagerly,
 * and the student and previous link lazily.
 */
package pl.zalnorel.callan.casa.dbModel.casa;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class LearningUnitStudent extends ModifyTimeBase {

    public enum SchoolStudentStatus {
        ACTIVE, REMOVED, INACTIVE
    }

    @ManyToOne(fetch = FetchType.EAGER)
    private LearningUnit learningUnit;

    /**
     * This association carries its own nonstrict read-write cache setting, looser than the
     * entity's read-write cache.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    @Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
    private Student student;

    private SchoolStudentStatus status;

    @ManyToOne(fetch = FetchType.LAZY)
    private LearningUnitStudent previousRelationship;

    private Date expiryDate;

    private Long agentId;

    private String initialPromocode;


    public Student getStudent() {
        return student;
    }

    public void setStudent(Student student) {
        this.student = student;
    }

    public LearningUnit getLearningUnit() {
        return learningUnit;
    }

    public void setLearningUnit(LearningUnit learningUnit) {
        this.learningUnit = learningUnit;
    }

    public SchoolStudentStatus getStatus() {
        return status;
    }

    public void setStatus(SchoolStudentStatus status) {
        this.status = status;
    }


    public LearningUnitStudent getPreviousRelationship() {
        return previousRelationship;
    }

    public void setPreviousRelationship(
            LearningUnitStudent previousRelationship) {
        this.previousRelationship = previousRelationship;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public Long getAgentId() {
        return agentId;
    }

    public void setAgentId(Long agentId) {
        this.agentId = agentId;
    }

    public String getInitialPromocode() {
        return initialPromocode;
    }

    public void setInitialPromocode(String initialPromocode) {
        this.initialPromocode = initialPromocode;
    }

    @Override
    public String toString() {
        // This prints the lazy student, so an unloaded proxy needs an open session.
        // previousRelationship is left out, so the chain is never walked. Nulls are skipped:
        // status ACTIVE alone gives "LearningUnitStudent [status=ACTIVE, ]".
        return "LearningUnitStudent ["
                + (student != null ? "student=" + student + ", " : "")
                + (learningUnit != null ? "learningUnit=" + learningUnit + ", "
                : "") + (status != null ? "status=" + status + ", " : "")
                + (agentId != null ? "agentId=" + agentId + ", " : "")
                + (expiryDate != null ? "expiryDate=" + expiryDate + ", " : "")
                + (initialPromocode != null ? "initialPromocode="
                + initialPromocode : "") + "]";
    }

}
