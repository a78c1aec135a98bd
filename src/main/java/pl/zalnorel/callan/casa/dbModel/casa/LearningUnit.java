/*
 * Main indexed entity for a learning unit. Hibernate Search builds one document per unit from its
 * own @Field columns plus, through @IndexedEmbedded, the fields of its address, contact entries,
 * administrator privileges and creator, so a text search on a contact value or creator name finds
 * the unit. The unit owns its address, the contact join table and the creator link. Media items,
 * administrators, lead, process and renewals are inverse sides whose foreign keys live on the
 * other entities. Student counts, coordinate strings and dates are plain columns set by callers,
 * and the entity sits in the read-write second-level cache.
 */
package pl.zalnorel.callan.casa.dbModel.casa;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.annotations.Cascade;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.Indexed;
import org.hibernate.search.annotations.IndexedEmbedded;

import pl.zalnorel.callan.casa.dbModel.renewal.RenewalProcess;
import pl.zalnorel.callan.casa.dbModel.sp.SpLead;
import pl.zalnorel.callan.casa.dbModel.sp.SpProcess;

@Entity
@Indexed
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class LearningUnit extends CreationTimeBase {

    @Field
    private String name;


    /**
     * This is an eager one-to-one with its foreign key in this table, and a Hibernate delete of
     * the unit also deletes the address. The address's indexed fields are embedded in this unit's
     * search document.
     */
    @OneToOne(fetch = FetchType.EAGER)
    @Cascade({org.hibernate.annotations.CascadeType.DELETE})
    @IndexedEmbedded
    private Address address;

    /**
     * Unidirectional one-to-many through unit_contact_entry (unit_id, contact_id), so by this
     * mapping each contact belongs to at most one unit. The cascaded delete removes the
     * ContactEntry rows along with the unit.
     */
    @JoinTable(name="unit_contact_entry",joinColumns = {@JoinColumn(name="unit_id")}, inverseJoinColumns = {@JoinColumn(name="contact_id")})
    @OneToMany(fetch = FetchType.LAZY)
    @Cascade({org.hibernate.annotations.CascadeType.DELETE})
    @Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
    @IndexedEmbedded
    private List<ContactEntry> contact;

    /**
     * This is the inverse side: the link is stored by UnitMediaItem.mediaOwner, so items are
     * attached by setting that field, not by adding to this list.
     */
    @OneToMany(fetch = FetchType.LAZY, targetEntity = UnitMediaItem.class, mappedBy = "mediaOwner")
    @Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
    private List<UnitMediaItem> mediaItems;

    /**
     * This is the inverse of LearningUnitPrivilege.learningUnit, and each privilege row ties one
     * person to this unit. The privileges' embedded person fields go into this unit's document, so
     * the unit can be found by administrator.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "learningUnit")
    @Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
    @IndexedEmbedded
    private List<LearningUnitPrivilege> administrators;

    /**
     * Coordinates and radius are stored as free strings, and nothing in this class parses or
     * checks them.
     */
    private String longitude;
    private String latitude;
    private String radius;

    private Date deleteDate;
    private Date expDate;
    /**
     * columnDefinition "text" makes the generated DDL use an unbounded text column instead of
     * Hibernate's default varchar(255) for strings, so long entries fit. The same applies to each
     * text column below.
     */
    @Column(columnDefinition = "text")
    private String studentsEstimate;
    @Field
    @Column(columnDefinition = "text")
    private String corpEntityName;
    @Field
    @Column(columnDefinition = "text")
    private String corpDetails;
    @Column(columnDefinition = "text")
    private String bankReference;
    @Column(columnDefinition = "text")
    @Field
    private String nameOfPartners;
    private Date schoolOpenDate;
    @Column(columnDefinition = "text")
    @Field
    private String corpNumber;
    @Column(columnDefinition = "text")
    @Field
    private String corpAddress;
    private String photoUrl;
    @Field
    private String note;
    /**
     * All labels share one text column, and this class does no splitting of them.
     */
    @Column(columnDefinition = "text")
    private String labels;
    /**
     * These are primitive ints, so an unset count is 0 rather than null. They change only through
     * their setters, with no link to LearningUnitStudent rows inside this class.
     */
    private int nbOfStudents;
    private int countedActiveStudents;
    private int countedInactiveStudents;
    private int countedTotalStudents;

    private String videoUrl1;
    private String videoUrl2;
    private String videoUrl3;
    private String videoUrl4;

    private String oldSchoolId;

    /**
     * This is an inverse one-to-one whose foreign key is held by SpLead.learningUnit, so link a
     * lead by setting that side.
     */
    @OneToOne(fetch = FetchType.LAZY, mappedBy = "learningUnit")
    private SpLead leadRelated;

    /**
     * This link is owned in the same way, by SpProcess.relatedLu.
     */
    @OneToOne(fetch = FetchType.LAZY, mappedBy = "relatedLu")
    private SpProcess processRelated;

    /**
     * This is the owning side of the link that LearningUnitCreator.school reads back. It is eager,
     * and the creator's indexed fields, and through it the creator's person, go into this unit's
     * search document.
     */
    @OneToOne(fetch = FetchType.EAGER)
    @IndexedEmbedded
    private LearningUnitCreator creator;

    /**
     * Loaded lazily and ordered by RenewalProcess.startDate descending, so when the list is
     * non-empty, index 0 is the renewal with the latest start date.
     */
    @OneToMany(fetch = FetchType.LAZY, mappedBy = "learningUnit")
    @OrderBy("startDate DESC")
    private List<RenewalProcess> renewals;

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getRadius() {
        return radius;
    }

    public void setRadius(String radius) {
        this.radius = radius;
    }

    public String getOldSchoolId() {
        return oldSchoolId;
    }

    public void setOldSchoolId(String oldSchoolId) {
        this.oldSchoolId = oldSchoolId;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public List<ContactEntry> getContact() {
        return contact;
    }

    public void setContact(List<ContactEntry> contact) {
        this.contact = contact;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<LearningUnitPrivilege> getAdministrators() {
        return administrators;
    }

    public void setAdministrators(List<LearningUnitPrivilege> administrators) {
        this.administrators = administrators;
    }

    public List<UnitMediaItem> getMediaItems() {
        return mediaItems;
    }

    public void setMediaItems(List<UnitMediaItem> mediaItems) {
        this.mediaItems = mediaItems;
    }

    public String getCorpEntityName() {
        return corpEntityName;
    }

    public void setCorpEntityName(String corpEntityName) {
        this.corpEntityName = corpEntityName;
    }

    public String getCorpDetails() {
        return corpDetails;
    }

    public void setCorpDetails(String corpDetails) {
        this.corpDetails = corpDetails;
    }

    public String getNameOfPartners() {
        return nameOfPartners;
    }

    public void setNameOfPartners(String nameOfPartners) {
        this.nameOfPartners = nameOfPartners;
    }

    public Date getSchoolOpenDate() {
        return schoolOpenDate;
    }

    public void setSchoolOpenDate(Date schoolOpenDate) {
        this.schoolOpenDate = schoolOpenDate;
    }

    public String getCorpNumber() {
        return corpNumber;
    }

    public void setCorpNumber(String corpNumber) {
        this.corpNumber = corpNumber;
    }

    public String getCorpAddress() {
        return corpAddress;
    }

    public void setCorpAddress(String corpAddress) {
        this.corpAddress = corpAddress;
    }

    public String getStudentsEstimate() {
        return studentsEstimate;
    }

    public void setStudentsEstimate(String studentsEstimate) {
        this.studentsEstimate = studentsEstimate;
    }

    public String getBankReference() {
        return bankReference;
    }

    public void setBankReference(String bankReference) {
        this.bankReference = bankReference;
    }

    public String getVideoUrl1() {
        return videoUrl1;
    }

    public void setVideoUrl1(String videoUrl1) {
        this.videoUrl1 = videoUrl1;
    }

    public String getVideoUrl2() {
        return videoUrl2;
    }

    public void setVideoUrl2(String videoUrl2) {
        this.videoUrl2 = videoUrl2;
    }

    public String getVideoUrl3() {
        return videoUrl3;
    }

    public void setVideoUrl3(String videoUrl3) {
        this.videoUrl3 = videoUrl3;
    }

    public String getVideoUrl4() {
        return videoUrl4;
    }

    public void setVideoUrl4(String videoUrl4) {
        this.videoUrl4 = videoUrl4;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public Date getExpDate() {
        return expDate;
    }

    public void setExpDate(Date expDate) {
        this.expDate = expDate;
    }


    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public int getNbOfStudents() {
        return nbOfStudents;
    }

    public void setNbOfStudents(int nbOfStudents) {
        this.nbOfStudents = nbOfStudents;
    }

    public int getCountedActiveStudents() {
        return countedActiveStudents;
    }

    public void setCountedActiveStudents(int countedActiveStudents) {
        this.countedActiveStudents = countedActiveStudents;
    }

    public int getCountedInactiveStudents() {
        return countedInactiveStudents;
    }

    public void setCountedInactiveStudents(int countedInactiveStudents) {
        this.countedInactiveStudents = countedInactiveStudents;
    }

    public int getCountedTotalStudents() {
        return countedTotalStudents;
    }

    public void setCountedTotalStudents(int countedTotalStudents) {
        this.countedTotalStudents = countedTotalStudents;
    }

    public String getLabels() {
        return labels;
    }

    public void setLabels(String labels) {
        this.labels = labels;
    }

    public LearningUnitCreator getCreator() {
        return creator;
    }

    public void setCreator(LearningUnitCreator creator) {
        this.creator = creator;
    }

    public Date getDeleteDate() {
        return deleteDate;
    }

    public void setDeleteDate(Date deleteDate) {
        this.deleteDate = deleteDate;
    }

    public SpLead getLeadRelated() {
        return leadRelated;
    }

    public void setLeadRelated(SpLead leadRelated) {
        this.leadRelated = leadRelated;
    }

    public SpProcess getProcessRelated() {
        return processRelated;
    }

    public void setProcessRelated(SpProcess processRelated) {
        this.processRelated = processRelated;
    }

    public List<RenewalProcess> getRenewals() {
        return renewals;
    }

    public void setRenewals(List<RenewalProcess> renewals) {
        this.renewals = renewals;
    }

    @Override
    public String toString() {
        // This prints the lazy contact list, so it needs an open session if that list is not
        // loaded yet. Creator, media, administrators and renewals are left out, so
        // LearningUnitCreator.toString, which prints its school, does not loop back. The three
        // counters always appear and other nulls are skipped: only id 7 set gives "LearningUnit
        // [countedActiveStudents=0, countedInactiveStudents=0, countedTotalStudents=0,
        // getId()=7]".
        return "LearningUnit ["
                + (address != null ? "address=" + address + ", " : "")
                + (name != null ? "name=" + name + ", " : "")
                + (contact != null ? "contact=" + contact + ", " : "")
                + (deleteDate != null ? "deleteDate=" + deleteDate + ", " : "")
                + (expDate != null ? "expDate=" + expDate + ", " : "")
                + (studentsEstimate != null ? "studentsEstimate="
                + studentsEstimate + ", " : "")
                + (labels != null ? "labels=" + labels + ", " : "")
                + (oldSchoolId != null ? "oldSchoolId=" + oldSchoolId + ", "
                : "") + (note != null ? "note=" + note + ", " : "")
                + (longitude != null ? "longitude=" + longitude + ", " : "")
                + (latitude != null ? "latitude=" + latitude + ", " : "")
                + (radius != null ? "radius=" + radius + ", " : "")
                + "countedActiveStudents=" + countedActiveStudents
                + ", countedInactiveStudents=" + countedInactiveStudents
                + ", countedTotalStudents=" + countedTotalStudents + ", "
                + (getId() != null ? "getId()=" + getId() : "") + "]";
    }


}
