/*
 * Holds one exercise session as sent over the API: its id, overall score, start and last update
 * times, a base question number, two device UUID strings and the list of session questions. Each
 * accessor only reads or writes its field, with no validation.
 */
package pl.zalnorel.callan.casa.web.api.cspa;

import java.util.Date;
import java.util.List;

/**
 * API for student exerise session
 *
 */
public class ApiExerciseSession {
    /**
     * Primitive long, so an unset session reads id 0 rather than null.
     */
    private long id;
    private double score;
    private Date startDate;
    private Date lastUdpateDate;
    /**
     * An int that defaults to 0; it is stored apart from the questions list and not derived from
     * it.
     */
    private int baseSessionQuestionNumber;
    private String deviceUUID;
    private String prevUUID;
    /**
     * The setter keeps the caller's list reference, so the session and the caller share one list.
     */
    private List<ApiSessionQuestion> questions;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public List<ApiSessionQuestion> getQuestions() {
        return questions;
    }

    public void setQuestions(List<ApiSessionQuestion> questions) {
        this.questions = questions;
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

    public String getPrevUUID() {
        return prevUUID;
    }

    public void setPrevUUID(String prevUUID) {
        this.prevUUID = prevUUID;
    }

    public Date getLastUdpateDate() {
        return lastUdpateDate;
    }

    public void setLastUdpateDate(Date lastUdpateDate) {
        this.lastUdpateDate = lastUdpateDate;
    }

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }
}
