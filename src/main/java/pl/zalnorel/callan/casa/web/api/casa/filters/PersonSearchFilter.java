/*
 * Carries person search criteria as a FilterBase subclass. The criteria are name and surname,
 * contact and email strings, school and organization ids, per-role flags and role ids, and
 * separate expiry ranges and statuses for students and teachers. Every field is a reference type,
 * so any criterion that is never set stays null. The four Date fields use Spring's @DateTimeFormat
 * with ISO.DATE_TIME, so during Spring data binding a text value must be a full ISO-8601
 * date-time, including the time part, to convert. The accessors only read and write fields, with
 * no checks across fields; for example, nothing here requires a From date to come before its To
 * date.
 */
package pl.zalnorel.callan.casa.web.api.casa.filters;

import java.util.Date;

import org.springframework.format.annotation.DateTimeFormat;

import pl.zalnorel.callan.casa.dbModel.casa.Student;
import pl.zalnorel.callan.casa.dbModel.casa.Teacher;
import pl.zalnorel.callan.casa.filter.FilterBase;

public class PersonSearchFilter extends FilterBase {

    private Long attendedSchoolId;

    /**
     * The boxed Boolean gives each role three states: null when never set, or TRUE or FALSE once a
     * caller sets it.
     */
    private Boolean hasStudentRole;
    private Boolean hasTeacherRole;
    private Boolean hasTrainerRole;
    private Long organizationId;

    private String name;
    private String surname;

    /**
     * These role ids are kept apart from the hasXRole flags above; both may be set at once, and
     * nothing here reconciles them.
     */
    private Long studentRoleId;
    private Long teacherRoleId;
    private Long trainerRoleId;

    /**
     * Three separate string criteria, contactValue, a general filter text and strictEmail, each
     * stored as given without trimming or a change of case.
     */
    private String contactValue;
    private String filter;
    private String strictEmail;

    private String registrationEmail;
    /**
     * Student expiry range: under ISO.DATE_TIME, Spring binding expects a date plus a time, so a
     * value holding only a date fails to convert.
     */
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
    private Date expDateFrom;
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
    private Date expDateTo;
    private Student.StudentStatus studentStatus;

    /**
     * Teacher counterparts of the student expiry range and status above, parsed the same way and
     * stored independently of them.
     */
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
    private Date teacherExpDateFrom;
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE_TIME)
    private Date teacherExpDateTo;
    private Teacher.TeacherStatus teacherStatus;


    /**
     * A free-text school name, separate from the numeric attendedSchoolId above.
     */
    private String schoolName;

    /**
     * Teacher location criteria kept as plain strings; no country or city code format is enforced
     * here.
     */
    private String teacherCountry;

    private String teacherCity;

    /**
     * The document number and teacherOldSchoolID are both Strings, so any leading zeros or letters
     * in them are kept as given.
     */
    private String idDocumentNumber;
    private String teacherOldSchoolID;

    public String getIdDocumentNumber() {
        return idDocumentNumber;
    }

    public void setIdDocumentNumber(String idDocumentNumber) {
        this.idDocumentNumber = idDocumentNumber;
    }

    public Date getTeacherExpDateFrom() {
        return teacherExpDateFrom;
    }

    public void setTeacherExpDateFrom(Date teacherExpDateFrom) {
        this.teacherExpDateFrom = teacherExpDateFrom;
    }

    public Date getTeacherExpDateTo() {
        return teacherExpDateTo;
    }

    public void setTeacherExpDateTo(Date teacherExpDateTo) {
        this.teacherExpDateTo = teacherExpDateTo;
    }



    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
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

    public Student.StudentStatus getStudentStatus() {
        return studentStatus;
    }

    public void setStudentStatus(Student.StudentStatus studentStatus) {
        this.studentStatus = studentStatus;
    }

    public String getRegistrationEmail() {
        return registrationEmail;
    }

    public void setRegistrationEmail(String registrationEmail) {
        this.registrationEmail = registrationEmail;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public Long getAttendedSchoolId() {
        return attendedSchoolId;
    }

    public void setAttendedSchoolId(Long attendedSchoolId) {
        this.attendedSchoolId = attendedSchoolId;
    }

    public Long getStudentRoleId() {
        return studentRoleId;
    }

    public void setStudentRoleId(Long studentRoleId) {
        this.studentRoleId = studentRoleId;
    }

    public Long getTeacherRoleId() {
        return teacherRoleId;
    }

    public void setTeacherRoleId(Long teacherRoleId) {
        this.teacherRoleId = teacherRoleId;
    }

    public Long getTrainerRoleId() {
        return trainerRoleId;
    }

    public void setTrainerRoleId(Long trainerRoleId) {
        this.trainerRoleId = trainerRoleId;
    }

    public String getContactValue() {
        return contactValue;
    }

    public void setContactValue(String contactValue) {
        this.contactValue = contactValue;
    }

    public String getFilter() {
        return filter;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }

    public Boolean getHasTeacherRole() {
        return hasTeacherRole;
    }

    public void setHasTeacherRole(Boolean hasTeacherRole) {
        this.hasTeacherRole = hasTeacherRole;
    }

    public Boolean getHasStudentRole() {
        return hasStudentRole;
    }

    public void setHasStudentRole(Boolean hasStudentRole) {
        this.hasStudentRole = hasStudentRole;
    }

    public Boolean getHasTrainerRole() {
        return hasTrainerRole;
    }

    public void setHasTrainerRole(Boolean hasTrainerRole) {
        this.hasTrainerRole = hasTrainerRole;
    }

    public Long getOrganizationId() {
        return organizationId;
    }

    public void setOrganizationId(Long organizationId) {
        this.organizationId = organizationId;
    }

    public String getStrictEmail() {
        return strictEmail;
    }

    public void setStrictEmail(String strictEmail) {
        this.strictEmail = strictEmail;
    }

    public String getTeacherCity() {
        return teacherCity;
    }

    public void setTeacherCity(String teacherCity) {
        this.teacherCity = teacherCity;
    }

    public String getTeacherCountry() {
        return teacherCountry;
    }

    public void setTeacherCountry(String teacherCountry) {
        this.teacherCountry = teacherCountry;
    }

    public Teacher.TeacherStatus getTeacherStatus() {
        return teacherStatus;
    }

    public void setTeacherStatus(Teacher.TeacherStatus teacherStatus) {
        this.teacherStatus = teacherStatus;
    }

    public String getTeacherOldSchoolID() {
        return teacherOldSchoolID;
    }

    public void setTeacherOldSchoolID(String teacherOldSchoolID) {
        this.teacherOldSchoolID = teacherOldSchoolID;
    }
}
