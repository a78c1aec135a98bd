/*
 * A persistent JPA record of student counts billed for one learning unit and person over a named
 * date range, with payment and notification bookkeeping. It is a plain bean: each setter stores
 * its argument as given, and only toString has logic. toString always prints the counts and adds
 * the other fields only when they are non-null.
 */
package pl.zalnorel.callan.casa.dbModel.stats;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import pl.zalnorel.callan.casa.dbModel.BaseBean;
import pl.zalnorel.callan.casa.dbModel.casa.LearningUnit;
import pl.zalnorel.callan.casa.dbModel.casa.Person;

@Entity
public class LearningUnitStudentsFee extends BaseBean {

    /**
     * The six counts are primitive ints, so an unset count reads as 0, never null.
     * totalStudentsToPayFor is stored as set; nothing in this class derives it from the other five
     * counts.
     */
    private int newStudents;
    private int renewedStudents;
    private int blockedStudents;
    private int unblockedStudents;
    private int deletedStudents;
    private int totalStudentsToPayFor;
    /**
     * paymentDate, paymentOrderId and paymentConfirmationDate stay null until set. toString leaves
     * out each one that is null, so an unpaid row prints without them.
     */
    private Date paymentDate;
    private String paymentOrderId;
    /**
     * dateRangeStart, dateRangeEnd and dateRangeName describe the billed period. The setters
     * accept any values, including null or a start later than the end.
     */
    private Date dateRangeStart;
    private Date dateRangeEnd;
    private String dateRangeName;
    private Date paymentConfirmationDate;
    /**
     * The accessors for qId are named getqId and setqId, which match the field name letter for
     * letter.
     */
    private String qId;

    /**
     * The notification send date, skip date and last result text start null. toString appends
     * lastNotificationResult last, with no separator after it.
     */
    private Date notificationSendDate;
    private Date notificationSkipDate;
    private String lastNotificationResult;


    /**
     * Many fee rows may point at the same Person and the same LearningUnit. Both links may be null
     * here, and toString skips them when they are.
     */
    @ManyToOne
    private Person person;
    @ManyToOne
    private LearningUnit learningUnit;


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

    /**
     * The Date getters return the stored instance itself, so mutating the returned Date changes
     * this entity's state.
     */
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

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public LearningUnit getLearningUnit() {
        return learningUnit;
    }

    public void setLearningUnit(LearningUnit learningUnit) {
        this.learningUnit = learningUnit;
    }

    public String getqId() {
        return qId;
    }

    public void setqId(String qId) {
        this.qId = qId;
    }

    public Date getNotificationSendDate() {
        return notificationSendDate;
    }

    public void setNotificationSendDate(Date notificationSendDate) {
        this.notificationSendDate = notificationSendDate;
    }

    public Date getNotificationSkipDate() {
        return notificationSkipDate;
    }

    public void setNotificationSkipDate(Date notificationSkipDate) {
        this.notificationSkipDate = notificationSkipDate;
    }

    public String getLastNotificationResult() {
        return lastNotificationResult;
    }

    public void setLastNotificationResult(String lastNotificationResult) {
        this.lastNotificationResult = lastNotificationResult;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("LearningUnitStudentsFee [newStudents=").append(newStudents).append(", renewedStudents=").append(renewedStudents)
                .append(", blockedStudents=").append(blockedStudents).append(", unblockedStudents=").append(unblockedStudents)
                .append(", deletedStudents=").append(deletedStudents).append(", totalStudentsToPayFor=").append(totalStudentsToPayFor).append(", ");
        if (paymentDate != null) {
            builder.append("paymentDate=").append(paymentDate).append(", ");
        }
        if (paymentOrderId != null) {
            builder.append("paymentOrderId=").append(paymentOrderId).append(", ");
        }
        if (dateRangeStart != null) {
            builder.append("dateRangeStart=").append(dateRangeStart).append(", ");
        }
        if (dateRangeEnd != null) {
            builder.append("dateRangeEnd=").append(dateRangeEnd).append(", ");
        }
        if (dateRangeName != null) {
            builder.append("dateRangeName=").append(dateRangeName).append(", ");
        }
        if (paymentConfirmationDate != null) {
            builder.append("paymentConfirmationDate=").append(paymentConfirmationDate).append(", ");
        }
        if (qId != null) {
            builder.append("qId=").append(qId).append(", ");
        }
        // person and learningUnit are appended through their own toString, so their output becomes
        // part of this string.
        if (person != null) {
            builder.append("person=").append(person).append(", ");
        }
        if (learningUnit != null) {
            builder.append("learningUnit=").append(learningUnit).append(", ");
        }
        if (notificationSendDate != null) {
            builder.append("notificationSendDate=").append(notificationSendDate).append(", ");
        }
        if (notificationSkipDate != null) {
            builder.append("notificationSkipDate=").append(notificationSkipDate).append(", ");
        }
        if (lastNotificationResult != null) {
            builder.append("lastNotificationResult=").append(lastNotificationResult);
        }
        builder.append("]");
        return builder.toString();
    }


}
