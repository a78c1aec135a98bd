package pl.zalnorel.callan.casa.dbModel.casa;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToOne;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

import pl.zalnorel.callan.casa.dbModel.BaseBean;

/**
 * The trainer role of a Person. This side holds the key that Person.trainerRole maps by.
 */
@Entity
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class Trainer extends BaseBean {

	/**
	 * Lazy like Teacher.person. The row itself sits in the second-level cache with read-write
	 * locking.
	 */
	@OneToOne(fetch = FetchType.LAZY)
	private Person person;

	public Person getPerson() {
		return person;
	}

	public void setPerson(Person person) {
		this.person = person;
	}
}
