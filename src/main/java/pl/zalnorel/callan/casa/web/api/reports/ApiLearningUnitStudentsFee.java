/*
 * Holds student counts and payment details for one fee period, on top of whatever ApiBase
 * declares: counts of new, renewed, blocked, unblocked and deleted students, a total of students
 * to pay for, a named date range, and a payment date, order id and confirmation date. All members
 * are plain accessors, so the object only stores what its caller sets. The int counts read 0 until
 * set, while the dates and strings stay null, which is the only sign here that a payment or
 * confirmation has not been recorded.
 */
package pl.zalnorel.callan.casa.web.api.reports;

import java.util.Date;

import pl.zalnorel.callan.casa.web.api.casa.ApiBase;

public class ApiLearningUnitStudentsFee extends ApiBase {
    private int newStudents;
    private int renewedStudents;
    private int blockedStudents;
    private int unblockedStudents;
    private int deletedStudents;
    /**
     * Stored in its own field; nothing here derives it from the other counts, so it holds whatever
     * is set even if it differs from any sum of them.
     */
    private int totalStudentsToPayFor;
    private Date paymentDate;
    private String paymentOrderId;
    /**
     * Start and end are set separately and never compared, so nothing here guarantees the start
     * precedes the end.
     */
    private Date dateRangeStart;
    private Date dateRangeEnd;
    private String dateRangeName;
    private Date paymentConfirmationDate;
    private String qId;

    public int getNewStudents() {
        return newStudents;
    }

    public void setNewStudents(int newStudents) {
        this.newStudents = newStudents;
    }

    public int getRenewedStudents() {
        return renewedStudents;
    }

    public void setRenewedStudents(int renewedStudents) {
        this.renewedStudents = renewedStudents;
    }

    public int getBlockedStudents() {
        return blockedStudents;
    }

    public void setBlockedStudents(int blockedStudents) {
        this.blockedStudents = blockedStudents;
    }

    public int getUnblockedStudents() {
        return unblockedStudents;
    }

    public void setUnblockedStudents(int unblockedStudents) {
        this.unblockedStudents = unblockedStudents;
    }

    public int getDeletedStudents() {
        return deletedStudents;
    }

    public void setDeletedStudents(int deletedStudents) {
        this.deletedStudents = deletedStudents;
    }

    public int getTotalStudentsToPayFor() {
        return totalStudentsToPayFor;
    }

    public void setTotalStudentsToPayFor(int totalStudentsToPayFor) {
        this.totalStudentsToPayFor = totalStudentsToPayFor;
    }

    public Date getPaymentDate() {
        return paymentDate;
    }

    public void setPaymentDate(Date paymentDate) {
        this.paymentDate = paymentDate;
    }

    public String getPaymentOrderId() {
        return paymentOrderId;
    }

    public void setPaymentOrderId(String paymentOrderId) {
        this.paymentOrderId = paymentOrderId;
    }

    public Date getDateRangeStart() {
        return dateRangeStart;
    }

    public void setDateRangeStart(Date dateRangeStart) {
        this.dateRangeStart = dateRangeStart;
    }

    public Date getDateRangeEnd() {
        return dateRangeEnd;
    }

    public void setDateRangeEnd(Date dateRangeEnd) {
        this.dateRangeEnd = dateRangeEnd;
    }

    public String getDateRangeName() {
        return dateRangeName;
    }

    public void setDateRangeName(String dateRangeName) {
        this.dateRangeName = dateRangeName;
    }

    public Date getPaymentConfirmationDate() {
        return paymentConfirmationDate;
    }

    public void setPaymentConfirmationDate(Date paymentConfirmationDate) {
        this.paymentConfirmationDate = paymentConfirmationDate;
    }

    /**
     * The accessors are named getqId and setqId, so JavaBeans-style tools read the property as
     * qId; renaming them changes that property name.
     */
    public String getqId() {
        return qId;
    }

    public void setqId(String qId) {
        this.qId = qId;
    }
}
