/*
 * Treats a teacher as a kind of learning unit, adding a status from the Teacher model, expiry and
 * registration dates and a previous experience text. ApiPerson holds one of these as its
 * teacherRole.
 */
package pl.zalnorel.callan.casa.web.api.casa;

import java.util.Date;

import pl.zalnorel.callan.casa.dbModel.casa.Teacher;

public class ApiTeacher extends ApiLearningUnit {
    private Teacher.TeacherStatus status;
    /**
     * No rule links expiryDate to registrationDate; both are stored and returned as given and stay
     * null until set.
     */
    private Date expiryDate;
    private Date registrationDate;
    private String previousExperience;

    public Date getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public Teacher.TeacherStatus getStatus() {
        return status;
    }

    public void setStatus(Teacher.TeacherStatus status) {
        this.status = status;
    }

    public Date getRegistrationDate() {
        return registrationDate;
    }

    public void setRegistrationDate(Date registrationDate) {
        this.registrationDate = registrationDate;
    }

    public String getPreviousExperience() {
        return previousExperience;
    }

    public void setPreviousExperience(String previousExperience) {
        this.previousExperience = previousExperience;
    }
}
