/*
 * Persistent token for account activation; it adds only a nullable delete date, with plain
 * accessors, to what TokenBase holds.
 */
package pl.zalnorel.callan.casa.dbModel;

import java.util.Date;

import javax.persistence.Entity;

/**
 * ActivationToken is used to activate the account.
 */
@Entity
public class ActivationToken extends TokenBase {


    private Date deleteDate;

    public Date getDeleteDate() {
        return deleteDate;
    }

    public void setDeleteDate(Date deleteDate) {
        this.deleteDate = deleteDate;
    }

}
