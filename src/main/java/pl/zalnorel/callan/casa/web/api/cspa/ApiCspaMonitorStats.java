/*
 * A mutable data holder for progress statistics: a stage (name, number, code), an exercise (name,
 * number and total exercise count), a question (type, id, number), a score and a last update time.
 * It has no logic; each getter returns its field and each setter overwrites it. The int and double
 * fields read 0 when never set, while the strings, the date and questionId stay null, so a reader
 * cannot tell an unset number from a real zero.
 */
package pl.zalnorel.callan.casa.web.api.cspa;

import java.util.Date;

public class ApiCspaMonitorStats {
    private String stageName;
    private String exerciseName;
    private int exerciseNb;
    private String questionType;
    /**
     * A boxed Long, unlike the int counters, so it can be null when no question id has been set.
     */
    private Long questionId;
    private int questionNb;
    /**
     * The setter keeps the caller's Date object itself, so changing that Date afterwards changes
     * this value too.
     */
    private Date lastUpdateDate;
    private int stageNb;
    private String stageCode;
    private double score;
    /**
     * Stored as given and not checked against exerciseNb.
     */
    private int totalExercises;

    public String getStageName() {
        return stageName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public String getExerciseName() {
        return exerciseName;
    }

    public void setExerciseName(String exerciseName) {
        this.exerciseName = exerciseName;
    }

    public int getExerciseNb() {
        return exerciseNb;
    }

    public void setExerciseNb(int exerciseNb) {
        this.exerciseNb = exerciseNb;
    }

    public String getQuestionType() {
        return questionType;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public Long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }

    public int getQuestionNb() {
        return questionNb;
    }

    public void setQuestionNb(int questionNb) {
        this.questionNb = questionNb;
    }

    public Date getLastUpdateDate() {
        return lastUpdateDate;
    }

    public void setLastUpdateDate(Date lastUpdateDate) {
        this.lastUpdateDate = lastUpdateDate;
    }

    public int getStageNb() {
        return stageNb;
    }

    public void setStageNb(int stageNb) {
        this.stageNb = stageNb;
    }

    public String getStageCode() {
        return stageCode;
    }

    public void setStageCode(String stageCode) {
        this.stageCode = stageCode;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public int getTotalExercises() {
        return totalExercises;
    }

    public void setTotalExercises(int totalExercises) {
        this.totalExercises = totalExercises;
    }
}
