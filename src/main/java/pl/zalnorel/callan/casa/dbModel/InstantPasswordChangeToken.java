package pl.zalnorel.callan.casa.dbModel;

import javax.persistence.Entity;

/**
 * Token which is used to change password in case when user is logged already into casa account.
 *
 */
@Entity
public class InstantPasswordChangeToken extends TokenBase {

    /**
     * New password, encrypted
     */
    private String passwordEncrypted;

    /**
     * Holds the new password already encrypted, so never store plain text through this setter.
     */
    public String getPasswordEncrypted() {
        return this.passwordEncrypted;
    }

    public void setPasswordEncrypted(String passwordEncrypted) {
        this.passwordEncrypted = passwordEncrypted;
    }


}
