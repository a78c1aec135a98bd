/*
 * Persists one online order as a JPA entity. It holds payment and status details as plain strings,
 * dates and totals, and links to the platform's own product order, student, learning unit and
 * account. Line items and the two address records use Hibernate's save-update cascade, so saving
 * the order also saves new or changed items and addresses. The other links must point at rows that
 * were saved separately. The class only holds state: every method is a plain getter or setter with
 * no checks.
 */
package pl.zalnorel.callan.casa.dbModel.snipcart;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

import pl.zalnorel.callan.casa.dbModel.Account;
import pl.zalnorel.callan.casa.dbModel.BaseBean;
import pl.zalnorel.callan.casa.dbModel.casa.LearningUnit;
import pl.zalnorel.callan.casa.dbModel.casa.LearningUnitStudent;
import pl.zalnorel.callan.casa.dbModel.casa.ProductOrder;

@Entity
public class EcOrder extends BaseBean{
 
    private String orderToken;
    private Date completionDate;
    
    private String userId;
    private String userEmail;
    private String currency;
    private Date creationDate;
    private Date modificationDate;
    private String orderStatus;
    private String paymentStatus;
    private String orderEmail;
    
    /**
     * The SAVE_UPDATE cascade means a new EcAddressData set here is inserted when the order is
     * saved, with no separate save call. Nothing maps the reverse side, so the address row does
     * not know its order.
     */
    @OneToOne
    @Cascade(value = CascadeType.SAVE_UPDATE)
    private EcAddressData addressData;
    private String creditCardLast4Digits;
    private String cardHolderName;
    private String paymentMethod;
    private String invoiceNumber;

    private String ipAddress;
    
    /**
     * Numeric fields use nullable wrappers and read null until set, so a caller that unboxes one,
     * as in double n = getItemsTotal(), throws NullPointerException on an unset order. itemsTotal
     * is a Double while total is a BigDecimal, so comparing them needs a conversion such as
     * BigDecimal.valueOf(itemsTotal).
     */
    private Double itemsTotal;
    private BigDecimal total;
    /**
     * Item counts are stored as Double, so three items read back as 3.0 and need intValue()
     * wherever a whole number is wanted.
     */
    private Double totalNumberOfItems;
    private Double numberOfItemsInOrder;
    private String paymentTransactionId;
    
    /**
     * This link has no cascade, unlike the address and item links. The ProductOrder must already
     * be persisted, or Hibernate rejects flushing an order that points at a transient one.
     */
    @OneToOne
    private ProductOrder relatedCasaOrder;
    
    /**
     * student, unit and account are package-private rather than private, so classes in this
     * package can read or write them directly without the accessors.
     */
    @ManyToOne
    LearningUnitStudent student;
    
    @ManyToOne
    LearningUnit unit;
    
    @ManyToOne
    Account account;
    
    /**
     * This is the inverse side: mappedBy = "order" puts the foreign key in each EcOrderItem's
     * order field. An item added only to this list is saved through the cascade but is not linked
     * to this order unless its order field is also set.
     */
    @OneToMany(mappedBy = "order")
    @Cascade(value = CascadeType.SAVE_UPDATE)
    private List<EcOrderItem> items;
    
    /**
     * Mapped apart from addressData with the same cascade, so one save stores both address records
     * of an order.
     */
    @OneToOne
    @Cascade(value = CascadeType.SAVE_UPDATE)
    private EcAddressData shipingAddress;

    /**
     * Returns the live list, not a copy, so adding or removing through it changes what Hibernate
     * writes on the next flush. For an order loaded from the database, this is Hibernate's
     * persistent collection.
     */
    public List<EcOrderItem> getItems() {
        return items;
    }

    /**
     * Keeps the caller's list by reference, so later changes to that list show up here; passing
     * null makes getItems return null.
     */
    public void setItems(List<EcOrderItem> items) {
        this.items = items;
    }

    public String getOrderToken() {
        return orderToken;
    }

    public void setOrderToken(String orderToken) {
        this.orderToken = orderToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Date getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    public Date getModificationDate() {
        return modificationDate;
    }

    public void setModificationDate(Date modificationDate) {
        this.modificationDate = modificationDate;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getPaymentStatus() {
        return paymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        this.paymentStatus = paymentStatus;
    }

    public String getOrderEmail() {
        return orderEmail;
    }

    public void setOrderEmail(String orderEmail) {
        this.orderEmail = orderEmail;
    }

    public EcAddressData getAddressData() {
        return addressData;
    }

    public void setAddressData(EcAddressData addressData) {
        this.addressData = addressData;
    }

    public String getCreditCardLast4Digits() {
        return creditCardLast4Digits;
    }

    public void setCreditCardLast4Digits(String creditCardLast4Digits) {
        this.creditCardLast4Digits = creditCardLast4Digits;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public Date getCompletionDate() {
        return completionDate;
    }

    public void setCompletionDate(Date completionDate) {
        this.completionDate = completionDate;
    }

    public Double getTotalNumberOfItems() {
        return totalNumberOfItems;
    }

    public void setTotalNumberOfItems(Double totalNumberOfItems) {
        this.totalNumberOfItems = totalNumberOfItems;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public Double getItemsTotal() {
        return itemsTotal;
    }

    public void setItemsTotal(Double itemsTotal) {
        this.itemsTotal = itemsTotal;
    }

    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public Double getNumberOfItemsInOrder() {
        return numberOfItemsInOrder;
    }

    public void setNumberOfItemsInOrder(Double numberOfItemsInOrder) {
        this.numberOfItemsInOrder = numberOfItemsInOrder;
    }

    public String getPaymentTransactionId() {
        return paymentTransactionId;
    }

    public void setPaymentTransactionId(String paymentTransactionId) {
        this.paymentTransactionId = paymentTransactionId;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public LearningUnitStudent getStudent() {
        return student;
    }

    public void setStudent(LearningUnitStudent student) {
        this.student = student;
    }

    public Account getAccount() {
        return account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public LearningUnit getUnit() {
        return unit;
    }

    public void setUnit(LearningUnit unit) {
        this.unit = unit;
    }

    public ProductOrder getRelatedCasaOrder() {
        return relatedCasaOrder;
    }

    public void setRelatedCasaOrder(ProductOrder relatedCasaOrder) {
        this.relatedCasaOrder = relatedCasaOrder;
    }

    /**
     * The accessor names follow the field's spelling, so any query or mapping by property name
     * must use shipingAddress.
     */
    public EcAddressData getShipingAddress() {
        return shipingAddress;
    }

    public void setShipingAddress(EcAddressData shipingAddress) {
        this.shipingAddress = shipingAddress;
    }

    
}
