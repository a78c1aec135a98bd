package pl.zalnorel.callan.casa.dbModel.renewal;

import javax.persistence.Entity;

import pl.zalnorel.callan.casa.dbModel.BaseBean;

/**
 * The contract file of a renewal process.
 */
@Entity
public class RenewalContract extends BaseBean {

	/**
	 * Reordering constants changes ordinal(), and renaming one changes name().
	 */
	public enum Status {
		ACCEPTED, REJECTED, IN_PROGRESS
	}
}
