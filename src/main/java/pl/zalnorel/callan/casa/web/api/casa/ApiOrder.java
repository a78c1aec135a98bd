/*
 * Describes an order: the person who created it, its date, the receiving person, a link between a
 * student and a learning unit, and its list of order items. All are held in plain fields with
 * getter and setter pairs and no validation.
 */
package pl.zalnorel.callan.casa.web.api.casa;

import java.util.Date;
import java.util.List;

public class ApiOrder extends ApiBase {

    private ApiPerson creator;
    /**
     * java.util.Date is mutable and is stored and returned as the same instance, so changing it
     * after a set alters this order's date.
     */
    private Date date;
    private ApiPerson receiver;
    private ApiStudentSchool studentRelationship;
    private List<ApiOrderItem> items;

    public List<ApiOrderItem> getItems() {
        return items;
    }

    public void setItems(List<ApiOrderItem> items) {
        this.items = items;
    }

    public ApiStudentSchool getStudentRelationship() {
        return studentRelationship;
    }

    public void setStudentRelationship(ApiStudentSchool studentRelationship) {
        this.studentRelationship = studentRelationship;
    }

    public ApiPerson getReceiver() {
        return receiver;
    }

    public void setReceiver(ApiPerson receiver) {
        this.receiver = receiver;
    }

    public ApiPerson getCreator() {
        return creator;
    }

    public void setCreator(ApiPerson creator) {
        this.creator = creator;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
