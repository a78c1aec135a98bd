/*
 * Stores one person's score for one question and links to the separate answer rows behind it. The
 * answers list is the inverse side, owned by CspaPersonQuestionAnswer.questionAnswered, and is
 * loaded only on access. The score, enabled flag and last submit date are plain values set by
 * callers.
 */
package pl.zalnorel.callan.casa.dbModel.cspa;

import java.util.Date;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

import pl.zalnorel.callan.casa.dbModel.BaseBean;
import pl.zalnorel.callan.casa.dbModel.casa.Person;

/**
 * Score of particular person for particular question. Specific answers are held in
 * {@link CspaPersonQuestionAnswer}.
 */
@Entity
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class CspaPersonQuestion extends BaseBean {

    /**
     * Lazy, and with no order column, so element order is not defined; reading it needs an open
     * session. Adding here without setting the answer's questionAnswered stores no link.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "questionAnswered")
    private List<CspaPersonQuestionAnswer> answers;

    /**
     * Held apart from the answers and not recomputed from them here; callers must keep the two
     * consistent.
     */
    private double currentScore;
    /**
     * Defaults to false for a new object.
     */
    private boolean enabled;
    /**
     * Null until a submission is recorded.
     */
    private Date lastSubmitDate;
    /**
     * Eager by the JPA default for many-to-one.
     */
    @ManyToOne
    private Person person;
    /**
     * Eager by default, and with it the question's exercise chain.
     */
    @ManyToOne
    private CspaQuestion question;

    public CspaQuestion getQuestion() {
        return question;
    }

    public void setQuestion(CspaQuestion question) {
        this.question = question;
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

    public List<CspaPersonQuestionAnswer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<CspaPersonQuestionAnswer> answers) {
        this.answers = answers;
    }

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

}
