/*
 * Gathers the data of one person as plain mutable properties: name and surname, registration
 * email, postal address and contact entries from the database model, a photo file, several
 * free-text profile fields, identity and tax numbers, an account id, and optional student, teacher
 * and trainer role objects. It also carries lists linking the person to learning units they
 * manage, created or teach at, and to process entries. No accessor checks or copies anything, so
 * unset fields stay null and lists are shared with whoever passed them in.
 */
package pl.zalnorel.callan.casa.web.api.casa;

import java.util.List;

import pl.zalnorel.callan.casa.dbModel.casa.Address;
import pl.zalnorel.callan.casa.dbModel.casa.ContactEntry;
import pl.zalnorel.callan.casa.web.api.sp.ApiSpProcess;

public class ApiPerson extends ApiBase {
    private String name;
    private String registrationEmail;
    private String surname;
    /**
     * Address and ContactEntry are database model classes, so this type holds model objects
     * directly instead of API copies of them.
     */
    private Address address;
    /**
     * The photo is an ApiFile, and ApiFile holds ApiPerson values as owner and readers, so a graph
     * of these objects can loop from a person to a photo and back through its owner.
     */
    private ApiFile photo;
    private List<ContactEntry> contacts;
    private String biography;
    /**
     * Field and accessor names keep the spelling methodExpirience, so callers must use
     * getMethodExpirience and setMethodExpirience.
     */
    private String methodExpirience;
    private String personalReference;
    private String passport;
    private String taxNumber;
    private String hearAboutUs;
    /**
     * Each role slot is null unless set; a person may have none, one or several of the three at
     * once, since nothing here keeps them exclusive.
     */
    private ApiStudent studentRole;
    private ApiTeacher teacherRole;
    private ApiTrainer trainerRole;
    private String idDocumentNumber;
    /**
     * Boxed Long, so a missing account id is null rather than zero.
     */
    private Long accountId;
    /**
     * managerOf holds privilege links that pair a learning unit with a person, while creatorOf
     * holds the learning units themselves and schoolTeacher holds teacher links that carry a
     * status.
     */
    private List<ApiLuPrivilege> managerOf;
    private List<ApiLearningUnit> creatorOf;
    private List<ApiLearningUnitTeacher> schoolTeacher;
    /**
     * ApiSpProcess comes from the sp package, the only import here taken from outside this package
     * and the database model.
     */
    private List<ApiSpProcess> processManager;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRegistrationEmail() {
        return registrationEmail;
    }

    public void setRegistrationEmail(String registrationEmail) {
        this.registrationEmail = registrationEmail;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public List<ContactEntry> getContacts() {
        return contacts;
    }

    public void setContacts(List<ContactEntry> contacts) {
        this.contacts = contacts;
    }

    public ApiStudent getStudentRole() {
        return studentRole;
    }

    public void setStudentRole(ApiStudent studentRole) {
        this.studentRole = studentRole;
    }

    public ApiTeacher getTeacherRole() {
        return teacherRole;
    }

    public void setTeacherRole(ApiTeacher teacherRole) {
        this.teacherRole = teacherRole;
    }

    public ApiTrainer getTrainerRole() {
        return trainerRole;
    }

    public void setTrainerRole(ApiTrainer trainerRole) {
        this.trainerRole = trainerRole;
    }

    public ApiFile getPhoto() {
        return photo;
    }

    public void setPhoto(ApiFile photo) {
        this.photo = photo;
    }

    public String getBiography() {
        return biography;
    }

    public void setBiography(String biography) {
        this.biography = biography;
    }

    public String getMethodExpirience() {
        return methodExpirience;
    }

    public void setMethodExpirience(String methodExpirience) {
        this.methodExpirience = methodExpirience;
    }

    public String getPersonalReference() {
        return personalReference;
    }

    public void setPersonalReference(String personalReference) {
        this.personalReference = personalReference;
    }

    public String getPassport() {
        return passport;
    }

    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getTaxNumber() {
        return taxNumber;
    }

    public void setTaxNumber(String taxNumber) {
        this.taxNumber = taxNumber;
    }

    public String getHearAboutUs() {
        return hearAboutUs;
    }

    public void setHearAboutUs(String hearAboutUs) {
        this.hearAboutUs = hearAboutUs;
    }

    public String getIdDocumentNumber() {
        return idDocumentNumber;
    }

    public void setIdDocumentNumber(String idDocumentNumber) {
        this.idDocumentNumber = idDocumentNumber;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public Long getAccountId() {
        return accountId;
    }

    public void setAccountId(Long accountId) {
        this.accountId = accountId;
    }

    public List<ApiLuPrivilege> getManagerOf() {
        return managerOf;
    }

    public void setManagerOf(List<ApiLuPrivilege> managerOf) {
        this.managerOf = managerOf;
    }

    public List<ApiLearningUnit> getCreatorOf() {
        return creatorOf;
    }

    public void setCreatorOf(List<ApiLearningUnit> creatorOf) {
        this.creatorOf = creatorOf;
    }

    public List<ApiLearningUnitTeacher> getSchoolTeacher() {
        return schoolTeacher;
    }

    public void setSchoolTeacher(List<ApiLearningUnitTeacher> schoolTeacher) {
        this.schoolTeacher = schoolTeacher;
    }

    public List<ApiSpProcess> getProcessManager() {
        return processManager;
    }

    public void setProcessManager(List<ApiSpProcess> processManager) {
        this.processManager = processManager;
    }
}
