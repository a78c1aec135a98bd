package pl.zalnorel.callan.casa.dbModel.renewal;

import javax.persistence.Entity;
import javax.persistence.OneToOne;

import pl.zalnorel.callan.casa.dbModel.BaseBean;

/**
 * Set of teachers whose videos are checked in a renewal process.
 */
@Entity
public class RenewalTeacherSet extends BaseBean {

	/**
	 * Stored by ordinal, so keep the constant order fixed.
	 */
	public enum Status {
		/**
		 * Ordinals run from WAITING_FOR_TEACHERS = 0 to INITIALIZED = 6. A new state must go after
		 * INITIALIZED.
		 */
		WAITING_FOR_TEACHERS, WAITING_FOR_ASSESMENT, WAITING_FOR_UPDATE, REJECTED, ACCEPTED, FORCE_FOR_MORE_VIDEO, INITIALIZED
	}

	/**
	 * Owning side of RenewalProcess.teachersSet; the foreign key to the process sits in this table.
	 */
	@OneToOne
	private RenewalProcess process;

	public RenewalProcess getProcess() {
		return process;
	}

	/**
	 * Setting this field stores the link. Changing RenewalProcess.teachersSet alone does not.
	 */
	public void setProcess(RenewalProcess process) {
		this.process = process;
	}
}
