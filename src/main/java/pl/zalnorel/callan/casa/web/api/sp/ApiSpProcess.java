/*
 * Gathers one process's data for the API: its lead, dates, learning unit, school form, contract,
 * teacher set, managers and a set of milestone events, each in its own field. Nothing here derives
 * one field from another. Status, state and the events are each set independently by whoever fills
 * the object.
 */
package pl.zalnorel.callan.casa.web.api.sp;

import java.util.Date;
import java.util.List;
import java.util.Map;

import pl.zalnorel.callan.casa.dbModel.sp.SpProcess;
import pl.zalnorel.callan.casa.web.api.casa.ApiBase;
import pl.zalnorel.callan.casa.web.api.casa.ApiLearningUnit;
import pl.zalnorel.callan.casa.web.api.casa.ApiPerson;

public class ApiSpProcess extends ApiBase {

	private ApiSpLead lead;

	private Date startDate;

	private Date closeDate;

	private ApiLearningUnit learningUnit;

	private ApiSpSchoolForm schoolForm;

	/**
	 * status and state use two different enums from SpProcess and are stored separately. Changing
	 * one never changes the other.
	 */
	private SpProcess.Status status;

	/**
	 * Each milestone event field holds its own ApiSpEvent reference and is null until set. Two
	 * fields share an instance only if a caller passes the same one to both.
	 */
	private ApiSpEvent trainingPaymentEvent;

	private ApiSpEvent trainingCompleteEvent;

	private ApiSpEvent starterBuyEvent;

	private ApiSpEvent certificateSentEvent;

	private ApiSpEvent addToWebsiteEvent;

	private ApiSpEvent setupOnShopEvent;

	private ApiSpEvent trainingRequestEvent;

	private ApiSpContract contract;

	/**
	 * The map is stored and returned by reference, so a caller that mutates it changes this
	 * object's reminders. A null map and an empty map stay distinct.
	 */
	private Map<SpProcess.ReminderType, Date> reminders;

	/**
	 * The list follows the same reference rules as the reminders map, and managers keep whatever
	 * order the caller's list has.
	 */
	private List<ApiPerson> managers;

	private ApiSpTeacherSet teacherSet;

	private String name;

	private String comment;

	/**
	 * paymentEvent is separate from trainingPaymentEvent, and both can be set at once. No code
	 * here relates the two.
	 */
	private ApiSpEvent paymentEvent;

	private SpProcess.SpProcessState state;

	/**
	 * setState does not update this date. A caller that changes state must also set this date if
	 * it should track the change.
	 */
	private Date stateUpdateDate;

	public ApiSpLead getLead() {
		return lead;
	}

	public void setLead(ApiSpLead lead) {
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

	/**
	 * closeDate is not checked against startDate, so a close date earlier than the start is stored
	 * as given.
	 */
	public void setCloseDate(Date closeDate) {
		this.closeDate = closeDate;
	}

	public ApiLearningUnit getLearningUnit() {
		return learningUnit;
	}

	public void setLearningUnit(ApiLearningUnit learningUnit) {
		this.learningUnit = learningUnit;
	}

	public ApiSpSchoolForm getSchoolForm() {
		return schoolForm;
	}

	public void setSchoolForm(ApiSpSchoolForm schoolForm) {
		this.schoolForm = schoolForm;
	}

	public SpProcess.Status getStatus() {
		return status;
	}

	public void setStatus(SpProcess.Status status) {
		this.status = status;
	}

	public ApiSpEvent getTrainingPaymentEvent() {
		return trainingPaymentEvent;
	}

	public void setTrainingPaymentEvent(ApiSpEvent trainingPaymentEvent) {
		this.trainingPaymentEvent = trainingPaymentEvent;
	}

	public ApiSpEvent getTrainingCompleteEvent() {
		return trainingCompleteEvent;
	}

	public void setTrainingCompleteEvent(ApiSpEvent trainingCompleteEvent) {
		this.trainingCompleteEvent = trainingCompleteEvent;
	}

	public ApiSpEvent getStarterBuyEvent() {
		return starterBuyEvent;
	}

	public void setStarterBuyEvent(ApiSpEvent starterBuyEvent) {
		this.starterBuyEvent = starterBuyEvent;
	}

	public ApiSpEvent getCertificateSentEvent() {
		return certificateSentEvent;
	}

	public void setCertificateSentEvent(ApiSpEvent certificateSentEvent) {
		this.certificateSentEvent = certificateSentEvent;
	}

	public ApiSpEvent getAddToWebsiteEvent() {
		return addToWebsiteEvent;
	}

	public void setAddToWebsiteEvent(ApiSpEvent addToWebsiteEvent) {
		this.addToWebsiteEvent = addToWebsiteEvent;
	}

	public ApiSpEvent getSetupOnShopEvent() {
		return setupOnShopEvent;
	}

	public void setSetupOnShopEvent(ApiSpEvent setupOnShopEvent) {
		this.setupOnShopEvent = setupOnShopEvent;
	}

	public ApiSpEvent getTrainingRequestEvent() {
		return trainingRequestEvent;
	}

	public void setTrainingRequestEvent(ApiSpEvent trainingRequestEvent) {
		this.trainingRequestEvent = trainingRequestEvent;
	}

	public ApiSpContract getContract() {
		return contract;
	}

	public void setContract(ApiSpContract contract) {
		this.contract = contract;
	}

	public Map<SpProcess.ReminderType, Date> getReminders() {
		return reminders;
	}

	public void setReminders(Map<SpProcess.ReminderType, Date> reminders) {
		this.reminders = reminders;
	}

	public List<ApiPerson> getManagers() {
		return managers;
	}

	public void setManagers(List<ApiPerson> managers) {
		this.managers = managers;
	}

	public ApiSpTeacherSet getTeacherSet() {
		return teacherSet;
	}

	public void setTeacherSet(ApiSpTeacherSet teacherSet) {
		this.teacherSet = teacherSet;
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

	public ApiSpEvent getPaymentEvent() {
		return paymentEvent;
	}

	public void setPaymentEvent(ApiSpEvent paymentEvent) {
		this.paymentEvent = paymentEvent;
	}

	public SpProcess.SpProcessState getState() {
		return state;
	}

	public void setState(SpProcess.SpProcessState state) {
		this.state = state;
	}

	public Date getStateUpdateDate() {
		return stateUpdateDate;
	}

	public void setStateUpdateDate(Date stateUpdateDate) {
		this.stateUpdateDate = stateUpdateDate;
	}
}
