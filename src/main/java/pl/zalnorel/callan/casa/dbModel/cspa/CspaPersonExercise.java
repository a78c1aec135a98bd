/*
 * Stores one person's overall score for one exercise, with an enabled flag and the time of the
 * last submission. It keeps no per-answer data; the score is set by callers, not computed here.
 */
package pl.zalnorel.callan.casa.dbModel.cspa;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

import pl.zalnorel.callan.casa.dbModel.BaseBean;
import pl.zalnorel.callan.casa.dbModel.casa.Person;

/**
 * Score for particular exercise.
 * It does not record answers, but the aggregate score of particular person for particular exercise.
 */
@Entity
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class CspaPersonExercise extends BaseBean {

    /**
     * A primitive double, so a new row starts at 0.0 and can never be null.
     */
    private double currentScore;
    /**
     * Defaults to false for a new object until a caller sets it.
     */
    private boolean enabled;
    /**
     * Eager by the JPA default for many-to-one, so the exercise and its eager questions load with
     * this row.
     */
    @ManyToOne
    private CspaExercise exercise;
    /**
     * Null until the first submission is recorded.
     */
    private Date lastSubmitDate;
    /**
     * Also eager by default; together with exercise it identifies whose score this is and on what.
     */
    @ManyToOne
    private Person person;

    public CspaExercise getExercise() {
        return exercise;
    }

    public void setExercise(CspaExercise exercise) {
        this.exercise = exercise;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public double getCurrentScore() {
        return currentScore;
    }

    public void setCurrentScore(double currentScore) {
        this.currentScore = currentScore;
    }

    public Date getLastSubmitDate() {
        return lastSubmitDate;
    }

    public void setLastSubmitDate(Date lastSubmitDate) {
        this.lastSubmitDate = lastSubmitDate;
    }

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }
}
