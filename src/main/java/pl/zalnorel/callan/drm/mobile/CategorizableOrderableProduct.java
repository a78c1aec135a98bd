/*
 * Carries one product as a device sees it: its two ids, name, description, the categories string,
 * whether the account owns it, whether this device may open it, the number of shares not yet
 * assigned and a sort position. It has no logic of its own, and each field is read and written
 * exactly as stored.
 */
package pl.zalnorel.callan.drm.mobile;

/**
 * A product as listed to a device. metricId identifies the current file revision; categories is
 * one string as the server sends it.
 */
public class CategorizableOrderableProduct {
    /**
     * All numeric and boolean fields are primitives, so an unset id, count or position reads as 0
     * and an unset flag reads as false. No value marks a field as absent.
     */
    private long id;
    private long metricId;
    private String name;
    private String description;
    private String categories;
    /**
     * The getter is named isHasProduct, so bean tools see a property called hasProduct.
     */
    private boolean hasProduct;
    private boolean currentDeviceHasAccess;
    private int notAssignedShares;
    /**
     * Sort position only. Nothing here makes positions distinct or keeps them in any range.
     */
    private int order;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getMetricId() {
        return metricId;
    }

    public void setMetricId(long metricId) {
        this.metricId = metricId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public boolean isHasProduct() {
        return hasProduct;
    }

    public void setHasProduct(boolean hasProduct) {
        this.hasProduct = hasProduct;
    }

    public boolean isCurrentDeviceHasAccess() {
        return currentDeviceHasAccess;
    }

    public void setCurrentDeviceHasAccess(boolean currentDeviceHasAccess) {
        this.currentDeviceHasAccess = currentDeviceHasAccess;
    }

    public int getNotAssignedShares() {
        return notAssignedShares;
    }

    public void setNotAssignedShares(int notAssignedShares) {
        this.notAssignedShares = notAssignedShares;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
