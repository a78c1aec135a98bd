/*
 * Holds one teacher assessment as a JPA entity. Each observed teaching point gets an int rating
 * and a free-text remark, and the form adds overall verdict flags, a summary and a workflow
 * status. It links to the assessed teacher, the videos, the submitting person, log entries and an
 * earlier form. The class has no logic beyond accessors and toString: callers fill it through
 * setters, and Hibernate maps every field to a column, with the identifier read by getId inherited
 * through BaseBean. Five of the six associations load lazily, so they must be touched while the
 * persistence session is still open.
 */
package pl.zalnorel.callan.casa.dbModel.renewal;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

import pl.zalnorel.callan.casa.dbModel.BaseBean;
import pl.zalnorel.callan.casa.dbModel.casa.Person;

/**
 * Annotations sit on fields, so JPA uses field access. Unannotated fields such as status,
 * lessonLevel and the int ratings are still persisted under default mapping rules.
 */
@Entity
public class TeacherAssesmentForm extends BaseBean {
	
	
	/**
	 * A text column has no length limit in the DDL, unlike plain String fields, which get the JPA
	 * default length of 255. This value is also printed by toString when it is not null.
	 */
	@Column(columnDefinition="text") private String description;
	/**
	 * Many forms can point at one teacher through a foreign key in this form's table. ManyToOne
	 * fetches eagerly by default, so loading a form also loads its teacher, which toString prints.
	 */
	@ManyToOne
	private RenewalTeacher teacher;
	
	/**
	 * This is the owning side of the many-to-many: each element becomes a row pairing form_id and
	 * video_id in the join table. Replacing or editing this list makes Hibernate rewrite those
	 * rows on flush.
	 */
	@JoinTable(name = "assessment_form_related_videos", 
            joinColumns = @JoinColumn(name = "form_id"), 
            inverseJoinColumns = @JoinColumn(name = "video_id"))
	@ManyToMany(fetch = FetchType.LAZY)
	private List<RenewalVideo> assessedVideos;
	
	
	/**
	 * Lazy fetch means this is only a proxy until first read. Reading it after the session closes
	 * fails in Hibernate instead of returning null.
	 */
	@ManyToOne(fetch=FetchType.LAZY)private Person personSubmited;
	
	private Status status;
	public String getLessonLevel() {
		return lessonLevel;
	}

	public void setLessonLevel(String lessonLevel) {
		this.lessonLevel = lessonLevel;
	}

	private String lessonLevel;
	
	/**
	 * The field points to the form this one was derived from, which builds a backward chain of
	 * versions. Several forms may name the same previous version, and each step back is a separate
	 * lazy load.
	 */
	@ManyToOne(fetch=FetchType.LAZY)private TeacherAssesmentForm prevVersion;
	
	/**
	 * The inverse side, owned by the teacherAssesmentForm field of RenewalLogEntry, which holds
	 * the foreign key. The Hibernate DELETE cascade removes these entries when the form is deleted
	 * through the session, so their foreign keys do not block the delete. Adding to this list
	 * alone writes nothing.
	 */
	@OneToMany(fetch= FetchType.LAZY, mappedBy="teacherAssesmentForm")
	@Cascade(CascadeType.DELETE) 
	private List<RenewalLogEntry> relatedLogs;
	
	/**
	 * This is also an inverse side, owned by the assesmentForm field of RenewalVideo. It is kept
	 * apart from assessedVideos: a video counts here through its own foreign key, not the join
	 * table. Setting this list without setting the video's side persists nothing.
	 */
	@OneToMany (mappedBy = "assesmentForm") private List<RenewalVideo> relatedVideo;
	
	/**
	 * This field is one of two date fields. getAssesmentDate reads this one, and getAssessmentDate
	 * reads assessmentDate below. They are separate columns, so a reader must use the same
	 * accessor the writer used.
	 */
	private Date assesmentDate;
	
	/**
	 * The field holds a free-text name, not a link to a Person, so nothing ties it to a stored
	 * user record.
	 */
	private String assessor;
	public String getAssessor() {
		return assessor;
	}

	public void setAssessor(String assessor) {
		this.assessor = assessor;
	}

	private String assessorTwo ;

	public String getAssessorTwo() {
		return assessorTwo;
	}

	public void setAssessorTwo(String assessorTwo) {
		this.assessorTwo = assessorTwo;
	}

	public Date getAssessmentDate() {
		return assessmentDate;
	}

