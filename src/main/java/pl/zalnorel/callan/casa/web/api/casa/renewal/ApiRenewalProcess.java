/*
 * Gathers one renewal tied to a learning unit into a single mutable bean: start, close and payment
 * dates, a status and a separate state with its own update date, the nested form, contract,
 * teacher set and log entries, and reminder dates keyed by type. Getters and setters store and
 * return values unchanged and do no validation. Status, state and dates are therefore only as
 * consistent as whoever fills them in.
 */
package pl.zalnorel.callan.casa.web.api.casa.renewal;

import java.util.Date;
import java.util.List;
import java.util.Map;

import pl.zalnorel.callan.casa.dbModel.renewal.RenewalProcess.RemainderType;
import pl.zalnorel.callan.casa.dbModel.renewal.RenewalProcess.RenewalProcessState;
import pl.zalnorel.callan.casa.dbModel.renewal.RenewalProcess.Status;
import pl.zalnorel.callan.casa.web.api.casa.ApiBase;
import pl.zalnorel.callan.casa.web.api.casa.ApiLearningUnit;

public class ApiRenewalProcess extends ApiBase {
  
  private Date startDate;
  private Date closeDate;

  /**
   * This is RenewalProcess.Status, distinct from the RenewalProcessState in state; setting one
   * does not update the other or stateUpdateDate.
   */
  private Status status;
  private ApiLearningUnit learningUnit;
  private ApiRenewalForm renewalForm;
  private Date paymentDate;
  private ApiRenewalContract contract;
  private ApiRenewalTeachersSet teacherSet;
  /**
   * Holds at most one date per RemainderType, since a map cannot repeat a key; the map is kept and
   * returned by reference, so outside changes show up here.
   */
  private Map<RemainderType, Date> remainders;
  private RenewalProcessState state;
  private Date stateUpdateDate;
  /**
   * Primitive boolean, so unlike the boxed fields it defaults to false and is never null, and its
   * getter uses the is prefix.
   */
  private boolean followUp;
  /**
   * Held by reference like the other collections and null until setLogEntries is called.
   */
  private List<ApiRenewalLogEntry> logEntries;
  

  
  public Date getStartDate() {
    return startDate;
  }
  
  public void setStartDate(Date startDate) {
    this.startDate = startDate;
  }
  
  public Date getCloseDate() {
    return closeDate;
  }
  
  public void setCloseDate(Date closeDate) {
    this.closeDate = closeDate;
  }
  
  public Status getStatus() {
    return status;
  }
  
  public void setStatus(Status status) {
    this.status = status;
  }
  
  public Date getPaymentDate() {
    return paymentDate;
  }
  
  public void setPaymentDate(Date paymentDate) {
    this.paymentDate = paymentDate;
  }

  
  public ApiRenewalForm getRenewalForm() {
    return renewalForm;
  }

  
  public void setRenewalForm(ApiRenewalForm renewalForm) {
    this.renewalForm = renewalForm;
  }
  
  public ApiLearningUnit getLearningUnit() {
    return learningUnit;
  }
  
  public void setLearningUnit(ApiLearningUnit learningUnit) {
    this.learningUnit = learningUnit;
  }


  
  public ApiRenewalContract getContract() {
    return contract;
  }


  
  public void setContract(ApiRenewalContract contract) {
    this.contract = contract;
  }


  
  public List<ApiRenewalLogEntry> getLogEntries() {
    return logEntries;
  }


  
  public void setLogEntries(List<ApiRenewalLogEntry> logEntries) {
    this.logEntries = logEntries;
  }


  
  public ApiRenewalTeachersSet getTeacherSet() {
    return teacherSet;
  }


  
  public void setTeacherSet(ApiRenewalTeachersSet teacherSet) {
    this.teacherSet = teacherSet;
  }


  
  public Map<RemainderType, Date> getRemainders() {
    return remainders;
  }


  
  public void setRemainders(Map<RemainderType, Date> remainders) {
    this.remainders = remainders;
  }


    public RenewalProcessState getState() {
        return state;
    }


    public void setState(RenewalProcessState state) {
        this.state = state;
    }


    public boolean isFollowUp() {
        return followUp;
    }


    public void setFollowUp(boolean followUp) {
        this.followUp = followUp;
    }


    public Date getStateUpdateDate() {
        return stateUpdateDate;
    }


    public void setStateUpdateDate(Date stateUpdateDate) {
        this.stateUpdateDate = stateUpdateDate;
    }
  
}
