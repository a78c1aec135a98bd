/*
 * Describes one recorded event, with its type, date, the person involved and separate comment
 * texts, and extends ApiBase. Contracts and other API objects here hold these as their create,
 * approval or milestone events.
 */
package pl.zalnorel.callan.casa.web.api.sp;

import java.util.Date;

import pl.zalnorel.callan.casa.dbModel.sp.SpEvent;
import pl.zalnorel.callan.casa.web.api.casa.ApiBase;
import pl.zalnorel.callan.casa.web.api.casa.ApiPerson;

public class ApiSpEvent extends ApiBase {

	/**
	 * The type comes from the enum on the SpEvent database model and is null until set.
	 */
	private SpEvent.EventType eventType;

	/**
	 * java.util.Date is mutable and the getter returns the stored instance, so changing the
	 * returned value alters this event's date.
	 */
	private Date eventDate;

	private ApiPerson person;

	/**
	 * The four comment strings are independent of one another, and any of them may be null.
	 */
	private String eventComment;

	private String assessorComment;

	private String assessorPrivateComment;

	private String schoolComment;

	public SpEvent.EventType getEventType() {
		return eventType;
	}

	public void setEventType(SpEvent.EventType eventType) {
		this.eventType = eventType;
	}

	public Date getEventDate() {
		return eventDate;
	}

	public void setEventDate(Date eventDate) {
		this.eventDate = eventDate;
	}

	public ApiPerson getPerson() {
		return person;
	}

	public void setPerson(ApiPerson person) {
		this.person = person;
	}

	public String getEventComment() {
		return eventComment;
	}

	public void setEventComment(String eventComment) {
		this.eventComment = eventComment;
	}

	public String getAssessorComment() {
		return assessorComment;
	}

	public void setAssessorComment(String assessorComment) {
		this.assessorComment = assessorComment;
	}

	public String getAssessorPrivateComment() {
		return assessorPrivateComment;
	}

	public void setAssessorPrivateComment(String assessorPrivateComment) {
		this.assessorPrivateComment = assessorPrivateComment;
	}

	public String getSchoolComment() {
		return schoolComment;
	}

	public void setSchoolComment(String schoolComment) {
		this.schoolComment = schoolComment;
	}
}
