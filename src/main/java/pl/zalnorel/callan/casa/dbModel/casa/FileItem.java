/*
 * Metadata for a file, with an owner and access lists. Readers are held in two join tables,
 * fileItemPerson for people and fileItemUnit for learning units, plus an element collection of
 * authority strings. This entity owns both join tables, so adding or removing entries in
 * personReaders or allowedUnits here is what gets persisted. Name, original name, MIME type, size
 * and external URL describe the content.
 */
package pl.zalnorel.callan.casa.dbModel.casa;

import java.util.List;

import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

@Entity
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class FileItem extends CreationTimeBase {


    private String name;
    /**
     * This is lazy, so the owner is loaded only on first access, which needs an open session.
     */
    @ManyToOne(fetch = FetchType.LAZY)
    private Person owner;

    /**
     * This is the owning side of fileItemPerson, where each row pairs fileitem_id with person_id,
     * and the collection is also kept in the read-write second-level cache.
     */
    @ManyToMany
    @JoinTable(name = "fileItemPerson", joinColumns=@JoinColumn(name="fileitem_id"), inverseJoinColumns=@JoinColumn(name="person_id"))
    @Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
    private List<Person> personReaders;


    @ManyToMany
    @JoinTable(name = "fileItemUnit", joinColumns=@JoinColumn(name="fileitem_id"), inverseJoinColumns=@JoinColumn(name="unit_id"))
    @Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
    private List<LearningUnit> allowedUnits;

    /**
     * Kept in a separate collection table keyed by this item; it is lazy by default, so reading it
     * needs an open session.
     */
    @ElementCollection
    private List<String> authorities;

    private String originalName;
    private String mimeType;
    /**
     * This is a boxed Long, so an unknown size stays null and is then left out of toString.
     */
    private Long size;
    private String externalUrl;
    private String secretCode;




    public String getOriginalName() {
        return originalName;
    }
    public void setOriginalName(String originalName) {
        this.originalName = originalName;
    }
    public String getMimeType() {
        return mimeType;
    }
    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }
    public Long getSize() {
        return size;
    }
    public void setSize(Long size) {
        this.size = size;
    }
    public String getExternalUrl() {
        return externalUrl;
    }
    public void setExternalUrl(String externalUrl) {
        this.externalUrl = externalUrl;
    }


    public Person getOwner() {
        return owner;
    }
    public void setOwner(Person owner) {
        this.owner = owner;
    }

    public List<Person> getPersonReaders() {
        return personReaders;
    }
    public void setPersonReaders(List<Person> personReaders) {
        this.personReaders = personReaders;
    }
    public List<LearningUnit> getAllowedUnits() {
        return allowedUnits;
    }
    public void setAllowedUnits(List<LearningUnit> allowedUnits) {
        this.allowedUnits = allowedUnits;
    }
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    public List<String> getAuthorities() {
        return authorities;
    }

    public void setAuthorities(List<String> authorities) {
        this.authorities = authorities;
    }

    public String getSecretCode() {
        return secretCode;
    }

    public void setSecretCode(String secretCode) {
        this.secretCode = secretCode;
    }

    @Override
    public String toString() {
        // Owner, readers, units, authorities and secretCode are left out, so printing does not
        // load those associations, and null fields are skipped: name "a", size 10, id 5 with the
        // rest null gives "FileItem [name=a, size=10, getId()=5]".
        return "FileItem ["
                + (name != null ? "name=" + name + ", " : "")
                + (originalName != null ? "originalName=" + originalName + ", "
                : "")
                + (mimeType != null ? "mimeType=" + mimeType + ", " : "")
                + (size != null ? "size=" + size + ", " : "")
                + (externalUrl != null ? "externalUrl=" + externalUrl + ", "
                : "")
                + (getId() != null ? "getId()=" + getId() : "") + "]";
    }

}
