/*
 * Records one entry in a renewal process's log: who acted, when, a message and the
 * RenewalProcessAction taken, with optional links to the teacher, video or teacher assessment form
 * involved. It is a plain mutable bean with unchecked getter/setter pairs, and ApiRenewalProcess
 * keeps a list of these as its logEntries.
 */
package pl.zalnorel.callan.casa.web.api.casa.renewal;

import java.util.Date;

import pl.zalnorel.callan.casa.dbModel.renewal.RenewalLogEntry.RenewalProcessAction;
import pl.zalnorel.callan.casa.web.api.casa.ApiPerson;

public class ApiRenewalLogEntry {

  private ApiPerson person;
  private Date date;
  private String message;
  private RenewalProcessAction action;
  private ApiRenewalTeacher relatedTeacher;
  /**
   * Only the assessment form's id is carried, while the related teacher and video are whole
   * objects; any of the three may be null.
   */
  private Long teacherAssesmentFormId;
  private ApiTeacherVideo relatedVideo;
  
  public ApiPerson getPerson() {
    return person;
  }
  
  public void setPerson(ApiPerson person) {
    this.person = person;
  }
  
  public RenewalProcessAction getAction() {
    return action;
  }
  
  public void setAction(RenewalProcessAction action) {
    this.action = action;
  }
  
  public Date getDate() {
    return date;
  }
  
  public void setDate(Date date) {
    this.date = date;
  }
  
  public String getMessage() {
    return message;
  }
  
  public void setMessage(String message) {
    this.message = message;
  }

  
  public ApiRenewalTeacher getRelatedTeacher() {
    return relatedTeacher;
  }

  
  public void setRelatedTeacher(ApiRenewalTeacher relatedTeacher) {
    this.relatedTeacher = relatedTeacher;
  }

  
  public Long getTeacherAssesmentFormId() {
    return teacherAssesmentFormId;
  }

  
  public void setTeacherAssesmentFormId(Long teacherAssesmentFormId) {
    this.teacherAssesmentFormId = teacherAssesmentFormId;
  }

  
  public ApiTeacherVideo getRelatedVideo() {
    return relatedVideo;
  }

  
  public void setRelatedVideo(ApiTeacherVideo relatedVideo) {
    this.relatedVideo = relatedVideo;
  }
  
}
