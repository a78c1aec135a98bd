/*
 * Adds a modifyDate column to every entity extending it; as a mapped superclass it has no table of
 * its own.
 */
package pl.zalnorel.callan.casa.dbModel.casa;

import java.util.Date;

import javax.persistence.MappedSuperclass;

@MappedSuperclass
public class ModifyTimeBase extends CreationTimeBase {

	private Date modifyDate;

	public Date getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(Date modifyDate) {
		this.modifyDate = modifyDate;
	}
}
