/*
 * Groups a list of ApiSpTeacher entries with a status typed by the Status nested in the
 * database-model SpTeacherSet class, and adds two ApiSpEvent references. All fields are exposed
 * only through getters and setters with no checks, and all four start null until set.
 */
package pl.zalnorel.callan.casa.web.api.sp;

import java.util.List;

import pl.zalnorel.callan.casa.dbModel.sp.SpTeacherSet;
import pl.zalnorel.callan.casa.web.api.casa.ApiBase;

public class ApiSpTeacherSet extends ApiBase {
	private SpTeacherSet.Status status;
	/**
	 * The list passed to setTeachers is stored and returned as is, not copied.
	 */
	private List<ApiSpTeacher> teachers;
	private ApiSpEvent lastSubmitEvent;
	private ApiSpEvent lastAssesmentEvent; 
	
	public SpTeacherSet.Status getStatus() {
		return status;
	}
	public void setStatus(SpTeacherSet.Status status) {
		this.status = status;
	}
	public List<ApiSpTeacher> getTeachers() {
		return teachers;
	}
	public void setTeachers(List<ApiSpTeacher> teachers) {
		this.teachers = teachers;
	}
	public ApiSpEvent getLastSubmitEvent() {
		return lastSubmitEvent;
	}
	public void setLastSubmitEvent(ApiSpEvent lastSubmitEvent) {
		this.lastSubmitEvent = lastSubmitEvent;
	}
	public ApiSpEvent getLastAssesmentEvent() {
		return lastAssesmentEvent;
	}
	public void setLastAssesmentEvent(ApiSpEvent lastAssesmentEvent) {
		this.lastAssesmentEvent = lastAssesmentEvent;
	}
}
