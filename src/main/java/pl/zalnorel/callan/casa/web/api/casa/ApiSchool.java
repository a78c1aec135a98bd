/*
 * Extends the learning unit data with school details: a status from the School model, counts of
 * classrooms and of teachers now and forecast, free-text fields for teacher names, capital,
 * territory interest, marketing plan and book details, a link to an organization, and a set of
 * boolean flags. Every accessor is a plain field read or write with no checks.
 */
package pl.zalnorel.callan.casa.web.api.casa;

import pl.zalnorel.callan.casa.dbModel.casa.School;

public class ApiSchool extends ApiLearningUnit {
    /**
     * The int counts default to 0, so an unset count cannot be told apart from a real zero.
     */
    private int nbOfClassRooms;
    private School.SchoolStatus status;
    /**
     * totalTeachers and totalTeachersForecast are independent fields; nothing here compares them
     * or derives one from the other.
     */
    private int totalTeachers;
    private int totalTeachersForecast;
    /**
     * A single String, not a list, so any separator between names is up to whoever fills it.
     */
    private String teacherNames;
    private String capital;
    private String terrExcAreaOfInterest;
    /**
     * ApiOrganization extends ApiSchool, so an organization has its own organization field and one
     * organization can be nested inside another.
     */
    private ApiOrganization organization;
    /**
     * Boolean flags default to false, and their getters use the isX form, for example
     * isTerrExclInterest and isConcatYou.
     */
    private boolean terrExclInterest;
    private String marketingPlan;
    private boolean concatYou;
    /**
     * bookDetails is free text kept apart from the book flags, and nothing ties it to which flags
     * are set.
     */
    private String bookDetails;
    /**
     * book and the four bookX flags are set independently; none of them is computed from the
     * others.
     */
    private boolean book;
    private boolean bookKids;
    private boolean bookEnglish;
    private boolean bookBusiness;
    private boolean bookEspanol;

    public School.SchoolStatus getStatus() {
        return status;
    }

    public void setStatus(School.SchoolStatus status) {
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

    public String getTerrExcAreaOfInterest() {
        return terrExcAreaOfInterest;
    }

    public void setTerrExcAreaOfInterest(String terrExcAreaOfInterest) {
        this.terrExcAreaOfInterest = terrExcAreaOfInterest;
    }

    public ApiOrganization getOrganization() {
        return organization;
    }

    public void setOrganization(ApiOrganization organization) {
        this.organization = organization;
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

    public boolean isConcatYou() {
        return concatYou;
    }

    public void setConcatYou(boolean concatYou) {
        this.concatYou = concatYou;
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

    public boolean isBookEnglish() {
        return bookEnglish;
    }

    public void setBookEnglish(boolean bookEnglish) {
        this.bookEnglish = bookEnglish;
    }

    public boolean isBookKids() {
        return bookKids;
    }

    public void setBookKids(boolean bookKids) {
        this.bookKids = bookKids;
    }
}
