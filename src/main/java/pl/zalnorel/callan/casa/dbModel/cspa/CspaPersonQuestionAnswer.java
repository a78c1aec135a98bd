/*
 * Stores one scored answer and attaches it to a person's question record. Unlike its neighbouring
 * entities it has no @Cache, so its rows stay out of the second-level cache.
 */
package pl.zalnorel.callan.casa.dbModel.cspa;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import pl.zalnorel.callan.casa.dbModel.BaseBean;

/**
 * Single scored answer given to a person's question.
 */
@Entity
public class CspaPersonQuestionAnswer extends BaseBean {

    /**
     * Owns the link that CspaPersonQuestion.answers reads, so setting this field is what stores
     * the answer under its question.
     */
    @ManyToOne
    private CspaPersonQuestion questionAnswered;
    /**
     * Null until set; stored separately from sessionDate.
     */
    private Date questionDate;
    /**
     * A primitive double, so it defaults to 0.0 and cannot be null.
     */
    private double score;
    /**
     * Null until set; no link is kept to an ExerciseSession row, only this date.
     */
    private Date sessionDate;

    public CspaPersonQuestion getQuestionAnswered() {
        return questionAnswered;
    }

    public void setQuestionAnswered(CspaPersonQuestion questionAnswered) {
        this.questionAnswered = questionAnswered;
    }

    public Date getSessionDate() {
        return sessionDate;
    }

    public void setSessionDate(Date sessionDate) {
        this.sessionDate = sessionDate;
    }

    public Date getQuestionDate() {
        return questionDate;
    }

    public void setQuestionDate(Date questionDate) {
        this.questionDate = questionDate;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
