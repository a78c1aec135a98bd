/*
 * Holds the assessment block that ApiSpTeacherForm references through its assesment field: two
 * ApiSpEvent references, a list of approving people, an improvement flag, a summary and a lesson
 * level. All of these are plain fields behind getters and setters with no checks. The boolean
 * starts false and every other field starts null until set.
 */
package pl.zalnorel.callan.casa.web.api.sp;

import java.util.List;

import pl.zalnorel.callan.casa.web.api.casa.ApiBase;
import pl.zalnorel.callan.casa.web.api.casa.ApiPerson;

public class ApiSpTeacherFormAssesment extends ApiBase {
	private ApiSpEvent lastUpdateEvent;
	private ApiSpEvent lastAssesmentEvent;
	/**
	 * Stored and returned as the same List reference that was set, so edits made through either
	 * the caller's copy or the getter's result are shared.
	 */
	private List<ApiPerson> assessorsApprove;
	/**
	 * Primitive, so an unset flag reads as false and cannot be told apart from an explicit false.
	 */
	private boolean improveNeeded;
	private String summary;
	private String lessonLevel;
	
	public List<ApiPerson> getAssessorsApprove() {
		return assessorsApprove;
	}
	public void setAssessorsApprove(List<ApiPerson> assessorsApprove) {
		this.assessorsApprove = assessorsApprove;
	}
	public ApiSpEvent getLastUpdateEvent() {
		return lastUpdateEvent;
	}
	public void setLastUpdateEvent(ApiSpEvent lastUpdateEvent) {
		this.lastUpdateEvent = lastUpdateEvent;
	}
	
	public ApiSpEvent getLastAssesmentEvent() {
		return lastAssesmentEvent;
	}
	public void setLastAssesmentEvent(ApiSpEvent lastAssesmentEvent) {
		this.lastAssesmentEvent = lastAssesmentEvent;
	}
	public boolean isImproveNeeded() {
		return improveNeeded;
	}
	public void setImproveNeeded(boolean improveNeeded) {
		this.improveNeeded = improveNeeded;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public String getLessonLevel() {
		return lessonLevel;
	}
	public void setLessonLevel(String lessonLevel) {
		this.lessonLevel = lessonLevel;
	}
	
}
