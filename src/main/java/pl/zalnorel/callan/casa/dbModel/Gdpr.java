/*
 * Persistent record of an account's consent dates: when marketing was accepted, when terms and
 * privacy were accepted, and when the record was last updated. Each date and the account link is
 * set on its own through its setter, with no checks between them.
 */
package pl.zalnorel.callan.casa.dbModel;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.OneToOne;

@Entity
public class Gdpr extends BaseBean {

    public Date getMarketingAcceptance() {
        return marketingAcceptance;
    }

    public void setMarketingAcceptance(Date marketingAcceptance) {
        this.marketingAcceptance = marketingAcceptance;
    }

    private Date marketingAcceptance;

    private Date termsAndPrivacyAcceptance;

    /**
     * Mapped one-to-one, so each record belongs to a single account.
     */
    @OneToOne
    private Account account;

    public Date getTermsAndPrivacyAcceptance() {
        return termsAndPrivacyAcceptance;
    }

    public void setTermsAndPrivacyAcceptance(Date termsAndPrivacyAcceptance) {
        this.termsAndPrivacyAcceptance = termsAndPrivacyAcceptance;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    /**
     * Last update date
     */
    private Date updateDate;

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    /**
     * Omits null fields, prints the linked account through its own toString, and puts the id last
     * with no separator after it.
     */
    @Override
    public String toString() {
        return "Gdpr [" + (this.marketingAcceptance != null ? "marketingAcceptance=" + this.marketingAcceptance + ", " : "")
                + (this.termsAndPrivacyAcceptance != null ? "termsAndPrivacyAcceptance=" + this.termsAndPrivacyAcceptance + ", " : "")
                + (this.updateDate != null ? "updateDate=" + this.updateDate + ", " : "") + (this.account != null ? "account=" + this.account + ", " : "")
                + (this.getId() != null ? "getId()=" + this.getId() : "") + "]";
    }




}
