/*
 * Persistent record of one teacher inside a teacher set. It holds name, surname, a free-text
 * comment, an assessment status, the events that created and last modified it, the videos linked
 * to it and its latest teacher form. Only name and surname are marked as search fields, and the
 * class has no @Indexed of its own. The removable flag is a primitive and stays false until set.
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

import org.hibernate.search.annotations.Field;

import pl.zalnorel.callan.casa.dbModel.BaseBean;

@Entity()
public class SpTeacher extends BaseBean {

	public enum Status {
		UNDER_EDIT, WAITING_FOR_ASSESMENT, ACCEPTED, REJECTED, ASK_FOR_VIDEO, IRRELEVANT
	}

	/**
	 * This owning-side foreign key is the column that ties a teacher to its set.
	 */
	@ManyToOne
	private SpTeacherSet teacherSet;
	@ManyToOne
	private SpEvent createEvent;
	@ManyToOne
	private SpEvent modifyEvent;
	@Field
	private String name;
	@Field
	private String surname;
	@Column(columnDefinition = "text")
	private String comment;
	/**
	 * Lazy many-to-many through sp_teacher_videos, which pairs teacher_id with video_id.
	 */
	@JoinTable(inverseJoinColumns = @JoinColumn(name = "video_id"), joinColumns = @JoinColumn(name = "teacher_id"), name = "sp_teacher_videos")
	@ManyToMany(fetch = FetchType.LAZY)
	private List<SpVideo> videos;
	@ManyToOne
	private SpTeacherForm lastTeacherForm;
	private Status status;
	/**
	 * This primitive reads false for a new teacher and for any row saved without it being set.
	 */
	private boolean removable;

	public SpTeacherSet getTeacherSet() {
		return teacherSet;
	}

	public void setTeacherSet(SpTeacherSet teacherSet) {
		this.teacherSet = teacherSet;
	}

	public SpEvent getCreateEvent() {
		return createEvent;
	}

	public void setCreateEvent(SpEvent createEvent) {
		this.createEvent = createEvent;
	}

	public SpEvent getModifyEvent() {
		return modifyEvent;
	}

	public void setModifyEvent(SpEvent modifyEvent) {
		this.modifyEvent = modifyEvent;
	}

	public List<SpVideo> getVideos() {
		return videos;
	}

	public void setVideos(List<SpVideo> videos) {
		this.videos = videos;
	}

	public SpTeacherForm getLastTeacherForm() {
		return lastTeacherForm;
	}

	public void setLastTeacherForm(SpTeacherForm lastTeacherForm) {
		this.lastTeacherForm = lastTeacherForm;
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

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public boolean isRemovable() {
		return removable;
	}

	public void setRemovable(boolean removable) {
		this.removable = removable;
	}

	@Override
	public String toString() {
		// The summary omits name, videos and the last teacher form, and it prints the set and both
		// events through their own toString.
		StringBuilder builder = new StringBuilder();
		builder.append("SpTeacher [");
		builder.append(teacherSet != null ? "teacherSet=" + teacherSet + ", " : "");
		builder.append(createEvent != null ? "createEvent=" + createEvent + ", " : "");
		builder.append(modifyEvent != null ? "modifyEvent=" + modifyEvent + ", " : "");
		builder.append(surname != null ? "surname=" + surname + ", " : "");
		builder.append(comment != null ? "comment=" + comment + ", " : "");
		builder.append(status != null ? "status=" + status + ", " : "");
		// Removable is printed unconditionally because a primitive is never null. For example, id
		// 3 with nothing else set gives "SpTeacher [removable=false, getId()=3]".
		builder.append("removable=").append(removable).append(", ");
		builder.append(getId() != null ? "getId()=" + getId() : "");
		builder.append("]");
		return builder.toString();
	}

}
