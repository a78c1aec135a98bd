/*
 * JPA entity recording one step of a renewal process: which action happened, stored by its enum
 * name, when it happened, the Person involved, and a free-text description. Each entry links
 * many-to-one to its RenewalProcess. It can also link to the form, teacher, video, assessment
 * form, teacher set or contract the step concerned, and it has a field for the previous status of
 * each of these. RenewalProcess maps its logs list back through the process field and orders that
 * list by date, newest first.
 */
package pl.zalnorel.callan.casa.dbModel.renewal;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;

import pl.zalnorel.callan.casa.dbModel.BaseBean;
import pl.zalnorel.callan.casa.dbModel.casa.Person;

@Entity

public class RenewalLogEntry extends BaseBean {

	public enum RenewalProcessAction {
		/**
		 * Stored by name, so reordering constants is safe, but renaming one leaves existing rows
		 * with the old text.
		 */
		UPDATE_FORM, INSERT_TEACHER, TEACHER_UPDATED, VIDEO_ADDED, UPDATE_TEACHER_ASSESMENT, PAYMENT_APPROVE, UPDATE_PROCESS_STATUS, UPDATE_FORM_STATUS, UPLOAD_CONTRACT, UPDATE_CONTRACT_STATUS, RENEVAL_STARTED, TEACHER_SET_STATUS_UPDATED, UPDATE_TEACHER_FORM_STATUS
	}

	/**
	 * Owning side of RenewalProcess.logs, which is mappedBy "process"; setting this field is what
	 * places an entry in a process's log list, not adding it to that list.
	 */
	@ManyToOne
	private RenewalProcess process;

	/**
	 * Joined many-to-one, so one person can appear on many entries.
	 */
	@ManyToOne
	private Person person;

	/**
	 * Mapped to a text column so descriptions are not held to the provider's default string column
	 * length.
	 */
	@Column(columnDefinition = "text")
	private String actionDescrition;

	@Enumerated(EnumType.STRING)
	private RenewalProcessAction action;

	private Date date;
	
	private RenewalProcess.Status prevProcessStatus;
	private RenewalContract.Status prevContractStatus;
	private RenewalTeacherSet.Status prevTeacherSetStatus;
	private RenewalSchoolForm.Status prevSchoolFormStatus;
	private TeacherAssesmentForm.Status prevTeacherFormStatus;

	/**
	 * Links to the objects a step concerns, each a separate many-to-one join; nothing here
	 * requires any of them to be set.
	 */
	@ManyToOne
	private RenewalSchoolForm form;

	@ManyToOne
	private RenewalTeacher teacher;

	@ManyToOne
	private RenewalVideo video;

	@ManyToOne
	private TeacherAssesmentForm teacherAssesmentForm;

	@ManyToOne
	private RenewalTeacherSet teacherSet;

	@ManyToOne
	private RenewalContract contract;

	public RenewalProcess getProcess() {
		return process;
	}

	public void setProcess(RenewalProcess process) {
		this.process = process;
	}

	public Date getDate() {
		return date;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public Person getPerson() {
		return person;
	}

	public void setPerson(Person person) {
		this.person = person;
	}

	public String getActionDescrition() {
		return actionDescrition;
	}

	public void setActionDescrition(String actionDescrition) {
		this.actionDescrition = actionDescrition;
	}

	public RenewalProcessAction getAction() {
		return action;
	}

	public void setAction(RenewalProcessAction action) {
		this.action = action;
	}

	public RenewalSchoolForm getForm() {
		return form;
	}

	public void setForm(RenewalSchoolForm form) {
		this.form = form;
	}

	public RenewalTeacher getTeacher() {
		return teacher;
	}

	public void setTeacher(RenewalTeacher teacher) {
		this.teacher = teacher;
	}

	public RenewalVideo getVideo() {
		return video;
	}

	public void setVideo(RenewalVideo video) {
		this.video = video;
	}

	public TeacherAssesmentForm getTeacherAssesmentForm() {
		return teacherAssesmentForm;
	}

	public void setTeacherAssesmentForm(
			TeacherAssesmentForm teacherAssesmentForm) {
		this.teacherAssesmentForm = teacherAssesmentForm;
	}

	public RenewalTeacherSet getTeacherSet() {
		return teacherSet;
	}

	public void setTeacherSet(RenewalTeacherSet teacherSet) {
		this.teacherSet = teacherSet;
	}

	public RenewalContract getContract() {
		return contract;
	}

	public void setContract(RenewalContract contract) {
		this.contract = contract;
	}

	public RenewalProcess.Status getPrevProcessStatus() {
		return prevProcessStatus;
	}

	public void setPrevProcessStatus(RenewalProcess.Status prevProcessStatus) {
		this.prevProcessStatus = prevProcessStatus;
	}

	public RenewalTeacherSet.Status getPrevTeacherSetStatus() {
		return prevTeacherSetStatus;
	}

	public void setPrevTeacherSetStatus(RenewalTeacherSet.Status prevTeacherSetStatus) {
		this.prevTeacherSetStatus = prevTeacherSetStatus;
	}

	public RenewalContract.Status getPrevContractStatus() {
		return prevContractStatus;
	}

	public void setPrevContractStatus(RenewalContract.Status prevContractStatus) {
		this.prevContractStatus = prevContractStatus;
	}

	public RenewalSchoolForm.Status getPrevSchoolFormStatus() {
		return prevSchoolFormStatus;
	}

	public void setPrevSchoolFormStatus(RenewalSchoolForm.Status prevSchoolFormStatus) {
		this.prevSchoolFormStatus = prevSchoolFormStatus;
	}

	public TeacherAssesmentForm.Status getPrevTeacherFormStatus() {
		return prevTeacherFormStatus;
	}

	public void setPrevTeacherFormStatus(TeacherAssesmentForm.Status prevTeacherFormStatus) {
		this.prevTeacherFormStatus = prevTeacherFormStatus;
	}

	/**
	 * Prints only the non-null fields among process, date, person, description, action and id, and
	 * leaves out the linked form, teacher, video, contract and all previous-status fields.
	 * Printing process also calls RenewalProcess.toString.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("RenewalLogEntry [");
		builder.append(process != null ? "process=" + process + ", " : "");
		builder.append(date != null ? "date=" + date + ", " : "");
		builder.append(person != null ? "person=" + person + ", " : "");
		builder.append(actionDescrition != null ? "actionDescrition="
				+ actionDescrition + ", " : "");
		builder.append(action != null ? "action=" + action + ", " : "");
		// No trailing separator follows the id, so an entry with only action set and a null id
		// prints as "RenewalLogEntry [action=UPDATE_FORM, ]".
		builder.append(getId() != null ? "getId()=" + getId() : "");
		builder.append("]");
		return builder.toString();
	}
	
	

}
