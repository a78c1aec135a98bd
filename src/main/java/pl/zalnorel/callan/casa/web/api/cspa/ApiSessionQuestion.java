/*
 * Holds one session question's name, score, question definition and submit and update times, and
 * checks none of these values.
 */
package pl.zalnorel.callan.casa.web.api.cspa;

import java.util.Date;

/**
 * One answered question of an exercise session, with the definition of the question.
 */
public class ApiSessionQuestion {

    private String questionName;
    /**
     * This is a primitive double, so an unset score reads 0.0, the same value as a question scored
     * zero.
     */
    private double score;
    private ApiQuestionDefinition def;
    /**
     * Both dates are stored and returned as the same Date objects, so changing a Date after
     * setting it also changes this record.
     */
    private Date submitDate;
    private Date updateDate;

    public String getQuestionName() {
        return questionName;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public ApiQuestionDefinition getDef() {
        return def;
    }

    public void setDef(ApiQuestionDefinition def) {
        this.def = def;
    }

    public Date getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(Date submitDate) {
        this.submitDate = submitDate;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }
}
