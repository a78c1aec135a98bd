/*
 * Persists one teacher's entry in a video check: the teacher, a workflow status, the lesson videos
 * attached to the form, and a long run of criteria. Each criterion is stored as an int score next
 * to a free-text comment column. The class holds only accessors, so nothing here checks which
 * status may follow which, or what range a score may take. The links to an assessment, a submit
 * event, the teacher and an earlier form are many-to-one foreign keys in this form's own table.
 * The videos sit in a separate join table that is loaded lazily, and toString prints only the
 * identifying fields, never scores or videos.
 */
package pl.zalnorel.callan.casa.dbModel.sp;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import pl.zalnorel.callan.casa.dbModel.BaseBean;

/**
 * Teacher in form, describes single teacher and his videos (form videos), form
 * is used to perform assesment wheather lesson videos are good or not .
 *
 */
@Entity
public class SpTeacherForm extends BaseBean {

    public static enum Status {
        UNDER_EDIT, WAITING_FOR_ASSESMENT, ACCEPTED, REJECTED, ASK_FOR_VIDEO, IRRELEVANT, ;

    }

    /**
     * Foreign key from this form to an assessment row, and several forms may point to the same
     * assessment. SpTeacherFormAssesment keeps its own separate form key with no mappedBy on
     * either side, so setting one side never updates the other. Callers must set both to keep them
     * consistent.
     */
    @ManyToOne
    private SpTeacherFormAssesment assesment;

    /**
     * First of the score fields, each of which has a matching ...Comment text field. Being a
     * primitive int, a score cannot be null and reads as 0 until it is set. The setters accept any
     * int, including negatives, with no range check.
     */
    private int bookClosed;

    /**
     * The "text" column definition is passed straight into generated DDL so comments are not held
     * to JPA's default 255-character varchar. It only takes effect when the provider creates the
     * schema.
     */
    @Column(columnDefinition = "text")
    private String bookClosedComment;

    private int bookClosedNewWork;

    @Column(columnDefinition = "text")
    private String bookClosedNewWorkComment;

    private int classroomLaid;

    @Column(columnDefinition = "text")
    private String classroomLaidComment;

    private int completeAnswers;

    @Column(columnDefinition = "text")
    private String completeAnswersComment;

    private int contractions;

    @Column(columnDefinition = "text")
    private String contractionsComment;

    private int correctingConsistently;

    @Column(columnDefinition = "text")
    private String correctingConsistentlyComment;

    private int correctingImitation;

    @Column(columnDefinition = "text")
    private String correctingImitationComment;

    private int demoChart;

    @Column(columnDefinition = "text")
    private String demoChartComment;

    /**
     * Free-text description of the form, also stored as a text column and printed by toString when
     * it is not null.
     */
    @Column(columnDefinition = "text")
    private String description;

    private int directQuestions;

    @Column(columnDefinition = "text")
    private String directQuestionsComment;

    private int examples;

    @Column(columnDefinition = "text")
    private String examplesComment;

    private int followingScript;

    @Column(columnDefinition = "text")
    private String followingScriptComment;

    /**
     * Many-to-many through the sp_teacher_form_videos table, where form_id points at this form and
     * video_id at an SpVideo. The same video may therefore belong to several forms. LAZY means the
     * list is fetched on first access, and that needs an open persistence context; with Hibernate,
     * touching it after the session closes throws LazyInitializationException.
     */
    @JoinTable(inverseJoinColumns = @JoinColumn(name = "video_id"), joinColumns = @JoinColumn(name = "form_id"), name = "sp_teacher_form_videos")
    @ManyToMany(fetch = FetchType.LAZY)
    private List<SpVideo> formVideos;

    private int headwords;

    @Column(columnDefinition = "text")
    private String headwordsComment;

    private int headwordsIntroduction;

    @Column(columnDefinition = "text")
    private String headwordsIntroductionComment;

    private int mime;

    @Column(columnDefinition = "text")
    private String mimeComment;
    
    private int negativePrompt;

    @Column(columnDefinition = "text")
    private String negativePromptComment;

    private int pplTime;

