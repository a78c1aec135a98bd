/*
 * Holds the answers of a school application form, including school details, the owner, contacts,
 * teacher and student figures and requested books, together with its status and its submit and
 * assessment events. Values are stored exactly as given. Most numeric-looking answers are plain
 * strings, yes/no answers are nullable Booleans, and only the opening date has a binding format.
 */
package pl.zalnorel.callan.casa.web.api.sp;

import java.util.Date;
import java.util.List;

import org.springframework.format.annotation.DateTimeFormat;

import pl.zalnorel.callan.casa.dbModel.casa.Address;
import pl.zalnorel.callan.casa.dbModel.casa.ContactEntry;
import pl.zalnorel.callan.casa.dbModel.sp.SpSchoolForm;
import pl.zalnorel.callan.casa.web.api.casa.ApiBase;

public class ApiSpSchoolForm extends ApiBase {

	private String name;

	private String nameOfPartners;

	/**
	 * Address and ContactEntry come from the database model package, not the web API one.
	 */
	private Address address;

	/**
	 * The list is kept and returned by reference, so mutating it changes this form. A null list
	 * differs from an empty one.
	 */
	private List<ContactEntry> contacts;

	/**
	 * schoolOwner is a single string stored separately from schoolOwnerName and
	 * schoolOwnerSurname. Nothing keeps the three consistent.
	 */
	private String schoolOwner;

	private String photoUrl;

	private String marketingPlan;

	private String methodExpirience;

	private String personalReference;

	/**
	 * The Boolean wrapper keeps null distinct from false. Unboxing a null into a primitive boolean
	 * throws NullPointerException.
	 */
	private Boolean terrExclInterest;

	/**
	 * Spring's formatting conversion reads this annotation when binding text to the field and
	 * expects an ISO date-time: a date, the letter T, then a time.
	 */
	@DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
	private Date schoolOpenDate;

	/**
	 * This is a primitive int, so it defaults to 0 and can never be null. An absent value and a
	 * real zero therefore look the same.
	 */
	private int nbOfStudents;

	/**
	 * studentsEstimate, totalTeachers and totalTeachersForecast are strings, so any text is
	 * accepted and no arithmetic or range check applies.
	 */
	private String studentsEstimate;

	private String totalTeachers;

	private String totalTeachersForecast;

	private Boolean contactYou;

	/**
	 * book is an overall flag, and the four book flags below it are separate fields. Nothing here
	 * makes them agree, so book false with bookKids true is allowed.
	 */
	private Boolean book;

	private Boolean bookEspanol;

	private Boolean bookBusiness;

	private Boolean bookEnglish;

	private Boolean bookKids;

	private String bookDetails;

	private String hearAboutUs;

	private ApiSpEvent submitEvent;

	private ApiSpEvent formAssesmentEvent;

	/**
	 * The status enum comes from the SpSchoolForm database model. It is not tied to whether
	 * submitEvent or formAssesmentEvent is set.
	 */
	private SpSchoolForm.Status status;

	private String schoolOwnerName;

	private String schoolOwnerSurname;

	/**
	 * Bean property names come from these accessor names; getMethodExpirience, for example, yields
	 * methodExpirience. Renaming an accessor therefore changes the property name seen by
	 * bean-based binding.
	 */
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

	public ApiSpEvent getSubmitEvent() {
		return submitEvent;
	}

	public void setSubmitEvent(ApiSpEvent submitEvent) {
		this.submitEvent = submitEvent;
	}

	public ApiSpEvent getFormAssesmentEvent() {
		return formAssesmentEvent;
	}

	public void setFormAssesmentEvent(ApiSpEvent formAssesmentEvent) {
		this.formAssesmentEvent = formAssesmentEvent;
	}

	public SpSchoolForm.Status getStatus() {
		return status;
	}

	public void setStatus(SpSchoolForm.Status status) {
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
}
