package pl.zalnorel.callan.casa.dbModel;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

/**
 * Class that represents code used to login into page
 */
@Entity
public class OAuthCode extends BaseBean {

    /**
     * Account for which code is generated
     *
     */
    @ManyToOne
    private Account account;

    /**
     * This is the inverse side. OAuthToken.refreshTokenOf owns the join column, so setting only
     * this field persists no link.
     */
    @OneToOne(mappedBy = "refreshTokenOf")
    private OAuthToken codeRefreshToken;

    /**
     * Deleting a code also deletes the tokens issued from it, through Hibernate's DELETE cascade.
     * The link itself is written through OAuthToken.tokenRelatedCode.
     */
    @OneToMany(mappedBy = "tokenRelatedCode")
    @Cascade(value = {CascadeType.DELETE})
    private List<OAuthToken> codeTokens;

    /**
     * This is the code value handed to the client and exchanged later for a token. It is left out
     * of toString.
     */
    private String codeValue;

    /**
     * OAuthClient is a OAuth allowed client
     */
    @ManyToOne
    private OAuthClient client;

    /**
     * This is optional. If provided after got the page, users will be redirected to this page
     */
    private String redirectUrl;

    /**
     * This parameter describe expected response type. It should be code, as codes are used only in Code Assignment OAuth flow
     */
    private String responseType;

    /**
     * Scope and state use text columns because their length is set by the client and is not
     * bounded here.
     */
    @Column(columnDefinition = "text")
    private String scope;

    /**
     * An opaque value used by the client to maintain state between the request and callback.
     * The authorization server includes this value when redirecting the user-agent back to the client.
     * The parameter SHOULD be used for preventing cross-site request forgery.
     */
    @Column(columnDefinition = "text")
    private String state;

    /**
     * This code is used by client to get an authorization token.
     * Provided code is valid until this expiration date. If user not obtained token during this time then this code won't be valid any more
     */
    private Date expDate;

    /**
     * Date of last get token call.
     */
    private Date tokenGenerateDate;


    /**
     * Value decides whether profile should be chosen as a condition to get token with this Code
     */
    private boolean chooseProfile;

    public Account getAccount() {
        return this.account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public OAuthToken getCodeRefreshToken() {
        return this.codeRefreshToken;
    }

    public void setCodeRefreshToken(OAuthToken codeRefreshToken) {
        this.codeRefreshToken = codeRefreshToken;
    }

    public OAuthClient getClient() {
        return this.client;
    }

    public void setClient(OAuthClient client) {
        this.client = client;
    }

    public String getRedirectUrl() {
        return this.redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getResponseType() {
        return this.responseType;
    }

    public void setResponseType(String responseType) {
        this.responseType = responseType;
    }

    public String getScope() {
        return this.scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getState() {
        return this.state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public Date getExpDate() {
        return this.expDate;
    }

    public void setExpDate(Date expDate) {
        this.expDate = expDate;
    }

    public String getCodeValue() {
        return this.codeValue;
    }

    public void setCodeValue(String codeValue) {
        this.codeValue = codeValue;
    }

    public Date getTokenGenerateDate() {
        return this.tokenGenerateDate;
    }

    public void setTokenGenerateDate(Date tokenGenerateDate) {
        this.tokenGenerateDate = tokenGenerateDate;
    }

    public List<OAuthToken> getCodeTokens() {
        return this.codeTokens;
    }

    public void setCodeTokens(List<OAuthToken> codeTokens) {
        this.codeTokens = codeTokens;
    }

    public boolean isChooseProfile() {
        return this.chooseProfile;
    }

    public void setChooseProfile(boolean chooseProfile) {
        this.chooseProfile = chooseProfile;
    }

    /**
     * The output embeds the account and client strings but omits codeValue.
     */
    @Override
    public String toString() {
        return "OAuthCode [" + (this.account != null ? "account=" + this.account + ", " : "") + (this.client != null ? "client=" + this.client + ", " : "") + (this.redirectUrl != null ? "redirectUrl=" + this.redirectUrl + ", " : "") + (this.responseType != null ? "responseType=" + this.responseType + ", " : "")
                + (this.scope != null ? "scope=" + this.scope + ", " : "") + (this.state != null ? "state=" + this.state + ", " : "") + (this.expDate != null ? "expDate=" + this.expDate + ", " : "") + "chooseProfile=" + this.chooseProfile + "]";
    }


}
