/*
 * Carries one video's address, the id of its assessment form and two dates as plain fields with
 * accessors, with no logic of its own.
 */
package pl.zalnorel.callan.casa.web.api.casa.renewal;

import java.util.Date;

import pl.zalnorel.callan.casa.web.api.casa.ApiBase;

public class ApiTeacherVideo extends ApiBase {

    private String asUrl;

    /**
     * A boxed Long, so it is null when no form is linked.
     */
    private Long relatedAssessmentFormId;

    private Date uploadDate;

    /**
     * Spelled assesmentDate, and its accessors keep that spelling.
     */
    private Date assesmentDate;

    public String getAsUrl() {
        return asUrl;
    }

    public void setAsUrl(String asUrl) {
        this.asUrl = asUrl;
    }

    public Long getRelatedAssessmentFormId() {
        return relatedAssessmentFormId;
    }

    public void setRelatedAssessmentFormId(Long relatedAssessmentFormId) {
        this.relatedAssessmentFormId = relatedAssessmentFormId;
    }

    public Date getUploadDate() {
        return uploadDate;
    }

    public void setUploadDate(Date uploadDate) {
        this.uploadDate = uploadDate;
    }


    public Date getAssesmentDate() {
        return assesmentDate;
    }

    public void setAssesmentDate(Date assesmentDate) {
        this.assesmentDate = assesmentDate;
    }
}
