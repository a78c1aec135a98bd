/*
 * Extends LearningUnit with a school's sales and accreditation data: a SchoolStatus, an
 * Organization, teacher and classroom counts, book interest flags and free-text planning notes.
 * Entries are indexed for full-text search through @Indexed, though no field in this class carries
 * @Field. The class only stores values; no method here checks statuses or moves between them.
 */
package pl.zalnorel.callan.casa.dbModel.casa;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.hibernate.search.annotations.Indexed;

@Entity
@Indexed
public class School extends LearningUnit {

    public enum SchoolStatus {
        NEW, PROSPECT, NON_ACCREDITED, PRE_ACCREDITED, ACCREDITED, EX_SCHOOL, COLD_LEAD, BLACKLISTED, PRE_ACCREDITED_NO_CSPA, EXPIRED_CSPA, EXPIRED_NO_CSPA
    }

    /**
     * The book flags are plain booleans; only bookDetails holds free text, limited to the default
     * 255 characters.
     */
    @Column
    private boolean book;

    @Column
    private boolean bookBusiness;

    @Column
    private String bookDetails;

    @Column
    private boolean bookEnglish;

    @Column
    private boolean bookEspanol;

    @Column
    private boolean bookKids;

    /**
     * The text columns here (capital, marketingPlan, teacherNames, terrExcpAreaOfInterest) accept
     * text longer than 255 characters.
     */
    @Column(columnDefinition = "text")
    private String capital;

    /**
     * Primitive int and boolean fields default to 0 or false on a new School, and a null in their
     * column cannot be loaded into them.
     */
    private boolean contactYou;

    @Column(columnDefinition = "text")
    private String marketingPlan;

    private int nbOfClassRooms;

    /**
     * Defaults to eager fetch, so every School load brings its Organization.
     */
    @ManyToOne
    private Organization organization;


    /**
     * Null on a new School until set; the enum has no default constant.
     */
    private SchoolStatus status;

    @Column(columnDefinition = "text")
    private String teacherNames;

    /**
     * Declared NOT NULL in the generated schema, matching the primitive, which never holds null.
     */
    @Column(nullable = false)
    private boolean terrExclInterest;

    @Column(columnDefinition = "text")
    private String terrExcpAreaOfInterest;

    /**
     * totalTeachers and totalTeachersForecast are independent counts; nothing here checks one
     * against the other or against teacherNames.
     */
    private int totalTeachers;

    private int totalTeachersForecast;

    public Organization getOrganization() {
        return organization;
    }

    public void setOrganization(Organization organization) {
        this.organization = organization;
    }

    public SchoolStatus getStatus() {
        return status;
    }

    public void setStatus(SchoolStatus status) {
        this.status = status;
    }

    public int getTotalTeachers() {
        return totalTeachers;
    }

    public void setTotalTeachers(int totalTeachers) {
        this.totalTeachers = totalTeachers;
    }

    public String getCapital() {
        return capital;
    }

    public void setCapital(String capital) {
        this.capital = capital;
    }

    public String getTeacherNames() {
        return teacherNames;
    }

    public void setTeacherNames(String teacherNames) {
        this.teacherNames = teacherNames;
    }

    public String getTerrExcpAreaOfInterest() {
        return terrExcpAreaOfInterest;
    }

    public void setTerrExcpAreaOfInterest(String terrExcpAreaOfInterest) {
        this.terrExcpAreaOfInterest = terrExcpAreaOfInterest;
    }

    public int getTotalTeachersForecast() {
        return totalTeachersForecast;
    }

    public void setTotalTeachersForecast(int totalTeachersForecast) {
        this.totalTeachersForecast = totalTeachersForecast;
    }

    public int getNbOfClassRooms() {
        return nbOfClassRooms;
    }

    public void setNbOfClassRooms(int nbOfClassRooms) {
        this.nbOfClassRooms = nbOfClassRooms;
    }

    public String getMarketingPlan() {
        return marketingPlan;
    }

    public void setMarketingPlan(String marketingPlan) {
        this.marketingPlan = marketingPlan;
    }

    public boolean isContactYou() {
        return contactYou;
    }

    public void setContactYou(boolean contactYou) {
        this.contactYou = contactYou;
    }

    public boolean isTerrExclInterest() {
        return terrExclInterest;
    }

    public void setTerrExclInterest(boolean terrExclInterest) {
        this.terrExclInterest = terrExclInterest;
    }

    public String getBookDetails() {
        return bookDetails;
    }

    public void setBookDetails(String bookDetails) {
        this.bookDetails = bookDetails;
    }

    public boolean isBook() {
        return book;
    }

    public void setBook(boolean book) {
        this.book = book;
    }

    public boolean isBookEspanol() {
        return bookEspanol;
    }

    public void setBookEspanol(boolean bookEspanol) {
        this.bookEspanol = bookEspanol;
    }

    public boolean isBookBusiness() {
        return bookBusiness;
    }

    public void setBookBusiness(boolean bookBusiness) {
        this.bookBusiness = bookBusiness;
    }

    public boolean isBookKids() {
        return bookKids;
    }

    public void setBookKids(boolean bookKids) {
        this.bookKids = bookKids;
    }

    public boolean isBookEnglish() {
        return bookEnglish;
    }

    public void setBookEnglish(boolean bookEnglish) {
        this.bookEnglish = bookEnglish;
    }

}
