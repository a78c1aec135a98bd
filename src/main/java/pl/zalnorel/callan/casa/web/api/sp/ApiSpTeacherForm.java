/*
 * Holds one teacher form as a mutable bean that extends ApiBase. It carries a status, attached
 * videos, an assessment block and a free-text description. It also has thirty-one integer scores,
 * each paired by name with a String note, plus one ApiSpEvent and a link to another form of the
 * same type. Every method is a plain getter or setter with no validation, conversion or
 * cross-field logic, so callers can fill fields in any order and read back exactly what they
 * stored. Primitive score fields start at 0 and every reference field starts at null until set.
 */
package pl.zalnorel.callan.casa.web.api.sp;

import java.util.List;

import pl.zalnorel.callan.casa.dbModel.sp.SpTeacherForm;
import pl.zalnorel.callan.casa.web.api.casa.ApiBase;

/**
 * No constructor is declared, so only the implicit no-argument one exists and every field must be
 * filled through its setter after construction.
 */
public class ApiSpTeacherForm extends ApiBase {
	/**
	 * Typed by the Status nested in the database-model SpTeacherForm class, so this class shares
	 * that type with the persistence layer; changing Status there changes what this field accepts.
	 */
	private SpTeacherForm.Status status;
	/**
	 * Null until set; setVideos stores the caller's List reference rather than a copy.
	 */
	private List<ApiSpVideo> videos;
	/**
	 * Nested ApiSpTeacherFormAssesment held by reference, null until setAssesment is called.
	 */
	private ApiSpTeacherFormAssesment assesment;
	private String description;
	
	/**
	 * The integer scores run from here through examples, thirty-one in all. As primitives they
	 * default to 0, so a score that was never set reads the same as one explicitly set to 0. No
	 * setter enforces a range, so negatives and large values are stored as given.
	 */
	private int classroomLaid;
	private int teacherBook;
	private int studentBook;
	private int demoChart;
	private int wallChart;
	private int bookClosed;
	private int teacherUp;
	private int questionTwice;
	private int questionDelivery;
	private int teacherPronunciation;
	private int questionSpeed;
	private int questionDeliveryUrgent;
	private int followingScript;
	private int mime;
	private int directQuestions;
	private int pplTime;
	private int teacherPrompting;
	private int negativePrompt;
	private int teacherFeeding;
	private int tracking;
	private int completeAnswers;
	private int contractions;
	private int correctingConsistently;
	private int correctingImitation;
	private int urgency;
	private int bookClosedNewWork;
	private int headwordsIntroduction;
	private int headwords;
	private int taughtClearly;
	private int taughtConcisely;
	private int examples;
	
	
	/**
	 * Free-text notes match the scores above one-to-one by name, for example classroomLaid pairs
	 * with classroomLaidComment. They default to null, and nothing here ties a note's presence to
	 * its score's value.
	 */
	private String classroomLaidComment;
	private String teacherBookComment;
	private String studentBookComment;
	private String demoChartComment;
	private String wallChartComment;
	private String bookClosedComment;
	private String teacherUpComment;
	private String questionTwiceComment;
	private String questionDeliveryComment;
	private String teacherPronunciationComment;
	private String questionSpeedComment;
	private String questionDeliveryUrgentComment;
	private String followingScriptComment;
	private String mimeComment;
	private String directQuestionsComment;
	private String pplTimeComment;
	private String teacherPromptingComment;
	private String negativePromptComment;
	private String teacherFeedingComment;
	private String trackingComment;
	private String completeAnswersComment;
	private String contractionsComment;
	private String correctingConsistentlyComment;
	private String correctingImitationComment;
	private String urgencyComment;
	private String bookClosedNewWorkComment;
	private String headwordsIntroductionComment;
	private String headwordsComment;
	private String taughtClearlyComment;
	private String taughtConciselyComment;
	private String examplesComment;
	
	/**
	 * Stored only through setSubmitEvent; no code here assigns it, so it stays null until a caller
	 * does.
	 */
	private ApiSpEvent submitEvent;
	/**
	 * Points to another ApiSpTeacherForm, which can itself hold a prevForm, so forms can form a
	 * chain. Nothing here stops a form from pointing to itself or to a later form, so code that
	 * walks the chain must stop at null and guard against loops.
	 */
	private ApiSpTeacherForm prevForm;
	
	
	/**
	 * Score accessors follow as one getter and setter pair per integer field, in the same order as
	 * the field declarations.
	 */
	public int getClassroomLaid() {
		return classroomLaid;
	}
	/**
	 * Stores the value unchanged: setClassroomLaid(3) then getClassroomLaid() returns 3, while a
	 * fresh instance returns 0 before any call.
	 */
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
	 * Note accessors follow as one pair per String field, again in declaration order.
	 */
	public String getClassroomLaidComment() {
		return classroomLaidComment;
	}
	
	
	/**
	 * Stores null or an empty string exactly as given, so readers may need to treat both as no
	 * note.
	 */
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
	 * The remaining accessors cover status, videos, assessment, description, submit event and
	 * previous form, each returning the field as stored.
	 */
	public SpTeacherForm.Status getStatus() {
		return status;
	}
	public void setStatus(SpTeacherForm.Status status) {
		this.status = status;
	}
	/**
	 * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
	 * this object's state.
	 */
	public List<ApiSpVideo> getVideos() {
		return videos;
	}
	/**
	 * Passing null leaves no list, while passing an empty list keeps a non-null empty value, so
	 * readers can tell never set from set to empty.
	 */
	public void setVideos(List<ApiSpVideo> videos) {
		this.videos = videos;
	}
	public ApiSpTeacherFormAssesment getAssesment() {
		return assesment;
	}
	public void setAssesment(ApiSpTeacherFormAssesment assesment) {
		this.assesment = assesment;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public ApiSpEvent getSubmitEvent() {
		return submitEvent;
	}
	public void setSubmitEvent(ApiSpEvent submitEvent) {
		this.submitEvent = submitEvent;
	}
	/**
	 * Returns only the immediate predecessor. Reaching older forms means calling getPrevForm on
	 * each result until it returns null.
	 */
	public ApiSpTeacherForm getPrevForm() {
		return prevForm;
	}
	/**
	 * Accepts any form, including null to end the chain or this same instance.
	 */
	public void setPrevForm(ApiSpTeacherForm prevForm) {
		this.prevForm = prevForm;
	}
}
