/*
 * Captures one video assessment: a first and a second assessor, the learning unit being assessed,
 * a summary text and date, integer scores under string keys, an overall score, the assessed video
 * file and a status from the VideoAssessment model.
 */
package pl.zalnorel.callan.casa.web.api.casa;

import java.util.Date;
import java.util.Map;

import pl.zalnorel.callan.casa.dbModel.casa.VideoAssessment;

public class ApiVideoAssessment extends ApiBase {

    private ApiPerson assessor;
    /**
     * secondAssessor is an independent field, and nothing stops it from being null or the same
     * person as assessor.
     */
    private ApiPerson secondAssessor;
    private ApiLearningUnit learningUnit;
    private String assessmentSummary;
    private Date assessmentDate;
    /**
     * Scores are kept in a map keyed by string; overalScore is a separate field and is not
     * computed from this map here.
     */
    private Map<String, Integer> scores;
    /**
     * Primitive int, so it reads 0 until set, and its accessors keep the spelling getOveralScore
     * and setOveralScore.
     */
    private int overalScore;
    private ApiFile videoFile;
    private VideoAssessment.VideoStatus status;


    public ApiPerson getAssessor() {
        return assessor;
    }

    public void setAssessor(ApiPerson assessor) {
        this.assessor = assessor;
    }

    public ApiPerson getSecondAssessor() {
        return secondAssessor;
    }

    public void setSecondAssessor(ApiPerson secondAssessor) {
        this.secondAssessor = secondAssessor;
    }

    public ApiLearningUnit getLearningUnit() {
        return learningUnit;
    }

    public void setLearningUnit(ApiLearningUnit learningUnit) {
        this.learningUnit = learningUnit;
    }

    public int getOveralScore() {
        return overalScore;
    }

    public void setOveralScore(int overalScore) {
        this.overalScore = overalScore;
    }

    public ApiFile getVideoFile() {
        return videoFile;
    }

    public void setVideoFile(ApiFile videoFile) {
        this.videoFile = videoFile;
    }

    public VideoAssessment.VideoStatus getStatus() {
        return status;
    }

    public void setStatus(VideoAssessment.VideoStatus status) {
        this.status = status;
    }

    public Map<String, Integer> getScores() {
        return scores;
    }

    public void setScores(Map<String, Integer> scores) {
        this.scores = scores;
    }

    public String getAssessmentSummary() {
        return assessmentSummary;
    }

    public void setAssessmentSummary(String assessmentSummary) {
        this.assessmentSummary = assessmentSummary;
    }

    public Date getAssessmentDate() {
        return assessmentDate;
    }

    public void setAssessmentDate(Date assessmentDate) {
        this.assessmentDate = assessmentDate;
    }
}
