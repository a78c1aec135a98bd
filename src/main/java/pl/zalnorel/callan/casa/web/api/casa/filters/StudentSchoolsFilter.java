/*
 * Extends FilterBase with criteria over LearningUnitStudent records: person name, surname, email
 * and document number; ids for the person, learning unit and organization; a school name; an
 * expiry range; and student status. Status appears twice, once as a single schoolStudentStatus and
 * once as an array, and the two are stored independently. The accessors only read and write
 * fields.
 */
package pl.zalnorel.callan.casa.web.api.casa.filters;

import java.util.Date;

import org.springframework.format.annotation.DateTimeFormat;

import pl.zalnorel.callan.casa.dbModel.casa.LearningUnitStudent;
import pl.zalnorel.callan.casa.filter.FilterBase;

public class StudentSchoolsFilter extends FilterBase {
    private String personName;
    private String personSurname;
    /**
     * A single status value; the status array further down is a separate field, so setting one
     * leaves the other unchanged.
     */
    private LearningUnitStudent.SchoolStudentStatus schoolStudentStatus;

    private String personEmail;
    private String personIdDocumentNumber;

    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
    private Date expDateFrom;
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
    private Date expDateTo;
    /**
     * All three ids are boxed Longs and stay null until set.
     */
    private Long personId;
    private Long learnUnitId;
    private Long organizationId;
    private String schoolName;


    /**
     * The array is held by reference: the setter keeps the caller's array and the getter returns
     * that same array, so element changes made on either side are visible to both.
     */
    private LearningUnitStudent.SchoolStudentStatus[] status;

    public String getPersonSurname() {
        return personSurname;
    }

    public void setPersonSurname(String personSurname) {
        this.personSurname = personSurname;
    }

    public String getPersonIdDocumentNumber() {
        return personIdDocumentNumber;
    }

    public void setPersonIdDocumentNumber(String personIdDocumentNumber) {
        this.personIdDocumentNumber = personIdDocumentNumber;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public String getPersonEmail() {
        return personEmail;
    }

    public void setPersonEmail(String personEmail) {
        this.personEmail = personEmail;
    }

    public LearningUnitStudent.SchoolStudentStatus getSchoolStudentStatus() {
        return schoolStudentStatus;
    }

    public void setSchoolStudentStatus(LearningUnitStudent.SchoolStudentStatus schoolStudentStatus) {
        this.schoolStudentStatus = schoolStudentStatus;
    }

    public Date getExpDateFrom() {
        return expDateFrom;
    }

    public void setExpDateFrom(Date expDateFrom) {
        this.expDateFrom = expDateFrom;
    }

    public Date getExpDateTo() {
        return expDateTo;
    }

    public void setExpDateTo(Date expDateTo) {
        this.expDateTo = expDateTo;
    }

    public Long getPersonId() {
        return personId;
    }

    public void setPersonId(Long personId) {
        this.personId = personId;
    }

    public Long getLearnUnitId() {
        return learnUnitId;
    }

    public void setLearnUnitId(Long learnUnitId) {
        this.learnUnitId = learnUnitId;
    }

    public Long getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }

    public LearningUnitStudent.SchoolStudentStatus[] getStatus() {
        return status;
    }

    public void setStatus(LearningUnitStudent.SchoolStudentStatus[] status) {
        this.status = status;
    }
}
