/*
 * Holds details of the person behind a learning unit's creation. Name, surname and email are
 * indexed, the longer answers sit in text columns, and the link to a Person is loaded eagerly.
 * LearningUnit.creator owns the one-to-one and the school field here is its inverse, so the link
 * is made by setting creator on the unit. Modification and creation dates are inherited from
 * ModifyTimeBase, as toString shows.
 */
package pl.zalnorel.callan.casa.dbModel.casa;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.OneToOne;

import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.IndexedEmbedded;

@Entity
public class LearningUnitCreator extends ModifyTimeBase{

    /**
     * This is eager and embedded in the index, so LearningUnit's search document reaches Person's
     * indexed fields through creator.person.
     */
    @OneToOne(fetch = FetchType.EAGER)
    @IndexedEmbedded
    private Person person;

    @Field
    private String name;
    @Field
    private String surname;
    @Field
    private String email;
    /**
     * methodExpirience, personalReference and hearAboutUs use text columns so long answers fit.
     */
    @Column(columnDefinition = "text")
    private String methodExpirience;
    @Column(columnDefinition = "text")
    private String personalReference;
    @Column(columnDefinition = "text")
    private String hearAboutUs;


    /**
     * This is the inverse side mapped by LearningUnit.creator, so setting only this field does not
     * store the link.
     */
    @OneToOne(fetch = FetchType.LAZY, mappedBy = "creator")
    private LearningUnit school;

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public String getHearAboutUs() {
        return hearAboutUs;
    }

    public void setHearAboutUs(String hearAboutUs) {
        this.hearAboutUs = hearAboutUs;
    }

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public LearningUnit getSchool() {
        return school;
    }

    public void setSchool(LearningUnit school) {
        this.school = school;
    }

    @Override
    public String toString() {
        // This prints school, whose own toString leaves out creator, so the output does not
        // recurse. getModifyDate and getCreateDate are inherited. Null parts are skipped: name "A"
        // and id 3 give "LearningUnitCreator [name=A, getId()=3]".
        return "LearningUnitCreator ["
                + (person != null ? "person=" + person + ", " : "")
                + (name != null ? "name=" + name + ", " : "")
                + (surname != null ? "surname=" + surname + ", " : "")
                + (email != null ? "email=" + email + ", " : "")
                + (methodExpirience != null ? "methodExpirience="
                + methodExpirience + ", " : "")
                + (personalReference != null ? "personalReference="
                + personalReference + ", " : "")
                + (hearAboutUs != null ? "hearAboutUs=" + hearAboutUs + ", "
                : "")
                + (school != null ? "school=" + school + ", " : "")
                + (getModifyDate() != null ? "getModifyDate()="
                + getModifyDate() + ", " : "")
                + (getCreateDate() != null ? "getCreateDate()="
                + getCreateDate() + ", " : "")
                + (getId() != null ? "getId()=" + getId() : "") + "]";
    }
}
