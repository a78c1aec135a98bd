/*
 * Bundles the teachers submitted for a renewal with the set's RenewalTeacherSet.Status, two
 * free-text comments and a list of comment entries as a plain mutable bean. ApiRenewalProcess
 * holds one as its teacherSet.
 */
package pl.zalnorel.callan.casa.web.api.casa.renewal;

import java.util.List;

import pl.zalnorel.callan.casa.dbModel.renewal.RenewalTeacherSet.Status;
import pl.zalnorel.callan.casa.web.api.casa.ApiBase;

public class ApiRenewalTeachersSet extends ApiBase {
  
  private List<ApiRenewalTeacher> teachers;
  private Status status;
  private String assesmentComment;
  private String updateComment;
  /**
   * Both lists are stored and handed back by reference without copying, so they may be null and
   * share later changes with the caller.
   */
  private List<ApiRenewalCommentTextEntry> commentEntries;
  
  public List<ApiRenewalTeacher> getTeachers() {
    return teachers;
  }
  
  public void setTeachers(List<ApiRenewalTeacher> teachers) {
    this.teachers = teachers;
  }
  
  public Status getStatus() {
    return status;
  }
  
  public void setStatus(Status status) {
    this.status = status;
  }
  
  public String getAssesmentComment() {
    return assesmentComment;
  }
  
  public void setAssesmentComment(String assesmentComment) {
    this.assesmentComment = assesmentComment;
  }

  
  public String getUpdateComment() {
    return updateComment;
  }

  
  public void setUpdateComment(String updateComment) {
    this.updateComment = updateComment;
  }

  
  public List<ApiRenewalCommentTextEntry> getCommentEntries() {
    return commentEntries;
  }

  
  public void setCommentEntries(List<ApiRenewalCommentTextEntry> commentEntries) {
    this.commentEntries = commentEntries;
  }
  
}
