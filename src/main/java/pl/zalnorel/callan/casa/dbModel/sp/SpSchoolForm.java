/*
 * Persistent answers of one school form: owner and partner names, address and contacts, free-text
 * sections, student and teacher figures, book choices and other yes/no answers. It also carries
 * workflow links to its process, to the events that submitted and assessed it, and to the form it
 * follows. The entity has no @Indexed of its own. Its @Field and @IndexedEmbedded marks take
 * effect when a process embeds it through schoolDetailsForm, which puts name, address and contacts
 * into the process's search document. Boolean answers use the wrapper type so an unanswered
 * question can stay null, while the student count is a primitive that reads 0 until set.
 */
package pl.zalnorel.callan.casa.dbModel.sp;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.IndexedEmbedded;

import pl.zalnorel.callan.casa.dbModel.BaseBean;
import pl.zalnorel.callan.casa.dbModel.casa.Address;
import pl.zalnorel.callan.casa.dbModel.casa.ContactEntry;

@Entity
public class SpSchoolForm extends BaseBean {

	public enum Status {
		WAITING_FOR_EDIT, WAITING_FOR_ASSESMENT, ACCEPTED, REJECTED
	}

	@Field
	private String name;
	private String schoolOwner;
	/**
	 * The form owns this one-to-one and holds the address foreign key.
	 */
	@OneToOne
	@IndexedEmbedded
	private Address address;
	/**
	 * The rows of sp_school_form_contacts pair sp_school_form_id with contact_id. Hibernate's
	 * DELETE cascade means that deleting a form through the session also deletes every
	 * ContactEntry in this list, not just the join rows.
	 */
	@JoinTable(inverseJoinColumns = @JoinColumn(name = "contact_id"), joinColumns = @JoinColumn(name = "sp_school_form_id"), name = "sp_school_form_contacts")
	@ManyToMany(fetch = FetchType.LAZY)
	@Cascade({ CascadeType.DELETE })
	@IndexedEmbedded
	private List<ContactEntry> contacts;
	@ManyToOne
	private SpEvent formAssesmentEvent;
	@ManyToOne
	private SpEvent submitEvent;
	private Status status;
	/**
	 * This column is separate from SpProcess.schoolDetailsForm, which is its own one-to-one column
	 * on the process table. Each direction is stored independently and has to be set on its own
	 * side.
	 */
	@ManyToOne
	private SpProcess process;
	/**
	 * This is a self-reference, so following prevForm repeatedly walks back through earlier forms.
	 * Each hop is fetched eagerly by default.
	 */
	@ManyToOne
	private SpSchoolForm prevForm;
	private String photoUrl;
	private String nameOfPartners;
	/**
	 * The "text" column definition lifts the default varchar length limit for this long answer and
	 * the other text columns below.
	 */
	@Column(columnDefinition = "text")
	private String marketingPlan;
	@Column(columnDefinition = "text")
	private String methodExpirience;
	@Column(columnDefinition = "text")
	private String personalReference;
	/**
	 * Unlike the Boolean answers, this primitive cannot be null, so an unanswered count and an
	 * answer of zero both read back as 0.
	 */
	private int nbOfStudents;
	private String studentsEstimate;
	/**
	 * Teacher totals are free strings, so any numeric use needs parsing and may meet non-numeric
	 * input.
	 */
	private String totalTeachers;
	private String totalTeachersForecast;
	/**
	 * Wrapper Booleans give three states: true, false, and null for a question not answered.
	 */
	private Boolean contactYou;
	private Boolean book;
	private Boolean bookEspanol;
	private Boolean bookBusiness;
	private Boolean bookEnglish;
	private Boolean bookKids;
	private String bookDetails;
	@Column(columnDefinition = "text")
	private String hearAboutUs;
	private Date schoolOpenDate;
	private Boolean terrExclInterest;
	private String schoolOwnerName;
	private String schoolOwnerSurname;

	public String getMethodExpirience() {
		return methodExpirience;
	}

	public void setMethodExpirience(String methodExpirience) {
		this.methodExpirience = methodExpirience;
	}

	public String getPersonalReference() {
		return personalReference;
	}

	public void setPersonalReference(String personalReference) {
		this.personalReference = personalReference;
	}

	public Boolean getTerrExclInterest() {
		return terrExclInterest;
	}

	public void setTerrExclInterest(Boolean terrExclInterest) {
		this.terrExclInterest = terrExclInterest;
	}

	public Date getSchoolOpenDate() {
		return schoolOpenDate;
	}

	public void setSchoolOpenDate(Date schoolOpenDate) {
		this.schoolOpenDate = schoolOpenDate;
	}

	public String getHearAboutUs() {
		return hearAboutUs;
	}

	public void setHearAboutUs(String hearAboutUs) {
		this.hearAboutUs = hearAboutUs;
	}

