/*
 * Links one Person to one LearningUnit as its teacher, with an ACTIVE or REMOVED status, and
 * inherits creation and modification times from ModifyTimeBase. Both ends load eagerly with the
 * row. Rows are kept in the second-level cache in read-write mode.
 */
package pl.zalnorel.callan.casa.dbModel.casa;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class LearningUnitTeacher extends ModifyTimeBase {

	@ManyToOne(fetch = FetchType.EAGER)
	private LearningUnit learningUnit;

	@ManyToOne(fetch = FetchType.EAGER)
	private Person person;

	private LearningUnitTeacherStatus status;

	public Person getPerson() {
		return person;
	}

	public void setPerson(Person person) {
		this.person = person;
	}

	public LearningUnit getLearningUnit() {
		return learningUnit;
	}

	public void setLearningUnit(LearningUnit learningUnit) {
		this.learningUnit = learningUnit;
	}

	public LearningUnitTeacherStatus getStatus() {
		return status;
	}

	public void setStatus(LearningUnitTeacherStatus status) {
		this.status = status;
	}

	@Override
	public String toString() {
		// Skips null parts, but prints both eager ends in full, so Person's own string is built
		// too, including its contact list.
		return "LearningUnitTeacher ["
				+ (person != null ? "person=" + person + ", " : "")
				+ (learningUnit != null ? "learningUnit=" + learningUnit + ", "
						: "")
				+ (status != null ? "status=" + status + ", " : "")
				+ (getId() != null ? "getId()=" + getId() : "") + "]";
	}

	/**
	 * Stored by ordinal, so add new constants only at the end.
	 */
	public enum LearningUnitTeacherStatus {
		ACTIVE, REMOVED
	}
}
