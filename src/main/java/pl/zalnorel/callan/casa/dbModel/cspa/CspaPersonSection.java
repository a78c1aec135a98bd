/*
 * Stores one person's score and enabled flag for one section. Unlike the exercise and question
 * score rows it has no last-submit date.
 */
package pl.zalnorel.callan.casa.dbModel.cspa;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

import pl.zalnorel.callan.casa.dbModel.BaseBean;
import pl.zalnorel.callan.casa.dbModel.casa.Person;

/**
 * Score of particular person for particular section.
 */
@Entity
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class CspaPersonSection extends BaseBean {

    /**
     * A primitive double, starting at 0.0; it is set by callers, not computed from exercise scores
     * here.
     */
    private double currentScore;
    /**
     * Defaults to false for a new object.
     */
    private boolean enabled;
    /**
     * Eager by the JPA default for many-to-one.
     */
    @ManyToOne
    private Person person;
    /**
     * Eager by default, and the section's exercises load eagerly with it.
     */
    @ManyToOne
    private CspaSection section;


    public CspaSection getSection() {
        return section;
    }

    public void setSection(CspaSection section) {
        this.section = section;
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

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }
}
