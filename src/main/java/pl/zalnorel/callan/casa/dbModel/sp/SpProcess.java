/*
 * Persistent record of one process tied to a lead. It holds the process lifecycle as a status, a
 * state and the date that state last changed. It links the school form, teacher set, contract,
 * related learning unit and the school people, keeps reminder dates keyed by reminder type, and
 * references several lazily loaded SpEvent rows. The class only stores and exposes values, so
 * every change of state is made by callers through the setters. Hibernate Search indexes name and
 * comment directly and pulls the searchable fields of the learning unit, form, teacher set and
 * people into the same process document.
 */
package pl.zalnorel.callan.casa.dbModel.sp;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.persistence.CollectionTable;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;

import pl.zalnorel.callan.casa.dbModel.BaseBean;
import pl.zalnorel.callan.casa.dbModel.casa.LearningUnit;
import pl.zalnorel.callan.casa.dbModel.casa.Person;

@Entity
@Indexed
public class SpProcess extends BaseBean {

	public enum SpProcessState {
		FORM_WAITING, FORM_SUBMITTED, WAITING_FOR_TRAINING_PAY, TRAIN_PAYMENT_COMPLETE, WAITING_FOR_VIDEO, VIDEO_SUBMITTED, VIDEO_ASSESED, CONTRACT_NEED_UPLOAD, SCHOOL_REVIEWS_CONTRACT, CONTRACT_SUBMITTED, WAITING_FOR_PAYMENT, PAYMENT_SUBMITTED, FINISHED, DELETED, NO_FURTHER
	}

	/**
	 * The status field is also stored by ordinal, so the order of these constants is part of the
	 * saved data.
	 */
	public enum Status {
		IN_PROGRESS, ACCEPTED, REJECTED
	}

	/**
	 * These constants are the keys of the remainders map, so a process can hold at most one date
	 * per reminder type.
	 */
	public enum ReminderType {
		FILL_THE_FORM, UPDATE_TEACHERS, UPDATE_CONTRACT, MAKE_PAYMENT
	}

	@ManyToOne
	private SpLead lead;
	private Date startDate;
	private Date closeDate;
	@Field
	private String name;
	@Column(columnDefinition = "text")
	@Field
	private String comment;
	@OneToOne
	@IndexedEmbedded
	private LearningUnit relatedLu;
	@OneToOne
	@IndexedEmbedded
	private SpSchoolForm schoolDetailsForm;
	/**
	 * This is the inverse side of the relation, and the foreign key lives in SpTeacherSet's
	 * process column. Calling setTeacherSet alone writes nothing; the set's own process reference
	 * must point here for the link to be stored.
	 */
	@OneToOne(mappedBy = "process")
	@IndexedEmbedded
	private SpTeacherSet teacherSet;
	/**
	 * Each entry becomes a row in spProcessRemainders. Putting a second date for a type that is
	 * already present replaces the earlier date.
	 */
	@CollectionTable(name = "spProcessRemainders")
	@ElementCollection
	private Map<ReminderType, Date> remainders;
	/**
	 * This event and the seven after it are lazy proxies. Reading them after the Hibernate session
	 * has closed can throw a LazyInitializationException.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private SpEvent trainingPaymentEvent;
	@ManyToOne(fetch = FetchType.LAZY)
	private SpEvent trainingCompleteEvent;
	@ManyToOne(fetch = FetchType.LAZY)
	private SpEvent starterBuyEvent;
	@ManyToOne(fetch = FetchType.LAZY)
	private SpEvent certificateSentEvent;
	@ManyToOne(fetch = FetchType.LAZY)
	private SpEvent paymentEvent;
	@ManyToOne(fetch = FetchType.LAZY)
	private SpEvent addToWebsiteEvent;
	@ManyToOne(fetch = FetchType.LAZY)
	private SpEvent setupOnShopEvent;
	@ManyToOne(fetch = FetchType.LAZY)
	private SpEvent trainingRequestEvent;
	@OneToOne
	private SpContract contract;
	/**
	 * Status and state are independent columns. Nothing in this class keeps them consistent with
	 * each other or with stateUpdateDate.
	 */
	private Status status;
	private SpProcessState state;
	private Date stateUpdateDate;
	/**
	 * The rows of sp_process_managers pair process_id with person_id. Being lazy, the list is
	 * loaded on first access inside a session.
	 */
	@JoinTable(inverseJoinColumns = @JoinColumn(name = "person_id"), joinColumns = @JoinColumn(name = "process_id"), name = "sp_process_managers")
	@ManyToMany(fetch = FetchType.LAZY)
	@IndexedEmbedded
	private List<Person> schoolPeople;

	public SpLead getLead() {
		return lead;
	}

