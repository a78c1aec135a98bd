/*
 * Stores a person's identity, documents and free-text profile, plus links to roles and learning
 * units, and feeds a Hibernate Search full-text index. Core strings are indexed directly, while
 * address, contact entries and account are indexed inside the same document through
 * @IndexedEmbedded. Hibernate cascade deletes the address, contact entries and account along with
 * the person; the photo is not deleted. The role objects and the creator, teacher, manager and
 * process lists are inverse sides owned by the other entity, so changing them here alone writes
 * nothing.
 */
package pl.zalnorel.callan.casa.dbModel.casa;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;

import pl.zalnorel.callan.casa.dbModel.Account;
import pl.zalnorel.callan.casa.dbModel.BaseBean;
import pl.zalnorel.callan.casa.dbModel.sp.SpProcess;

@Entity
@Indexed
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
public class Person extends BaseBean {

    /**
     * The only eager association here: each Person load also loads its Address, and deleting the
     * Person deletes it.
     */
    @OneToOne(fetch = FetchType.EAGER)
    @IndexedEmbedded
    @Cascade(CascadeType.DELETE)
    private Address address;

    @Column(columnDefinition = "text")
    private String biography;

    /**
     * Person owns this list through the unitContactEntry join table, where unit_id holds this
     * person's id and contact_id holds the entry's id. The cached ids of the list use read-write
     * mode.
     */
    @Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
    @OneToMany(fetch = FetchType.LAZY)
    @Cascade(CascadeType.DELETE)
    @IndexedEmbedded
    @JoinTable(name = "unitContactEntry", inverseJoinColumns = @JoinColumn(name = "contact_id"), joinColumns = @JoinColumn(name = "unit_id"))
    private List<ContactEntry> contact;

    /**
     * Inverse of LearningUnitCreator.person; add or remove links on that entity to persist them.
     */
    @OneToMany(mappedBy = "person", fetch = FetchType.LAZY)
    private List<LearningUnitCreator> creatorOf;

    @Column(columnDefinition = "text")
    private String hearAboutUs;

    /**
     * Only the indexed fields (name, surname, passport, taxNumber and this one) are searchable as
     * text; the other strings are not.
     */
    @Field
    private String idDocumentNumber;

    @OneToMany(mappedBy = "person", fetch = FetchType.LAZY)
    private List<LearningUnitPrivilege> managerPrivileges;

    @Column(columnDefinition = "text")
    private String methodExpirience;

    @Field
    private String name;

    @Field
    private String passport;

    /**
     * Account fields are indexed within this Person's document, and the Account row is deleted
     * when the Person is.
     */
    @Cascade(CascadeType.DELETE)
    @IndexedEmbedded
    @OneToOne(fetch = FetchType.LAZY)
    private Account personAccount;

    @Column(columnDefinition = "text")
    private String personalReference;

    /**
     * Lazy and without cascade, so deleting a Person leaves the FileItem in place.
     */
    @OneToOne(fetch = FetchType.LAZY)
    private FileItem photo;

    /**
     * SpProcess owns this many-to-many through its schoolPeople field; edit that side to change
     * membership.
     */
    @ManyToMany(mappedBy = "schoolPeople", fetch = FetchType.LAZY)
    private List<SpProcess> processManagerOf;

    /**
     * Inverse one-to-one: Student holds the foreign key to the person, set through
     * Student.setPerson.
     */
    @Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
    @OneToOne(mappedBy = "person", fetch = FetchType.LAZY)
    private Student studentRole;

    @Field
    private String surname;

    @Field
    private String taxNumber;

    /**
     * Inverse of LearningUnitTeacher.person; entries include REMOVED links, since no status filter
     * is applied here.
     */
    @OneToMany(mappedBy = "person", fetch = FetchType.LAZY)
    private List<LearningUnitTeacher> teacherOf;

    /**
     * Teacher and Trainer mirror studentRole: the role entity holds the foreign key to this
     * Person.
     */
    @Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
    @OneToOne(mappedBy = "person", fetch = FetchType.LAZY)
    private Teacher teacherRole;

    @Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE)
    @OneToOne(mappedBy = "person", fetch = FetchType.LAZY)
    private Trainer trainerRole;

    public String getIdDocumentNumber() {
        return idDocumentNumber;
    }

    public void setIdDocumentNumber(String idDocumentNumber) {
        this.idDocumentNumber = idDocumentNumber;
    }

    public Account getPersonAccount() {
        return personAccount;
    }

    public void setPersonAccount(Account personAccount) {
        this.personAccount = personAccount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    /**
     * Returns the mapped lazy list as held, so reading it after the session closes needs it to be
     * initialized first.
     */
    public List<ContactEntry> getContact() {
        return contact;
    }

    public void setContact(List<ContactEntry> contact) {
        this.contact = contact;
    }

    public Teacher getTeacherRole() {
        return teacherRole;
    }

    public void setTeacherRole(Teacher teacherRole) {
        this.teacherRole = teacherRole;
    }

    public Student getStudentRole() {
        return studentRole;
    }

    public void setStudentRole(Student studentRole) {
        this.studentRole = studentRole;
    }

    public Trainer getTrainerRole() {
        return trainerRole;
    }

    public void setTrainerRole(Trainer trainerRole) {
        this.trainerRole = trainerRole;
    }

    public FileItem getPhoto() {
        return photo;
    }

    public void setPhoto(FileItem photo) {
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

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public List<LearningUnitPrivilege> getManagerPrivileges() {
        return managerPrivileges;
    }

    public void setManagerPrivileges(List<LearningUnitPrivilege> managerPrivileges) {
        this.managerPrivileges = managerPrivileges;
    }

    public List<LearningUnitCreator> getCreatorOf() {
        return creatorOf;
    }

    public void setCreatorOf(List<LearningUnitCreator> creatorOf) {
        this.creatorOf = creatorOf;
    }

    public List<LearningUnitTeacher> getTeacherOf() {
        return teacherOf;
    }

    public void setTeacherOf(List<LearningUnitTeacher> teacherOf) {
        this.teacherOf = teacherOf;
    }

    public List<SpProcess> getProcessManagerOf() {
        return processManagerOf;
    }

    public void setProcessManagerOf(List<SpProcess> processManagerOf) {
        this.processManagerOf = processManagerOf;
    }

    @Override
    public String toString() {
        // Prints identity and contact fields only, skipping null ones. Reading contact loads that
        // lazy list, and personAccount is lazy too, so call this while the session is open or
        // after both are initialized.
        return "Person ["
            + (personAccount != null ? "personAccount=" + personAccount + ", " : "")
            + (name != null ? "name=" + name + ", " : "")
            + (surname != null ? "surname=" + surname + ", " : "")
            + (address != null ? "address=" + address + ", " : "")
            + (contact != null ? "contact=" + contact + ", " : "")
            + (passport != null ? "passport=" + passport + ", " : "")
            + (taxNumber != null ? "taxNumber=" + taxNumber + ", " : "")
            + (idDocumentNumber != null ? "idDocumentNumber=" + idDocumentNumber + ", " : "")
            + (getId() != null ? "getId()=" + getId() : "") + "]";
    }
}
