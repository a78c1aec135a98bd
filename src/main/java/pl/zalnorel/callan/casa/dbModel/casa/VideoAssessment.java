/*
 * Records the assessment of a video file for a LearningUnit by an assessor and a second assessor:
 * a date, a summary, an overall score, named per-criterion scores and a result status. All values
 * are set from outside; nothing here computes overalScore from scores or chooses the status.
 */
package pl.zalnorel.callan.casa.dbModel.casa;

import java.util.Date;
import java.util.Map;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.MapKeyColumn;

import pl.zalnorel.callan.casa.dbModel.BaseBean;

@Entity
public class VideoAssessment extends BaseBean {

    @ManyToOne
    private Person assessor;

    private Date assessmentDate;

    /**
     * Has no length or text column, so summaries are held to the default 255 characters.
     */
    private String assessmentSummary;

    private int overalScore;

    /**
     * Each map entry becomes one row in videoAssesmentScore, with scoreName as the key column and
     * scoreValue as the value, joined to this assessment's id. The collection loads lazily by
     * default.
     */
    @CollectionTable(name = "videoAssesmentScore")
    @Column(name = "scoreValue")
    @ElementCollection
    @MapKeyColumn(name = "scoreName")
    private Map<String, Integer> scores;

    @ManyToOne
    private Person secondAssessor;

    private VideoStatus status;

    @ManyToOne
    private LearningUnit unit;

    /**
     * Many assessments may point to the same video file.
     */
    @ManyToOne
    private FileItem videoFile;

    public Person getAssessor() {
        return assessor;
    }

    public void setAssessor(Person assessor) {
        this.assessor = assessor;
    }

    public Person getSecondAssessor() {
        return secondAssessor;
    }

    public void setSecondAssessor(Person secondAssessor) {
        this.secondAssessor = secondAssessor;
    }

    public Date getAssessmentDate() {
        return assessmentDate;
    }

    public void setAssessmentDate(Date assessmentDate) {
        this.assessmentDate = assessmentDate;
    }

    public VideoStatus getStatus() {
        return status;
    }

    public void setStatus(VideoStatus status) {
        this.status = status;
    }

    public int getOveralScore() {
        return overalScore;
    }

    public void setOveralScore(int overalScore) {
        this.overalScore = overalScore;
    }

    public String getAssessmentSummary() {
        return assessmentSummary;
    }

    public void setAssessmentSummary(String assessmentSummary) {
        this.assessmentSummary = assessmentSummary;
    }

    public FileItem getVideoFile() {
        return videoFile;
    }

    public void setVideoFile(FileItem videoFile) {
        this.videoFile = videoFile;
    }

    public Map<String, Integer> getScores() {
        return scores;
    }

    public void setScores(Map<String, Integer> scores) {
        this.scores = scores;
    }

    public LearningUnit getUnit() {
        return unit;
    }

    public void setUnit(LearningUnit unit) {
        this.unit = unit;
    }

    /**
     * Saved by ordinal, so APPROVED is 0, FAIL is 1 and IMPROVEMENT_NEEDED is 2; add new constants
     * only at the end.
     */
    public enum VideoStatus {
        APPROVED, FAIL, IMPROVEMENT_NEEDED
    }
}
