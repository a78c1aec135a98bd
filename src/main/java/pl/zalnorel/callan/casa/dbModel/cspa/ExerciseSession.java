/*
 * Records one exercise session of a person on a device: its ordered questions, current score,
 * start and last-update times. Each session may point to an earlier one through prevSession, so
 * following that field walks back through the history one row at a time. Person and previous
 * session load lazily.
 */
package pl.zalnorel.callan.casa.dbModel.cspa;

import java.util.Date;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderColumn;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

import pl.zalnorel.callan.casa.dbModel.BaseBean;
import pl.zalnorel.callan.casa.dbModel.casa.Person;

/**
 * Exercise session of a person.
 * <p>
 *     Sessions history is tracked with parent 'prevSession' field.
 * </p>
 */
@Entity
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class ExerciseSession extends BaseBean {

    /**
     * A primitive int, so it defaults to 0; set by callers and not derived from questions here.
     */
    private int baseSessionQuestionNumber;

    /**
     * A primitive double, starting at 0.0; not recomputed from the questions here.
     */
    private double currentScore;

    /**
     * Uuid of the device the session is run on.
     */
    private String deviceUUID;

    /**
     * Null until a caller sets it.
     */
    private Date lastUpdateTime;

    /**
     * Lazy, so each step back through the history loads one more session and needs an open
     * session. Sessions with no earlier one hold null here.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    private ExerciseSession prevSession;

    /**
     * The default lazy fetch for one-to-many applies, and the list is owned by the question's
     * session field. Positions are kept in question_order.
     */
    @OneToMany(mappedBy = "session")
    @OrderColumn(name = "question_order")
    @Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
    private List<ExerciseSessionQuestion> questions;

    /**
     * Lazy, so reading the person outside a session may fail unless it was already loaded.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    private Person relatedPerson;

    /**
     * Null until set; stored separately from lastUpdateTime.
     */
    private Date startTime;

    public Date getStartTime() {
        return startTime;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public Date getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Date lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public double getCurrentScore() {
        return currentScore;
    }

    public void setCurrentScore(double currentScore) {
        this.currentScore = currentScore;
    }

    public Person getRelatedPerson() {
        return relatedPerson;
    }

    public void setRelatedPerson(Person relatedPerson) {
        this.relatedPerson = relatedPerson;
    }

    public List<ExerciseSessionQuestion> getQuestions() {
        return questions;
    }

    public void setQuestions(List<ExerciseSessionQuestion> questions) {
        this.questions = questions;
    }

    public ExerciseSession getPrevSession() {
        return prevSession;
    }

    public void setPrevSession(ExerciseSession prevSession) {
        this.prevSession = prevSession;
    }

    public int getBaseSessionQuestionNumber() {
        return baseSessionQuestionNumber;
    }

    public void setBaseSessionQuestionNumber(int baseSessionQuestionNumber) {
        this.baseSessionQuestionNumber = baseSessionQuestionNumber;
    }

    public String getDeviceUUID() {
        return deviceUUID;
    }

    public void setDeviceUUID(String deviceUUID) {
        this.deviceUUID = deviceUUID;
    }
}
