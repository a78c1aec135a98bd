/*
 * JPA entity tracking one renewal of a LearningUnit: its start, close and payment dates, an
 * overall status, a finer workflow state with the time that state last changed, and a follow-up
 * flag. It holds one-to-one links to the school form and the contract. It is the inverse side for
 * its teacher set and for its log entries, which RenewalLogEntry owns through its process field.
 * Sent reminders are kept in a separate collection table as a map from reminder type to send date.
 */
package pl.zalnorel.callan.casa.dbModel.renewal;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.persistence.CollectionTable;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;

import pl.zalnorel.callan.casa.dbModel.BaseBean;
import pl.zalnorel.callan.casa.dbModel.casa.LearningUnit;

@Entity

public class RenewalProcess extends BaseBean {

	public enum RenewalProcessState {
		WAITING_FOR_FORM, WAITING_FOR_FORM_ACCEPTANCE, WAITING_FOR_VIDEOS, TEACHER_SET_SUBMITTED, WAITING_FOR_ASSESMENT, MISSING_CONTRACT, WAITING_FOR_CONTRACT_ACCEPTANCE, WAITING_FOR_PAYMENT, WAITING_FOR_APPROVE, FINISHED
	}

	/**
	 * Also persisted by ordinal, both here and in RenewalLogEntry.prevProcessStatus; for example,
	 * ACCEPTED is stored as 2.
	 */
	public enum Status {
		IN_PROGRESS, REJECTED, ACCEPTED
	}

	public enum RemainderType {
		FillTheForm, UpdateYourTeachers, UpdateTheContract, MakeAPayment
	}

	@ManyToOne
	private LearningUnit learningUnit;

	private Date startDate;
	private Date closeDate;

	@OneToOne
	private RenewalSchoolForm form;

	private Status status;

	@OneToOne
	private RenewalContract contract;

	private Date paymentDate;

	/**
	 * Inverse side, filled from RenewalLogEntry.process, loaded lazily on first access and sorted
	 * newest first by the entries' date; adding to this list alone persists no link.
	 */
	@OneToMany(mappedBy = "process", fetch = FetchType.LAZY)
	@OrderBy("date DESC")
	private List<RenewalLogEntry> logs;

	/**
	 * Inverse of the process field in RenewalTeacherSet; the link is only saved when that side is
	 * set.
	 */
	@OneToOne(mappedBy = "process")
	private RenewalTeacherSet teachersSet;
	
	private RenewalProcessState state;

	/**
	 * Each reminder type maps to one date, so recording a resend replaces the earlier date; the
	 * rows live in the renewalRemainders table.
	 */
	@CollectionTable(name = "renewalRemainders")
	@ElementCollection
	private Map<RemainderType, Date> sentRemainders;

	/**
	 * A primitive field, so a newly constructed process starts with false.
	 */
	private boolean followUp;
	private Date processStateUpdated;

	public LearningUnit getLearningUnit() {
		return learningUnit;
	}

	public void setLearningUnit(LearningUnit learningUnit) {
		this.learningUnit = learningUnit;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getCloseDate() {
		return closeDate;
	}

	public void setCloseDate(Date closeDate) {
		this.closeDate = closeDate;
	}

	public RenewalSchoolForm getForm() {
		return form;
	}

	public void setForm(RenewalSchoolForm form) {
		this.form = form;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public RenewalContract getContract() {
		return contract;
	}

	public void setContract(RenewalContract contract) {
		this.contract = contract;
	}

	public Date getPaymentDate() {
		return paymentDate;
	}

	public void setPaymentDate(Date paymentDate) {
		this.paymentDate = paymentDate;
	}

	public List<RenewalLogEntry> getLogs() {
		return logs;
	}

	public void setLogs(List<RenewalLogEntry> logs) {
		this.logs = logs;
	}

	public RenewalTeacherSet getTeachersSet() {
		return teachersSet;
	}

	public void setTeachersSet(RenewalTeacherSet teachersSet) {
		this.teachersSet = teachersSet;
	}

	public Map<RemainderType, Date> getSentRemainders() {
		return sentRemainders;
	}

	public void setSentRemainders(Map<RemainderType, Date> sentRemainders) {
		this.sentRemainders = sentRemainders;
	}

	public RenewalProcessState getState() {
		return state;
	}

	public void setState(RenewalProcessState state) {
		this.state = state;
	}

	public boolean isFollowUp() {
		return followUp;
	}

	public void setFollowUp(boolean followUp) {
		this.followUp = followUp;
	}

	public Date getProcessStateUpdated() {
		return processStateUpdated;
	}

	public void setProcessStateUpdated(Date processStateUpdated) {
		this.processStateUpdated = processStateUpdated;
	}

	/**
	 * Lists only non-null fields and leaves out form, contract, payment date, logs, teacher set
	 * and reminders, so printing never touches the lazy logs collection. With only state and id 7
	 * set, it prints "RenewalProcess [state=WAITING_FOR_FORM, getId()=7]".
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("RenewalProcess [");
		builder.append(learningUnit != null ? "learningUnit=" + learningUnit
				+ ", " : "");
		builder.append(startDate != null ? "startDate=" + startDate + ", " : "");
		builder.append(closeDate != null ? "closeDate=" + closeDate + ", " : "");
		builder.append(status != null ? "status=" + status + ", " : "");
		builder.append(state != null ? "state=" + state + ", " : "");
		builder.append(processStateUpdated != null ? "processStateUpdated="
				+ processStateUpdated + ", " : "");
		builder.append(getId() != null ? "getId()=" + getId() : "");
		builder.append("]");
		return builder.toString();
	}
}
