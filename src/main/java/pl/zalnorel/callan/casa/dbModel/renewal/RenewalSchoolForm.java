package pl.zalnorel.callan.casa.dbModel.renewal;

import javax.persistence.Entity;

import pl.zalnorel.callan.casa.dbModel.BaseBean;

/**
 * The school details submitted in a renewal process.
 */
@Entity
public class RenewalSchoolForm extends BaseBean {

	/**
	 * valueOf needs the exact constant name, so keep the names as they are.
	 */
	public enum Status {
		WAITING_FOR_EDIT, WAITING_FOR_ASSESMENT, ACCEPTED, REJECTED
	}
}