	public void setAssessmentDate(Date assessmentDate) {
		this.assessmentDate = assessmentDate;
	}

	/**
	 * This date is the one read by getAssessmentDate. It is independent of assesmentDate above.
	 */
	private Date assessmentDate;
	
//	1.Teacher using correct editions of 
	private int teacherBook;
	/**
	 * Each rating is a primitive int, so an unrated point reads as 0 and cannot be told apart from
	 * a real 0. No setter checks the range. Every rating has a matching text column for the
	 * assessor's remark.
	 */
	@Column (columnDefinition="text") private String teacherBookComment;
	private int studentBook;
	@Column (columnDefinition="text") private String studentBookComment;
	private int demoChart;
	@Column (columnDefinition="text") private String demoChartComment;
	private int wallChart;
	@Column (columnDefinition="text") private String wallChartComment;
	private int classroomLaid;
	@Column (columnDefinition="text") private String classroomLaidComment;
	
//2.Books open or closed	
	private int bookClosed;
	@Column (columnDefinition="text") private String bookClosedComment;
	private int teacherUp;
	@Column (columnDefinition="text") private String teacherUpComment;
	
//3.Correct use of Class Answers
	private int questionTwice;
	@Column (columnDefinition="text") private String questionTwiceComment;
	private int questionDelivery;
	@Column (columnDefinition="text") private String questionDeliveryComment;
	private int teacherPronunciation;
	/**
	 * This setter and setTeachrePronunciation both write teacherPronunciation, so either property
	 * name sets the same value.
	 */
	public void setTeacherPronunciation(int teacherPronunciation) {
		this.teacherPronunciation = teacherPronunciation;
	}

	/**
	 * Like every other remark field, this stays null until set and is stored as given.
	 */
	@Column (columnDefinition="text") private String teacherPronunciationComment;
	private int questionSpeed;
	@Column (columnDefinition="text") private String questionSpeedComment;
	private int questionDeliveryUrgent;
	@Column (columnDefinition="text") private String questionDeliveryUrgentComment;
	
	
//4.Use of glossary/transcript
	private int followingScript;
	@Column (columnDefinition="text") private String followingScriptComment;
	private int mime;
	@Column (columnDefinition="text") private String mimeComment;
	private int directQuestions;
	@Column (columnDefinition="text") private String directQuestionsComment;
	private int pplTime;
	@Column (columnDefinition="text") private String pplTimeComment;
	private int teacherPrompting;
	@Column (columnDefinition="text") private String teacherPromptingComment;
	private int negativePrompt;
	@Column (columnDefinition="text") private String negativePromptComment;
	private int teacherFeeding;
	@Column (columnDefinition="text") private String teacherFeedingComment;
	private int tracking;
	@Column (columnDefinition="text") private String trackingComment;
	private int completeAnswers;
	@Column (columnDefinition="text") private String completeAnswersComment;
	private int contractions;
	@Column (columnDefinition="text") private String contractionsComment;
	private int correctingConsistently;
	@Column (columnDefinition="text") private String correctingConsistentlyComment;
	private int correctingImitation;
	@Column (columnDefinition="text") private String correctingImitationComment;
	
	//5.New Work Presentation	
	private int urgency;
	@Column (columnDefinition="text") private String urgencyComment;
	private int bookClosedNewWork;
	@Column (columnDefinition="text") private String bookClosedNewWorkComment;
	private int headwordsIntroduction;
	@Column (columnDefinition="text") private String headwordsIntroductionComment;
	private int headwords;
	@Column (columnDefinition="text") private String headwordsComment;
	private int taughtClearly;
	@Column (columnDefinition="text") private String taughtClearlyComment;
	private int taughtConcisely;
	@Column (columnDefinition="text") private String taughtConciselyComment;
	private int examples;
	@Column (columnDefinition="text") private String examplesComment;

	
	/**
	 * Each flag has its own nullable column, and null means no verdict recorded. No code in this
	 * class keeps them mutually exclusive, so approved and rejected can both be true when stored.
	 */
	private Boolean approved, improvementNeeded, rejected;
	
	/**
	 * The overall written verdict is stored in a text column, so long summaries are not cut at 255
	 * characters.
	 */
	@Column(columnDefinition="text")private String summery;
	
	public Boolean getApproved() {
		return approved;
	}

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
	 * Because status is saved by ordinal, a constant inserted before an existing one shifts the
	 * meaning of already stored rows. For example, a new constant at the front would make stored 2
	 * read as WAITING_FOR_ASSESMENT.
	 */
	public enum Status{
		WAITING_FOR_VIDEOS, WAITING_FOR_ASSESMENT, ACCEPTED, REJECTED, IRRELEVANT
	}

