package pl.zalnorel.callan.casa.dbModel.casa;

import java.util.Date;

import javax.persistence.MappedSuperclass;

import pl.zalnorel.callan.casa.dbModel.BaseBean;

/**
 * Adds a createDate column to each subclass's table. This class has no table of its own.
 */
@MappedSuperclass
public class CreationTimeBase extends BaseBean {

	/**
	 * Nothing in this class fills it, so it stays null until set.
	 */
	private Date createDate;

	public Date getCreateDate() {
		return createDate;
	}

	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
}
