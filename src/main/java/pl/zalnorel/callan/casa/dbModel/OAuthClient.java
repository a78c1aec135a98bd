package pl.zalnorel.callan.casa.dbModel;

import javax.persistence.Entity;

/**
 * Class that represents OAuthClient which is allowed to obtain code to enter our website
 */
@Entity
public class OAuthClient extends BaseBean {

    /**
     * ClientId that represents client
     */
    private String clientId;

    /**
     * ClientSecret is used by client to obtain a new code or get {@link OAuthToken}.
     */
    private String clientSecret;

    /**
     * If RedirectUrl was provided while obtaining CASA code, then casa server will redirect to this url address
     */
    private String redirectUrl;

    /**
     * If client use public key it will be stored here
     */
    private String publicKey;

    public String getClientId() {
        return this.clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientSecret() {
        return this.clientSecret;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public String getRedirectUrl() {
        return this.redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getPublicKey() {
        return this.publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    /**
     * When true, the client uses the self-generating code feature.
     */
    public boolean isSelfCode() {
        return this.selfCode;
    }

    public void setSelfCode(boolean selfCode) {
        this.selfCode = selfCode;
    }

    /**
     * The output leaves out clientSecret and publicKey, so these values stay out of logs that
     * print the client.
     */
    @Override
    public String toString() {
        return "OAuthClient [" + (this.clientId != null ? "clientId=" + this.clientId + ", " : "") + (this.redirectUrl != null ? "redirectUrl=" + this.redirectUrl + ", " : "") + "selfCode=" + this.selfCode + "]";
    }

    /**
     * Is client using self generating code feature
     */
    private boolean selfCode;


}
