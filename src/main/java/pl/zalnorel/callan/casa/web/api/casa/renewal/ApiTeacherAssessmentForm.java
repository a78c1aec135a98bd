/*
 * Carries one teacher assessment between the web layer and its callers as plain fields with
 * matching accessors, and holds no logic of its own. Most of the form is pairs of fields: an int
 * score and a String comment for each assessed criterion. Around these pairs sit the assessors and
 * date, three outcome flags, free text, a status of the Status type nested in the model class
 * TeacherAssesmentForm, the submitting person, an earlier version of the same form and its related
 * videos. Each getter returns its field and each setter replaces it, so no call order is needed
 * and values stay as last set.
 */
package pl.zalnorel.callan.casa.web.api.casa.renewal;

import java.util.Date;
import java.util.List;

import pl.zalnorel.callan.casa.dbModel.renewal.TeacherAssesmentForm;
import pl.zalnorel.callan.casa.web.api.casa.ApiBase;
import pl.zalnorel.callan.casa.web.api.casa.ApiPerson;

/**
 * Structure mapping to form posted by FE - send it back to form view.
 */
public class ApiTeacherAssessmentForm extends ApiBase {

    /**
     * Videos tied to this form. The setter stores the given list reference and the getter hands
     * back that same list, so a change made through either side is seen by the other. It stays
     * null until set.
     */
    private List<ApiTeacherVideo> formRelatedVideo;

    /**
     * Free text. Nothing here checks its format or its allowed values.
     */
    private String lessonLevel;

    /**
     * Both assessors are plain strings rather than ApiPerson objects, unlike submitPerson below,
     * and either may be null.
     */
    private String assessor;
    private String assessorTwo;
    /**
     * Null until set. Only the reference is kept, so a later change to the same Date object shows
     * through getAssessmentDate.
     */
    private Date assessmentDate;

    /**
     * First of the score and comment pairs. Each int score starts at 0, so an unset score cannot
     * be told apart from a score of 0, while each comment starts as null. No range is enforced on
     * any score.
     */
    private int teacherBook;
    private String teacherBookComment;

    private int studentBook;
    private String studentBookComment;

    private int demoChart;
    private String demoChartComment;

    private int wallChart;
    private String wallChartComment;

    /**
     * bookClosed is scored apart from bookClosedNewWork further down; neither value is derived
     * from the other.
     */
    private int bookClosed;
    private String bookClosedComment;

    private int teacherUp;
    private String teacherUpComment;

    private int questionTwice;
    private String questionTwiceComment;

    /**
     * questionDelivery and questionDeliveryUrgent are separate criteria, each with its own score
     * and comment.
     */
    private int questionDelivery;
    private String questionDeliveryComment;

    private int teacherPronunciation;
    private String teacherPronunciationComment;

    private int questionSpeed;
    private String questionSpeedComment;

    private int questionDeliveryUrgent;
    private String questionDeliveryUrgentComment;

    private int followingScript;
    private String followingScriptComment;

    private int mime;
    private String mimeComment;

    private int directQuestions;
    private String directQuestionsComment;

    private int pplTime;
    private String pplTimeComment;

    private int teacherPrompting;
    private String teacherPromptingComment;

    private int negativePrompt;
    private String negativePromptComment;

    private int teacherFeeding;
    private String teacherFeedingComment;

    private int tracking;
    private String trackingComment;

    private int completeAnswers;
    private String completeAnswersComment;

    private int contractions;
    private String contractionsComment;

    private int correctingConsistently;
    private String correctingConsistentlyComment;

    private int correctingImitation;
    private String correctingImitationComment;

    private int urgency;
    private String urgencyComment;

    private int bookClosedNewWork;
    private String bookClosedNewWorkComment;

    /**
     * headwordsIntroduction and headwords are distinct pairs, set and read independently.
     */
    private int headwordsIntroduction;
    private String headwordsIntroductionComment;

    private int headwords;
    private String headwordsComment;

    private int taughtClearly;
    private String taughtClearlyComment;

    private int taughtConcisely;
    private String taughtConciselyComment;

    private int examples;
    private String examplesComment;

    /**
     * Last score pair. Its comment accessors open the block of comment accessors below, while its
     * score accessors come after setSummery.
     */
    private int classroomLaid;
    private String classroomLaidComment;

    // this is question from seconds page accompaining end result of this form


    private Boolean approved;
    /**
     * The three outcome flags, approved included, are boxed Booleans, so each can be null as well
     * as true or false. This class does not keep them mutually exclusive, and it does not tie them
     * to status.
     */
    private Boolean improvementNeeded;
    private Boolean rejected;

    /**
     * Spelled summery, and getSummery and setSummery keep that spelling, so the property name
     * follows it too.
     */
    private String summery;