	public int getClassroomLaid() {
		return classroomLaid;
	}

	public void setClassroomLaid(int classroomLaid) {
		this.classroomLaid = classroomLaid;
	}

	public RenewalTeacher getTeacher() {
		return teacher;
	}

	public void setTeacher(RenewalTeacher teacher) {
		this.teacher = teacher;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * The getter returns the field itself, with no copy made here. After load, edits to the
	 * returned list change the join table rows on the next flush.
	 */
	public List<RenewalVideo> getAssessedVideos() {
		return assessedVideos;
	}

	public void setAssessedVideos(List<RenewalVideo> assessedVideos) {
		this.assessedVideos = assessedVideos;
	}

	/**
	 * May return null for a form never given a status. Callers that branch on it need a null case.
	 */
	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public Person getPersonSubmited() {
		return personSubmited;
	}

	public void setPersonSubmited(Person personSubmited) {
		this.personSubmited = personSubmited;
	}

	/**
	 * Following getPrevVersion repeatedly walks to older forms, and each hop may issue a query. It
	 * ends when a form has no previous version.
	 */
	public TeacherAssesmentForm getPrevVersion() {
		return prevVersion;
	}

	public void setPrevVersion(TeacherAssesmentForm prevVersion) {
		this.prevVersion = prevVersion;
	}

	/**
	 * This list is loaded lazily. Cascade delete of these entries happens only when the form
	 * itself is deleted through the Hibernate session.
	 */
	public List<RenewalLogEntry> getRelatedLogs() {
		return relatedLogs;
	}

	public void setRelatedLogs(List<RenewalLogEntry> relatedLogs) {
		this.relatedLogs = relatedLogs;
	}

	
	/**
	 * Reads assesmentDate, not assessmentDate.
	 */
	public Date getAssesmentDate() {
		return assesmentDate;
	}

	public void setAssesmentDate(Date assesmentDate) {
		this.assesmentDate = assesmentDate;
	}

	/**
	 * Reflects only videos whose own assesmentForm field points at this form.
	 */
	public List<RenewalVideo> getRelatedVideo() {
		return relatedVideo;
	}

	public void setRelatedVideo(List<RenewalVideo> relatedVideo) {
		this.relatedVideo = relatedVideo;
	}

	@Override
	public String toString() {
		// Each part is added only when not null, and every part but the id ends with a separator.
		// For example, status ACCEPTED with id 5 and no teacher or description gives
		// "TeacherAssesmentForm [status=ACCEPTED, id=5]". A form without an id gives
		// "TeacherAssesmentForm [status=ACCEPTED, ]".
		return "TeacherAssesmentForm ["
				+ (teacher != null ? "teacher=" + teacher + ", " : "")
				+ (description != null ? "description=" + description + ", " : "")
				+ (status != null ? "status=" + status + ", " : "")
				+ (getId() != null ? "id=" + getId() : "") + "]";
	}

	/**
	 * Returns 0 when the point was never rated, because the field is a primitive.
	 */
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

	/**
	 * The value read here is the one written by either pronunciation setter, whichever ran last.
	 */
	public int getTeacherPronunciation() {
		return teacherPronunciation;
	}

	/**
	 * This setter stores the same field as setTeacherPronunciation, with no other effect.
	 */
	public void setTeachrePronunciation(int teacherPronunciation) {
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

	/**
	 * Returns the pplTime rating as stored, 0 by default.
	 */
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

	/**
	 * Ratings for the new work presentation section start here and follow the same int pattern as
	 * the earlier sections.
	 */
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
	 * Remark getters return null when no remark was entered. Display code must handle that before
	 * using string methods.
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

	/**
	 * Stores the remark as given, including null. The text column imposes no length limit.
	 */
	public void setQuestionDeliveryUrgentComment(
			String questionDeliveryUrgentComment) {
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

	/**
	 * Stores the remark as given, with no trimming or validation.
	 */
	public void setCorrectingConsistentlyComment(
			String correctingConsistentlyComment) {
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

	/**
	 * Like every remark setter, this replaces the previous value outright, so passing null clears
	 * the stored remark on the next flush.
	 */
	public void setExamplesComment(String examplesComment) {
		this.examplesComment = examplesComment;
	}


	
}
