/*
 * Records one attempt to send an order action to a webhook, as a JPA entity. It keeps when the
 * attempt was planned and sent, the result code, a text copy of the response, a retry count and a
 * link to the attempt before it. Fields are only stored and read back; no scheduling or retry
 * logic lives here.
 */
package pl.zalnorel.callan.casa.dbModel.snipcart;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import pl.zalnorel.callan.casa.dbModel.BaseBean;

@Entity
public class EcWebhookRequest extends BaseBean {
    
    
    private Date date;
    @ManyToOne
    private EcOrderAction actionToSubmit;
    
    private Date submitPlanDate;
    private Date submitDate;
    
    @ManyToOne
    private EcOrderWebhook webhook;
    
    /**
     * resultCode and retries are primitive ints, so a new row holds 0 for both, and abandoned
     * holds false until set. A NULL in any of these columns cannot be loaded into the field.
     */
    private int resultCode;
    /**
     * The text column type lifts the default string length limit, so a long response body fits in
     * full.
     */
    @Column(columnDefinition = "text")
    private String responseDataTruncated;
    private int retries;
    
    /**
     * A self-reference to an earlier EcWebhookRequest, so attempts form a chain that can be
     * followed back through getPrevRequest until it returns null.
     */
    @ManyToOne
    private EcWebhookRequest prevRequest;
    private boolean abandoned;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public EcOrderAction getActionToSubmit() {
        return actionToSubmit;
    }

    public void setActionToSubmit(EcOrderAction actionToSubmit) {
        this.actionToSubmit = actionToSubmit;
    }

    public Date getSubmitPlanDate() {
        return submitPlanDate;
    }

    public void setSubmitPlanDate(Date submitPlanDate) {
        this.submitPlanDate = submitPlanDate;
    }

    public Date getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(Date submitDate) {
        this.submitDate = submitDate;
    }

    public EcOrderWebhook getWebhook() {
        return webhook;
    }

    public void setWebhook(EcOrderWebhook webhook) {
        this.webhook = webhook;
    }

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResponseDataTruncated() {
        return responseDataTruncated;
    }

    public void setResponseDataTruncated(String responseDataTruncated) {
        this.responseDataTruncated = responseDataTruncated;
    }

    public int getRetries() {
        return retries;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public EcWebhookRequest getPrevRequest() {
        return prevRequest;
    }

    public void setPrevRequest(EcWebhookRequest prevRequest) {
        this.prevRequest = prevRequest;
    }

    public boolean isAbandoned() {
        return abandoned;
    }

    public void setAbandoned(boolean abandoned) {
        this.abandoned = abandoned;
    }

    
  
}
