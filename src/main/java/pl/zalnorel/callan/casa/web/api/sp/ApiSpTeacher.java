/*
 * Represents a teacher for the API, with a name, surname, comment, status, an attached form, a
 * list of videos and the events recording creation and modification.
 */
package pl.zalnorel.callan.casa.web.api.sp;

import java.util.List;

import pl.zalnorel.callan.casa.dbModel.sp.SpTeacher;
import pl.zalnorel.callan.casa.web.api.casa.ApiBase;

public class ApiSpTeacher extends ApiBase {

	private String name;

	private String surname;

	private String comment;

	/**
	 * The list is stored and returned by reference, so adding to the returned list changes this
	 * teacher. A null list and an empty list stay distinct.
	 */
	private List<ApiSpVideo> videos;

	private ApiSpTeacherForm form;

	/**
	 * The status enum comes from the SpTeacher database model.
	 */
	private SpTeacher.Status status;

	private ApiSpEvent createEvent;

	/**
	 * modifyEvent changes only through its setter. Changing other fields here does not update it.
	 */
	private ApiSpEvent modifyEvent;

	public ApiSpEvent getCreateEvent() {
		return createEvent;
	}

	public void setCreateEvent(ApiSpEvent createEvent) {
		this.createEvent = createEvent;
	}

	public ApiSpEvent getModifyEvent() {
		return modifyEvent;
	}

	public void setModifyEvent(ApiSpEvent modifyEvent) {
		this.modifyEvent = modifyEvent;
	}

	public List<ApiSpVideo> getVideos() {
		return videos;
	}

	public void setVideos(List<ApiSpVideo> videos) {
		this.videos = videos;
	}

	public ApiSpTeacherForm getForm() {
		return form;
	}

	public void setForm(ApiSpTeacherForm form) {
		this.form = form;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public SpTeacher.Status getStatus() {
		return status;
	}

	public void setStatus(SpTeacher.Status status) {
		this.status = status;
	}
}