    @Column(columnDefinition = "text")
    private String pplTimeComment;

    @ManyToOne
    private SpTeacherForm prevForm;

    private int questionDelivery;

    @Column(columnDefinition = "text")
    private String questionDeliveryComment;

    private int questionDeliveryUrgent;

    @Column(columnDefinition = "text")
    private String questionDeliveryUrgentComment;

    private int questionSpeed;

    @Column(columnDefinition = "text")
    private String questionSpeedComment;

    private int questionTwice;

    @Column(columnDefinition = "text")
    private String questionTwiceComment;

    /**
     * Current workflow state, stored as the enum ordinal described on Status. It may be null, and
     * toString skips it in that case.
     */
    private Status status;

    private int studentBook;

    @Column(columnDefinition = "text")
    private String studentBookComment;

    /**
     * Event recorded for the form's submission, a nullable foreign key fetched eagerly by default.
     */
    @ManyToOne
    private SpEvent submitEvent;

    private int taughtClearly;

    @Column(columnDefinition = "text")
    private String taughtClearlyComment;

    private int taughtConcisely;

    @Column(columnDefinition = "text")
    private String taughtConciselyComment;

    /**
     * Owning teacher, a nullable foreign key in this table. Many forms may point to one teacher.
     */
    @ManyToOne
    private SpTeacher teacher;

    private int teacherBook;

    @Column(columnDefinition = "text")
    private String teacherBookComment;

    private int teacherFeeding;

    @Column(columnDefinition = "text")
    private String teacherFeedingComment;

    private int teacherPrompting;

    @Column(columnDefinition = "text")
    private String teacherPromptingComment;

    private int teacherPronunciation;

    @Column(columnDefinition = "text")
    private String teacherPronunciationComment;

    private int teacherUp;

    @Column(columnDefinition = "text")
    private String teacherUpComment;

    private int tracking;

    @Column(columnDefinition = "text")
    private String trackingComment;

    private int urgency;

    @Column(columnDefinition = "text")
    private String urgencyComment;

    private int wallChart;

    @Column(columnDefinition = "text")
    private String wallChartComment;

    public SpTeacher getTeacher() {
        return teacher;
    }

    public void setTeacher(SpTeacher teacher) {
        this.teacher = teacher;
    }

    /**
     * Returns the mapped collection itself, not a copy. On a managed entity, adding or removing
     * videos here changes the join table rows at the next flush.
     */
    public List<SpVideo> getFormVideos() {
        return formVideos;
    }

    /**
     * Replaces the whole collection; for a managed entity the join table rows follow the new list
     * when the context flushes. Passing null leaves the form with no video rows.
     */
    public void setFormVideos(List<SpVideo> formVideos) {
        this.formVideos = formVideos;
    }

    public SpTeacherForm getPrevForm() {
        return prevForm;
    }

    /**
     * Accepts any form, including null to clear the link. No check is made that the argument
     * differs from this form.
     */
    public void setPrevForm(SpTeacherForm prevForm) {
        this.prevForm = prevForm;
    }

    public SpTeacherFormAssesment getAssesment() {
        return assesment;
    }

    /**
     * Updates only this side of the form and assessment link; the assessment's own form field is
     * left as it was.
     */
    public void setAssesment(SpTeacherFormAssesment assesment) {
        this.assesment = assesment;
    }

    public Status getStatus() {
        return status;
    }

