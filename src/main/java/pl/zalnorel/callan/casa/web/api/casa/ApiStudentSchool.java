/*
 * Records a student's link to a learning unit: the unit, the student person, a status from the
 * LearningUnitStudent model, and creation and expiry dates. ApiOrder refers to one of these as its
 * studentRelationship.
 */
package pl.zalnorel.callan.casa.web.api.casa;

import java.util.Date;

import pl.zalnorel.callan.casa.dbModel.casa.LearningUnitStudent;

public class ApiStudentSchool extends ApiBase {
    private ApiLearningUnit learningUnit;
    private ApiPerson student;
    private LearningUnitStudent.SchoolStudentStatus status;
    /**
     * Both dates are mutable Date objects held by reference, and nothing checks that expDate falls
     * after creationDate.
     */
    private Date creationDate;
    private Date expDate;

    public ApiLearningUnit getLearningUnit() {
        return learningUnit;
    }

    public void setLearningUnit(ApiLearningUnit learningUnit) {
        this.learningUnit = learningUnit;
    }

    public LearningUnitStudent.SchoolStudentStatus getStatus() {
        return status;
    }

    public void setStatus(LearningUnitStudent.SchoolStudentStatus status) {
        this.status = status;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public ApiPerson getStudent() {
        return student;
    }

    public void setStudent(ApiPerson student) {
        this.student = student;
    }

    public Date getExpDate() {
        return expDate;
    }

    public void setExpDate(Date expDate) {
        this.expDate = expDate;
    }
}