    /**
     * Further free text kept apart from summery; nothing here links the two.
     */
    private String description;

    /**
     * Uses the Status type nested in the model class TeacherAssesmentForm, so this object and the
     * model share one status type rather than mapping between two.
     */
    private TeacherAssesmentForm.Status status;

    /**
     * The person who submitted the form; null until set.
     */
    private ApiPerson submitPerson;

    /**
     * Another instance of this same class, so a form can point at its earlier version, which can
     * in turn point at one before it. The chain ends where prevVersion is null.
     */
    private ApiTeacherAssessmentForm prevVersion;

    /**
     * Each accessor below only reads or writes its one field. None of them validates, copies or
     * converts a value.
     */
    public String getLessonLevel() {
        return lessonLevel;
    }

    public void setLessonLevel(String lessonLevel) {
        this.lessonLevel = lessonLevel;
    }

    /**
     * May return null, since String fields start as null.
     */
    public String getAssessor() {
        return assessor;
    }

    public void setAssessor(String assessor) {
        this.assessor = assessor;
    }

    public String getAssessorTwo() {
        return assessorTwo;
    }

    public void setAssessorTwo(String assessorTwo) {
        this.assessorTwo = assessorTwo;
    }

    /**
     * Returns the stored Date itself, so a caller that modifies it changes this form's date as
     * well.
     */
    public Date getAssessmentDate() {
        return assessmentDate;
    }

    public void setAssessmentDate(Date assessmentDate) {
        this.assessmentDate = assessmentDate;
    }

    /**
     * Score getters return the primitive int, so they never return null; they give 0 when the
     * score was never set.
     */
    public int getTeacherBook() {
        return teacherBook;
    }

    /**
     * Score setters accept any int, negative values included, and overwrite the previous value.
     */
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
     * Comment accessors start here with the classroomLaid comment. The matching score accessors,
     * getClassroomLaid and setClassroomLaid, come later, after setSummery.
     */
    public String getClassroomLaidComment() {
        return classroomLaidComment;
    }

    public void setClassroomLaidComment(String classroomLaidComment) {
        this.classroomLaidComment = classroomLaidComment;
    }

    /**
     * Comment getters may return null when no comment was set, because String fields start as
     * null.
     */
    public String getTeacherBookComment() {
        return teacherBookComment;
    }

    /**
     * Comment setters store the string as given; empty or null strings are kept unchanged.
     */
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
     * Returns the boxed Boolean as stored, so null means the flag was never set. Unboxing that
     * null directly into a boolean would throw a NullPointerException.
     */
    public Boolean getApproved() {
        return approved;
    }

    /**
     * Setting one flag leaves the other two flags and status unchanged.
     */
    public void setApproved(Boolean approved) {
        this.approved = approved;
    }

    public Boolean getImprovementNeeded() {
        return improvementNeeded;
    }

    public void setImprovementNeeded(Boolean improvementNeeded) {
        this.improvementNeeded = improvementNeeded;
    }

    public Boolean getRejected() {
        return rejected;
    }

    public void setRejected(Boolean rejected) {
        this.rejected = rejected;
    }

    public String getSummery() {
        return summery;
    }

    public void setSummery(String summery) {
        this.summery = summery;
    }

    /**
     * Score accessors for classroomLaid, placed apart from the other score accessors but working
     * the same way.
     */
    public int getClassroomLaid() {
        return classroomLaid;
    }

    public void setClassroomLaid(int classroomLaid) {
        this.classroomLaid = classroomLaid;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns whatever status was last set, or null. Nothing here derives it from the three
     * outcome flags.
     */
    public TeacherAssesmentForm.Status getStatus() {
        return status;
    }

    public void setStatus(TeacherAssesmentForm.Status status) {
        this.status = status;
    }

    public ApiPerson getSubmitPerson() {
        return submitPerson;
    }

    public void setSubmitPerson(ApiPerson submitPerson) {
        this.submitPerson = submitPerson;
    }

    /**
     * Returns the earlier form object itself, not a copy, so edits made through it change that
     * earlier version.
     */
    public ApiTeacherAssessmentForm getPrevVersion() {
        return prevVersion;
    }

    /**
     * Accepts any instance, or null to end the chain of versions.
     */
    public void setPrevVersion(ApiTeacherAssessmentForm prevVersion) {
        this.prevVersion = prevVersion;
    }

    /**
     * Returns the stored list itself, or null if none was set.
     */
    public List<ApiTeacherVideo> getFormRelatedVideo() {
        return formRelatedVideo;
    }

    /**
     * Replaces the whole list reference. Nothing is merged with any earlier list.
     */
    public void setFormRelatedVideo(List<ApiTeacherVideo> formRelatedVideo) {
        this.formRelatedVideo = formRelatedVideo;
    }
}