    /**
     * Stores any state without checking the transition, so the workflow order is kept only by the
     * callers.
     */
    public void setStatus(Status status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The int getters and setters from here on read and write the raw score fields exactly as
     * given, with no bounds or defaults beyond the 0 a primitive starts with.
     */
    public int getClassroomLaid() {
        return classroomLaid;
    }

    public void setClassroomLaid(int classroomLaid) {
        this.classroomLaid = classroomLaid;
    }

    public int getTeacherBook() {
        return teacherBook;
    }

    public void setTeacherBook(int teacherBook) {
        this.teacherBook = teacherBook;
    }

    public int getStudentBook() {
        return studentBook;
    }

    public void setStudentBook(int studentBook) {
        this.studentBook = studentBook;
    }

    public int getDemoChart() {
        return demoChart;
    }

    public void setDemoChart(int demoChart) {
        this.demoChart = demoChart;
    }

    public int getWallChart() {
        return wallChart;
    }

    public void setWallChart(int wallChart) {
        this.wallChart = wallChart;
    }

    public int getBookClosed() {
        return bookClosed;
    }

    public void setBookClosed(int bookClosed) {
        this.bookClosed = bookClosed;
    }

    public int getTeacherUp() {
        return teacherUp;
    }

    public void setTeacherUp(int teacherUp) {
        this.teacherUp = teacherUp;
    }

    public int getQuestionTwice() {
        return questionTwice;
    }

    public void setQuestionTwice(int questionTwice) {
        this.questionTwice = questionTwice;
    }

    public int getQuestionDelivery() {
        return questionDelivery;
    }

    public void setQuestionDelivery(int questionDelivery) {
        this.questionDelivery = questionDelivery;
    }

    public int getTeacherPronunciation() {
        return teacherPronunciation;
    }

    public void setTeacherPronunciation(int teacherPronunciation) {
        this.teacherPronunciation = teacherPronunciation;
    }

    public int getQuestionSpeed() {
        return questionSpeed;
    }

    public void setQuestionSpeed(int questionSpeed) {
        this.questionSpeed = questionSpeed;
    }

    public int getQuestionDeliveryUrgent() {
        return questionDeliveryUrgent;
    }

    public void setQuestionDeliveryUrgent(int questionDeliveryUrgent) {
        this.questionDeliveryUrgent = questionDeliveryUrgent;
    }

    public int getFollowingScript() {
        return followingScript;
    }

    public void setFollowingScript(int followingScript) {
        this.followingScript = followingScript;
    }

    public int getMime() {
        return mime;
    }

    public void setMime(int mime) {
        this.mime = mime;
    }

    public int getDirectQuestions() {
        return directQuestions;
    }

    public void setDirectQuestions(int directQuestions) {
        this.directQuestions = directQuestions;
    }

    public int getPplTime() {
        return pplTime;
    }

    public void setPplTime(int pplTime) {
        this.pplTime = pplTime;
    }

    public int getTeacherPrompting() {
        return teacherPrompting;
    }

    public void setTeacherPrompting(int teacherPrompting) {
        this.teacherPrompting = teacherPrompting;
    }

    public int getNegativePrompt() {
        return negativePrompt;
    }

    public void setNegativePrompt(int negativePrompt) {
        this.negativePrompt = negativePrompt;
    }

    public int getTeacherFeeding() {
        return teacherFeeding;
    }

    public void setTeacherFeeding(int teacherFeeding) {
        this.teacherFeeding = teacherFeeding;
    }

    public int getTracking() {
        return tracking;
    }

    public void setTracking(int tracking) {
        this.tracking = tracking;
    }

    public int getCompleteAnswers() {
        return completeAnswers;
    }

    public void setCompleteAnswers(int completeAnswers) {
        this.completeAnswers = completeAnswers;
    }

    public int getContractions() {
        return contractions;
    }

    public void setContractions(int contractions) {
        this.contractions = contractions;
    }

    public int getCorrectingConsistently() {
        return correctingConsistently;
    }

    public void setCorrectingConsistently(int correctingConsistently) {
        this.correctingConsistently = correctingConsistently;
    }

    public int getCorrectingImitation() {
        return correctingImitation;
    }

    public void setCorrectingImitation(int correctingImitation) {
        this.correctingImitation = correctingImitation;
    }

    public int getUrgency() {
        return urgency;
    }

    public void setUrgency(int urgency) {
        this.urgency = urgency;
    }

    public int getBookClosedNewWork() {
        return bookClosedNewWork;
    }

    public void setBookClosedNewWork(int bookClosedNewWork) {
        this.bookClosedNewWork = bookClosedNewWork;
    }

    public int getHeadwordsIntroduction() {
        return headwordsIntroduction;
    }

    public void setHeadwordsIntroduction(int headwordsIntroduction) {
        this.headwordsIntroduction = headwordsIntroduction;
    }

    public int getHeadwords() {
        return headwords;
    }

    public void setHeadwords(int headwords) {
        this.headwords = headwords;
    }

    public int getTaughtClearly() {
        return taughtClearly;
    }

    public void setTaughtClearly(int taughtClearly) {
        this.taughtClearly = taughtClearly;
    }

    public int getTaughtConcisely() {
        return taughtConcisely;
    }

    public void setTaughtConcisely(int taughtConcisely) {
        this.taughtConcisely = taughtConcisely;
    }

    public int getExamples() {
        return examples;
    }

    public void setExamples(int examples) {
        this.examples = examples;
    }

    /**
     * The comment accessors from here on pair with the scores above. Each returns null until its
     * comment has been set, since a String field starts as null.
     */
    public String getClassroomLaidComment() {
        return classroomLaidComment;
    }

    public void setClassroomLaidComment(String classroomLaidComment) {
        this.classroomLaidComment = classroomLaidComment;
    }

    public String getTeacherBookComment() {
        return teacherBookComment;
    }

    public void setTeacherBookComment(String teacherBookComment) {
        this.teacherBookComment = teacherBookComment;
    }

    public String getStudentBookComment() {
        return studentBookComment;
    }

    public void setStudentBookComment(String studentBookComment) {
        this.studentBookComment = studentBookComment;
    }

    public String getDemoChartComment() {
        return demoChartComment;
    }

    public void setDemoChartComment(String demoChartComment) {
        this.demoChartComment = demoChartComment;
    }

    public String getWallChartComment() {
        return wallChartComment;
    }

    public void setWallChartComment(String wallChartComment) {
        this.wallChartComment = wallChartComment;
    }

    public String getBookClosedComment() {
        return bookClosedComment;
    }

    public void setBookClosedComment(String bookClosedComment) {
        this.bookClosedComment = bookClosedComment;
    }

    public String getTeacherUpComment() {
        return teacherUpComment;
    }

    public void setTeacherUpComment(String teacherUpComment) {
        this.teacherUpComment = teacherUpComment;
    }

    public String getQuestionTwiceComment() {
        return questionTwiceComment;
    }

    public void setQuestionTwiceComment(String questionTwiceComment) {
        this.questionTwiceComment = questionTwiceComment;
    }

    public String getQuestionDeliveryComment() {
        return questionDeliveryComment;
    }

    public void setQuestionDeliveryComment(String questionDeliveryComment) {
        this.questionDeliveryComment = questionDeliveryComment;
    }

    public String getTeacherPronunciationComment() {
        return teacherPronunciationComment;
    }

    public void setTeacherPronunciationComment(String teacherPronunciationComment) {
        this.teacherPronunciationComment = teacherPronunciationComment;
    }

    public String getQuestionSpeedComment() {
        return questionSpeedComment;
    }

    public void setQuestionSpeedComment(String questionSpeedComment) {
        this.questionSpeedComment = questionSpeedComment;
    }

    public String getQuestionDeliveryUrgentComment() {
        return questionDeliveryUrgentComment;
    }

    public void setQuestionDeliveryUrgentComment(String questionDeliveryUrgentComment) {
        this.questionDeliveryUrgentComment = questionDeliveryUrgentComment;
    }

    public String getFollowingScriptComment() {
        return followingScriptComment;
    }

    public void setFollowingScriptComment(String followingScriptComment) {
        this.followingScriptComment = followingScriptComment;
    }

    public String getMimeComment() {
        return mimeComment;
    }

    public void setMimeComment(String mimeComment) {
        this.mimeComment = mimeComment;
    }

    public String getDirectQuestionsComment() {
        return directQuestionsComment;
    }

    public void setDirectQuestionsComment(String directQuestionsComment) {
        this.directQuestionsComment = directQuestionsComment;
    }

    public String getPplTimeComment() {
        return pplTimeComment;
    }

    public void setPplTimeComment(String pplTimeComment) {
        this.pplTimeComment = pplTimeComment;
    }

    public String getTeacherPromptingComment() {
        return teacherPromptingComment;
    }

    public void setTeacherPromptingComment(String teacherPromptingComment) {
        this.teacherPromptingComment = teacherPromptingComment;
    }

    public String getNegativePromptComment() {
        return negativePromptComment;
    }

    public void setNegativePromptComment(String negativePromptComment) {
        this.negativePromptComment = negativePromptComment;
    }

    public String getTeacherFeedingComment() {
        return teacherFeedingComment;
    }

    public void setTeacherFeedingComment(String teacherFeedingComment) {
        this.teacherFeedingComment = teacherFeedingComment;
    }

    public String getTrackingComment() {
        return trackingComment;
    }

    public void setTrackingComment(String trackingComment) {
        this.trackingComment = trackingComment;
    }

    public String getCompleteAnswersComment() {
        return completeAnswersComment;
    }

    public void setCompleteAnswersComment(String completeAnswersComment) {
        this.completeAnswersComment = completeAnswersComment;
    }

    public String getContractionsComment() {
        return contractionsComment;
    }

    public void setContractionsComment(String contractionsComment) {
        this.contractionsComment = contractionsComment;
    }

    public String getCorrectingConsistentlyComment() {
        return correctingConsistentlyComment;
    }

    public void setCorrectingConsistentlyComment(String correctingConsistentlyComment) {
        this.correctingConsistentlyComment = correctingConsistentlyComment;
    }

    public String getCorrectingImitationComment() {
        return correctingImitationComment;
    }

    public void setCorrectingImitationComment(String correctingImitationComment) {
        this.correctingImitationComment = correctingImitationComment;
    }

    public String getUrgencyComment() {
        return urgencyComment;
    }

    public void setUrgencyComment(String urgencyComment) {
        this.urgencyComment = urgencyComment;
    }

    public String getBookClosedNewWorkComment() {
        return bookClosedNewWorkComment;
    }

    public void setBookClosedNewWorkComment(String bookClosedNewWorkComment) {
        this.bookClosedNewWorkComment = bookClosedNewWorkComment;
    }

    public String getHeadwordsIntroductionComment() {
        return headwordsIntroductionComment;
    }

    public void setHeadwordsIntroductionComment(String headwordsIntroductionComment) {
        this.headwordsIntroductionComment = headwordsIntroductionComment;
    }

    public String getHeadwordsComment() {
        return headwordsComment;
    }

    public void setHeadwordsComment(String headwordsComment) {
        this.headwordsComment = headwordsComment;
    }

    public String getTaughtClearlyComment() {
        return taughtClearlyComment;
    }

    public void setTaughtClearlyComment(String taughtClearlyComment) {
        this.taughtClearlyComment = taughtClearlyComment;
    }

    public String getTaughtConciselyComment() {
        return taughtConciselyComment;
    }

    public void setTaughtConciselyComment(String taughtConciselyComment) {
        this.taughtConciselyComment = taughtConciselyComment;
    }

    public String getExamplesComment() {
        return examplesComment;
    }

    public void setExamplesComment(String examplesComment) {
        this.examplesComment = examplesComment;
    }

    /**
     * Returns the eagerly loaded submit event, or null if the form has no such event.
     */
    public SpEvent getSubmitEvent() {
        return submitEvent;
    }

    public void setSubmitEvent(SpEvent submitEvent) {
        this.submitEvent = submitEvent;
    }

    @Override
    public String toString() {
        // Appends teacher, status, submitEvent, description and id, each only when not null. For
        // example, status ACCEPTED and id 5 with the rest null give "SpTeacherForm
        // [status=ACCEPTED, getId()=5]". It never reads formVideos or assesment, so printing a
        // form does not start a lazy load or recurse into the assessment, whose own toString
        // prints the form.
        return "SpTeacherForm [" + (teacher != null ? "teacher=" + teacher + ", " : "")
                + (status != null ? "status=" + status + ", " : "")
                + (submitEvent != null ? "submitEvent=" + submitEvent + ", " : "")
                + (description != null ? "description=" + description + ", " : "")
                + (getId() != null ? "getId()=" + getId() : "") + "]";
    }

}
