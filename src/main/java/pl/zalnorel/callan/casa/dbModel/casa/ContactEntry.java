/*
 * A searchable contact value stored as its own cached entity and tagged with a ContactType, with
 * name, contact person and value indexed by Hibernate Search. LearningUnit links to these through
 * its unit_contact_entry join table and deletes them when the unit is deleted.
 */
package pl.zalnorel.callan.casa.dbModel.casa;

import javax.persistence.Entity;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.search.annotations.Field;

import pl.zalnorel.callan.casa.dbModel.BaseBean;

@Entity
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class ContactEntry extends BaseBean{

    @Field
    private String name;
    @Field
    private String contactPerson;
    @Field
    private String value;
    private ContactType entryType;

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getValue() {
        return value;
    }
    public void setValue(String value) {
        this.value = value;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public ContactType getEntryType() {
        return entryType;
    }

    public void setEntryType(ContactType entryType) {
        this.entryType = entryType;
    }

    public enum ContactType{
        PHONE,EMAIL,SKYPE,WEBSITE,CUSTOM;
    }

    @Override
    public String toString() {
        // Null fields are skipped, so a trailing separator can remain: name "A" with everything
        // else null gives "ContactEntry [name=A, ]".
        return "ContactEntry ["
                + (name != null ? "name=" + name + ", " : "")
                + (value != null ? "value=" + value + ", " : "")
                + (contactPerson != null ? "contactPerson=" + contactPerson
                + ", " : "")
                + (entryType != null ? "entryType=" + entryType : "") + "]";
    }




}
