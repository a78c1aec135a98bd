package pl.zalnorel.callan.casa.dbModel;

import java.util.Date;

import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

/**
 * Common part of the account tokens: the account the token belongs to and the date it is valid
 * until. Each subclass's table holds these columns; this class has no table of its own.
 */
@MappedSuperclass
public class TokenBase extends BaseBean {

    /**
     * Each token row holds the account key, so the token is the owning side of the link.
     */
    @ManyToOne
    private Account account;

    /**
     * Null until set. This class never checks it against the current time.
     */
    private Date validDate;

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public Date getValidDate() {
        return validDate;
    }

    public void setValidDate(Date validDate) {
        this.validDate = validDate;
    }

}
