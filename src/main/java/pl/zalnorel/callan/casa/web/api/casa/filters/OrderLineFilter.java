/*
 * Holds a student id and five independent boolean switches, and does not extend FilterBase. Each
 * property has its own getter and setter. No logic links the switches to each other or to the id.
 */
package pl.zalnorel.callan.casa.web.api.casa.filters;

public class OrderLineFilter {
    /**
     * This field uses a wrapper type, so it stays null until set, unlike the switches below.
     */
    private Long schoolStudentId;
    /**
     * These primitive booleans default to false, so a new instance has every check off until a
     * setter turns it on.
     */
    private boolean checkStudentExpired;
    private boolean checkStudentStatus;
    private boolean checkProductStatus;
    private boolean checkProductExipred;
    private boolean checkProductsNotPermanent;

    public Long getSchoolStudentId() {
        return schoolStudentId;
    }

    public void setSchoolStudentId(Long schoolStudentId) {
        this.schoolStudentId = schoolStudentId;
    }

    public boolean isCheckStudentExpired() {
        return checkStudentExpired;
    }

    public void setCheckStudentExpired(boolean checkStudentExpired) {
        this.checkStudentExpired = checkStudentExpired;
    }

    public boolean isCheckStudentStatus() {
        return checkStudentStatus;
    }

    public void setCheckStudentStatus(boolean checkStudentStatus) {
        this.checkStudentStatus = checkStudentStatus;
    }

    public boolean isCheckProductStatus() {
        return checkProductStatus;
    }

    public void setCheckProductStatus(boolean checkProductStatus) {
        this.checkProductStatus = checkProductStatus;
    }

    public boolean isCheckProductExipred() {
        return checkProductExipred;
    }

    public void setCheckProductExipred(boolean checkProductExipred) {
        this.checkProductExipred = checkProductExipred;
    }

    public boolean isCheckProductsNotPermanent() {
        return checkProductsNotPermanent;
    }

    public void setCheckProductsNotPermanent(boolean checkProductsNotPermanent) {
        this.checkProductsNotPermanent = checkProductsNotPermanent;
    }
}
