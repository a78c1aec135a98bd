/*
 * Stores one question of an exercise as plain values: texts, image flags, a type and a type id.
 * Longer text fields use text columns, shorter ones use the default string column. The exercise
 * field owns the link that CspaExercise.questions reads, and the entity uses the non-strict
 * read-write second-level cache.
 */
package pl.zalnorel.callan.casa.dbModel.cspa;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

import pl.zalnorel.callan.casa.dbModel.BaseBean;

/**
 * Question belonging to an exercise, with its content and answers.
 */
@Entity
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
public class CspaQuestion extends BaseBean {

    private String affirm;
    /**
     * A text column; a separate field from answers and correctAnswer.
     */
    @Column(columnDefinition = "text")
    private String answer;

    /**
     * A single string, not a collection; any inner format is up to the code that writes and reads
     * it.
     */
    @Column(columnDefinition = "text")
    private String answers;
    /**
     * A Boolean wrapper, so null is a third state apart from true and false.
     */
    private Boolean askingSexMale;

    /**
     * A text column, stored apart from answer and answers.
     */
    @Column(columnDefinition = "text")
    private String correctAnswer;
    /**
     * A text column for the correction content.
     */
    @Column(columnDefinition = "text")
    private String correction;
    /**
     * Nullable Boolean, kept apart from hasImage; nothing here ties the two together.
     */
    private Boolean defHasImage;

    /**
     * Owning side of the exercise link; eager by the JPA default.
     */
    @ManyToOne
    private CspaExercise exercise;

    /**
     * Nullable Boolean, so callers must handle null before unboxing.
     */
    private Boolean hasImage;
    /**
     * Default-length string column, unlike the text columns.
     */
    private String instructions;
    /**
     * A plain string with no uniqueness or index declared here.
     */
    private String oldId;
    /**
     * A text column holding the question content.
     */
    @Column(columnDefinition = "text")
    private String question;
    /**
     * A text column, so long values are not cut to the default length.
     */
    @Column(columnDefinition = "text")
    private String resourceBase;
    /**
     * Stored separately from typeId; nothing in this class keeps the two consistent.
     */
    private String type;
    /**
     * An Integer wrapper, so it may be null.
     */
    private Integer typeId;
    /**
     * A text column, stored as one string like answers.
     */
    @Column(columnDefinition = "text")
    private String wrongAnswers;

    public CspaExercise getExercise() {
        return exercise;
    }

    public void setExercise(CspaExercise exercise) {
        this.exercise = exercise;
    }

    public Integer getTypeId() {
        return typeId;
    }

    public void setTypeId(Integer typeId) {
        this.typeId = typeId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Boolean getHasImage() {
        return hasImage;
    }

    public void setHasImage(Boolean hasImage) {
        this.hasImage = hasImage;
    }

    public String getAffirm() {
        return affirm;
    }

    public void setAffirm(String affirm) {
        this.affirm = affirm;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getCorrection() {
        return correction;
    }

    public void setCorrection(String correction) {
        this.correction = correction;
    }

    public Boolean getAskingSexMale() {
        return askingSexMale;
    }

    public void setAskingSexMale(Boolean askingSexMale) {
        this.askingSexMale = askingSexMale;
    }

    public String getAnswers() {
        return answers;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }

    public String getWrongAnswers() {
        return wrongAnswers;
    }

    public void setWrongAnswers(String wrongAnswers) {
        this.wrongAnswers = wrongAnswers;
    }

    public Boolean getDefHasImage() {
        return defHasImage;
    }

    public void setDefHasImage(Boolean defHasImage) {
        this.defHasImage = defHasImage;
    }

    public String getCorrectAnswer() {
        return correctAnswer;
    }

    public void setCorrectAnswer(String correctAnswer) {
        this.correctAnswer = correctAnswer;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getResourceBase() {
        return resourceBase;
    }

    public void setResourceBase(String resourceBase) {
        this.resourceBase = resourceBase;
    }

    public String getOldId() {
        return oldId;
    }

    public void setOldId(String oldId) {
        this.oldId = oldId;
    }

    public String getInstructions() {
        return instructions;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }
}
