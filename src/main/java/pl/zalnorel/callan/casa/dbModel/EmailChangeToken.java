/*
 * Persistent token for an email change, storing the address to switch to alongside what TokenBase
 * holds.
 */
package pl.zalnorel.callan.casa.dbModel;

import javax.persistence.Entity;

/**
 * Token necessary to change email
 */
@Entity
public class EmailChangeToken extends TokenBase {

    private String newMailAddress;

    public String getNewMailAddress() {
        return this.newMailAddress;
    }

    public void setNewMailAddress(String newMailAddress) {
        this.newMailAddress = newMailAddress;
    }

    /**
     * Null parts are skipped, but the separator after each present part stays, so without a valid
     * date the text ends in ", ]".
     */
    @Override
    public String toString() {
        return "EmailChangeToken [" + (this.newMailAddress != null ? "newMailAddress=" + this.newMailAddress + ", " : "") + (this.getAccount() != null ? "getAccount()=" + this.getAccount() + ", " : "")
                + (this.getValidDate() != null ? "getValidDate()=" + this.getValidDate() : "") + "]";
    }



}
