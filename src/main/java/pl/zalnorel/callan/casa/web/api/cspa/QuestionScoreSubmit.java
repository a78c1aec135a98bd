/*
 * Carries one score with a session date and a submit date, with no logic; the score reads 0.0 and
 * both dates null until set.
 */
package pl.zalnorel.callan.casa.web.api.cspa;

import java.util.Date;

public class QuestionScoreSubmit {
    private double score;
    private Date sessionDate;
    private Date submitDate;

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public Date getSessionDate() {
        return sessionDate;
    }

    public void setSessionDate(Date sessionDate) {
        this.sessionDate = sessionDate;
    }

    public Date getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(Date submitDate) {
        this.submitDate = submitDate;
    }
}
