/*
 * A mutable holder for one row of a fee notification report: school name, email addresses, paid
 * student count, two status strings and country. It has no logic. Every field starts null except
 * paidStudents, which starts at 0.
 */
package pl.zalnorel.callan.casa.services;

public class FeeNotificationReportEntry {
    private String schoolName;
    /**
     * All addresses are held in a single String. This class imposes no list structure or separator
     * on them.
     */
    private String emailAddresses;
    private int paidStudents;
    /**
     * status and schoolStatus are free-form strings, with no enum or check limiting their values.
     */
    private String status;
    private String schoolStatus;
    private String country;


    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getEmailAddresses() {
        return emailAddresses;
    }

    public void setEmailAddresses(String emailAddresses) {
        this.emailAddresses = emailAddresses;
    }

    public int getPaidStudents() {
        return paidStudents;
    }

    public void setPaidStudents(int paidStudents) {
        this.paidStudents = paidStudents;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getSchoolStatus() {
        return schoolStatus;
    }

    public void setSchoolStatus(String schoolStatus) {
        this.schoolStatus = schoolStatus;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }


}
