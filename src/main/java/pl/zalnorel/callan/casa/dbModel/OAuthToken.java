package pl.zalnorel.callan.casa.dbModel;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;

/**
 * Class that represents token
 */
@Entity
public class OAuthToken extends BaseBean {

    /**
     * Authorization token. It will be used to login into page
     */
    private String tokenValue;

    /**
     * Provided token is valid until this expiration date. If user was logged for a long time,
     * session is expired. It needs to be logged again
     */
    private Date expDate;

    /**
     * Code which was used to generate this token
     */
    @ManyToOne
    private OAuthCode tokenRelatedCode;

    /**
     * Code for which this token is the refresh token
     */
    @OneToOne
    private OAuthCode refreshTokenOf;

    /**
     * This is the account the token was issued for, and it is stored directly on the token rather
     * than reached through the code.
     */
    @ManyToOne
    private Account tokenAccount;

    public String getTokenValue() {
        return this.tokenValue;
    }

    public void setTokenValue(String tokenValue) {
        this.tokenValue = tokenValue;
    }

    public Date getExpDate() {
        return this.expDate;
    }

    public void setExpDate(Date expDate) {
        this.expDate = expDate;
    }

    public OAuthCode getTokenRelatedCode() {
        return this.tokenRelatedCode;
    }

    public void setTokenRelatedCode(OAuthCode tokenRelatedCode) {
        this.tokenRelatedCode = tokenRelatedCode;
    }

    public OAuthCode getRefreshTokenOf() {
        return this.refreshTokenOf;
    }

    public void setRefreshTokenOf(OAuthCode refreshTokenOf) {
        this.refreshTokenOf = refreshTokenOf;
    }

    public Account getTokenAccount() {
        return this.tokenAccount;
    }

    public void setTokenAccount(Account tokenAccount) {
        this.tokenAccount = tokenAccount;
    }

    @Override
    public String toString() {
        // The output omits tokenValue. It embeds the related code's toString, which in turn prints
        // the account and the client.
        return "OAuthToken [" + (this.expDate != null ? "expDate=" + this.expDate + ", " : "") + (this.tokenRelatedCode != null ? "tokenRelatedCode=" + this.tokenRelatedCode : "") + "]";
    }
}