	public SpProcess getProcess() {
		return process;
	}

	public void setProcess(SpProcess process) {
		this.process = process;
	}

	public SpEvent getSubmitEvent() {
		return submitEvent;
	}

	public void setSubmitEvent(SpEvent submitEvent) {
		this.submitEvent = submitEvent;
	}

	public SpEvent getFormAssesmentEvent() {
		return formAssesmentEvent;
	}

	public void setFormAssesmentEvent(SpEvent formAssesmentEvent) {
		this.formAssesmentEvent = formAssesmentEvent;
	}

	public SpSchoolForm getPrevForm() {
		return prevForm;
	}

	public void setPrevForm(SpSchoolForm prevForm) {
		this.prevForm = prevForm;
	}

	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNameOfPartners() {
		return nameOfPartners;
	}

	public void setNameOfPartners(String nameOfPartners) {
		this.nameOfPartners = nameOfPartners;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public List<ContactEntry> getContacts() {
		return contacts;
	}

	public void setContacts(List<ContactEntry> contacts) {
		this.contacts = contacts;
	}

	public String getSchoolOwner() {
		return schoolOwner;
	}

	public void setSchoolOwner(String schoolOwner) {
		this.schoolOwner = schoolOwner;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getMarketingPlan() {
		return marketingPlan;
	}

	public void setMarketingPlan(String marketingPlan) {
		this.marketingPlan = marketingPlan;
	}

	public int getNbOfStudents() {
		return nbOfStudents;
	}

	public void setNbOfStudents(int nbOfStudents) {
		this.nbOfStudents = nbOfStudents;
	}

	public String getStudentsEstimate() {
		return studentsEstimate;
	}

	public void setStudentsEstimate(String studentsEstimate) {
		this.studentsEstimate = studentsEstimate;
	}

	public String getTotalTeachers() {
		return totalTeachers;
	}

	public void setTotalTeachers(String totalTeachers) {
		this.totalTeachers = totalTeachers;
	}

	public String getTotalTeachersForecast() {
		return totalTeachersForecast;
	}

	public void setTotalTeachersForecast(String totalTeachersForecast) {
		this.totalTeachersForecast = totalTeachersForecast;
	}

	public Boolean getContactYou() {
		return contactYou;
	}

	public void setContactYou(Boolean contactYou) {
		this.contactYou = contactYou;
	}

	public Boolean getBook() {
		return book;
	}

	public void setBook(Boolean book) {
		this.book = book;
	}

	public Boolean getBookEspanol() {
		return bookEspanol;
	}

	public void setBookEspanol(Boolean bookEspanol) {
		this.bookEspanol = bookEspanol;
	}

	public Boolean getBookBusiness() {
		return bookBusiness;
	}

	public void setBookBusiness(Boolean bookBusiness) {
		this.bookBusiness = bookBusiness;
	}

	public Boolean getBookEnglish() {
		return bookEnglish;
	}

	public void setBookEnglish(Boolean bookEnglish) {
		this.bookEnglish = bookEnglish;
	}

	public String getSchoolOwnerName() {
		return schoolOwnerName;
	}

	public void setSchoolOwnerName(String schoolOwnerName) {
		this.schoolOwnerName = schoolOwnerName;
	}

	public String getSchoolOwnerSurname() {
		return schoolOwnerSurname;
	}

	public void setSchoolOwnerSurname(String schoolOwnerSurname) {
		this.schoolOwnerSurname = schoolOwnerSurname;
	}

	public Boolean getBookKids() {
		return bookKids;
	}

	public void setBookKids(Boolean bookKids) {
		this.bookKids = bookKids;
	}

	public String getBookDetails() {
		return bookDetails;
	}

	public void setBookDetails(String bookDetails) {
		this.bookDetails = bookDetails;
	}

	@Override
	public String toString() {
		// The summary includes the process's toString. The process's toString does not print the
		// form back, so the two calls do not recurse into each other.
		StringBuilder builder = new StringBuilder();
		builder.append("SpSchoolForm [");
		builder.append(process != null ? "process=" + process + ", " : "");
		builder.append(status != null ? "status=" + status + ", " : "");
		builder.append(name != null ? "name=" + name + ", " : "");
		builder.append(address != null ? "address=" + address + ", " : "");
		// This prints the List's toString, so every ContactEntry is formatted, and a lazy list may
		// be loaded at this point.
		builder.append(contacts != null ? "contacts=" + contacts + ", " : "");
		builder.append(schoolOwner != null ? "schoolOwner=" + schoolOwner + ", " : "");
		// Null fields are skipped. For example, status ACCEPTED and id 7 give "SpSchoolForm
		// [status=ACCEPTED, getId()=7]".
		builder.append(getId() != null ? "getId()=" + getId() : "");
		builder.append("]");
		return builder.toString();
	}

}