	public void setLead(SpLead lead) {
		this.lead = lead;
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

	public LearningUnit getRelatedLu() {
		return relatedLu;
	}

	public void setRelatedLu(LearningUnit relatedLu) {
		this.relatedLu = relatedLu;
	}

	public SpSchoolForm getSchoolDetailsForm() {
		return schoolDetailsForm;
	}

	public void setSchoolDetailsForm(SpSchoolForm schoolDetailsForm) {
		this.schoolDetailsForm = schoolDetailsForm;
	}

	public SpTeacherSet getTeacherSet() {
		return teacherSet;
	}

	public void setTeacherSet(SpTeacherSet teacherSet) {
		this.teacherSet = teacherSet;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public SpEvent getTrainingPaymentEvent() {
		return trainingPaymentEvent;
	}

	public void setTrainingPaymentEvent(SpEvent trainingPaymentEvent) {
		this.trainingPaymentEvent = trainingPaymentEvent;
	}

	public SpEvent getTrainingCompleteEvent() {
		return trainingCompleteEvent;
	}

	public void setTrainingCompleteEvent(SpEvent trainingCompleteEvent) {
		this.trainingCompleteEvent = trainingCompleteEvent;
	}

	public SpEvent getStarterBuyEvent() {
		return starterBuyEvent;
	}

	public void setStarterBuyEvent(SpEvent starterBuyEvent) {
		this.starterBuyEvent = starterBuyEvent;
	}

	public SpEvent getCertificateSentEvent() {
		return certificateSentEvent;
	}

	public void setCertificateSentEvent(SpEvent certificateSentEvent) {
		this.certificateSentEvent = certificateSentEvent;
	}

	public SpEvent getAddToWebsiteEvent() {
		return addToWebsiteEvent;
	}

	public void setAddToWebsiteEvent(SpEvent addToWebsiteEvent) {
		this.addToWebsiteEvent = addToWebsiteEvent;
	}

	public SpEvent getSetupOnShopEvent() {
		return setupOnShopEvent;
	}

	public void setSetupOnShopEvent(SpEvent setupOnShopEvent) {
		this.setupOnShopEvent = setupOnShopEvent;
	}

	public SpEvent getTrainingRequestEvent() {
		return trainingRequestEvent;
	}

	public void setTrainingRequestEvent(SpEvent trainingRequestEvent) {
		this.trainingRequestEvent = trainingRequestEvent;
	}

	public SpContract getContract() {
		return contract;
	}

	public void setContract(SpContract contract) {
		this.contract = contract;
	}

	public Map<ReminderType, Date> getRemainders() {
		return remainders;
	}

	public void setRemainders(Map<ReminderType, Date> remainders) {
		this.remainders = remainders;
	}

	public List<Person> getSchoolPeople() {
		return schoolPeople;
	}

	public void setSchoolPeople(List<Person> schoolPeople) {
		this.schoolPeople = schoolPeople;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public SpEvent getPaymentEvent() {
		return paymentEvent;
	}

	public void setPaymentEvent(SpEvent paymentEvent) {
		this.paymentEvent = paymentEvent;
	}

	public SpProcessState getState() {
		return state;
	}

	public void setState(SpProcessState state) {
		this.state = state;
	}

	public Date getStateUpdateDate() {
		return stateUpdateDate;
	}

	public void setStateUpdateDate(Date stateUpdateDate) {
		this.stateUpdateDate = stateUpdateDate;
	}

	@Override
	public String toString() {
		// Builds a one-line summary of scalar fields and the learning unit only; the lead, events,
		// contract, form and teacher set are left out.
		StringBuilder builder = new StringBuilder();
		builder.append("SpProcess [");
		// A null field is skipped entirely, together with its label and trailing separator.
		builder.append(startDate != null ? "startDate=" + startDate + ", " : "");
		builder.append(closeDate != null ? "closeDate=" + closeDate + ", " : "");
		builder.append(name != null ? "name=" + name + ", " : "");
		builder.append(comment != null ? "comment=" + comment + ", " : "");
		// This prints the result of LearningUnit's own toString.
		builder.append(relatedLu != null ? "relatedLu=" + relatedLu + ", " : "");
		builder.append(status != null ? "status=" + status + ", " : "");
		builder.append(state != null ? "state=" + state + ", " : "");
		builder.append(stateUpdateDate != null ? "stateUpdateDate=" + stateUpdateDate + ", " : "");
		// The id comes last, with no separator. For example, name "A" and id 5 give "SpProcess
		// [name=A, getId()=5]", while an unsaved process with only a name gives "SpProcess
		// [name=A, ]".
		builder.append(getId() != null ? "getId()=" + getId() : "");
		builder.append("]");
		return builder.toString();
	}

}
