/*
 * Gives a Person the student role, with an ACTIVE or INACTIVE status, registration and expiry
 * dates, and links to learning units through LearningUnitStudent. Student owns the one-to-one key
 * to Person, and Person.studentRole mirrors it. Rows use read-write second-level caching.
 */
package pl.zalnorel.callan.casa.dbModel.casa;

import java.util.Date;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

import pl.zalnorel.callan.casa.dbModel.BaseBean;

@Entity
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class Student extends BaseBean {

	/**
	 * Stored beside status; no code here sets status from this date.
	 */
	private Date expiryDate;

	@OneToOne(fetch = FetchType.LAZY)
	private Person person;

	private Date registrationDate;

	/**
	 * Inverse of LearningUnitStudent.student; add links on that entity to persist them.
	 */
	@OneToMany(fetch = FetchType.LAZY, mappedBy = "student")
	private List<LearningUnitStudent> schoolRelationships;

	private StudentStatus status;

	/**
	 * Persisted by ordinal, so INACTIVE is 0 and ACTIVE is 1; reordering the constants swaps the
	 * stored meanings.
	 */
	public enum StudentStatus {
		INACTIVE, ACTIVE
	}

	public Person getPerson() {
		return person;
	}

	public void setPerson(Person person) {
		this.person = person;
	}

	public StudentStatus getStatus() {
		return status;
	}

	public void setStatus(StudentStatus status) {
		this.status = status;
	}

	public Date getRegistrationDate() {
		return registrationDate;
	}

	public void setRegistrationDate(Date registrationDate) {
		this.registrationDate = registrationDate;
	}

	public Date getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(Date expiryDate) {
		this.expiryDate = expiryDate;
	}

	public List<LearningUnitStudent> getSchoolRelationships() {
		return schoolRelationships;
	}

	public void setSchoolRelationships(
			List<LearningUnitStudent> schoolRelationships) {
		this.schoolRelationships = schoolRelationships;
	}

	@Override
	public String toString() {
		// Includes the person's full string, so the person is loaded if it is still a lazy proxy.
		return "Student [" + (person != null ? "person=" + person + ", " : "") + (status != null ? "status=" + status + ", " : "")
				+ (registrationDate != null ? "registrationDate=" + registrationDate + ", " : "")
				+ (expiryDate != null ? "expiryDate=" + expiryDate + ", " : "") + (getId() != null ? "getId()=" + getId() : "") + "]";
	}
}
