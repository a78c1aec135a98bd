/*
 * Holds an order-lines report as lookup maps plus per-learning-unit containers: people and orders
 * keyed by Long id, products keyed by String, and one LearningUnitContainer per Long key. Each
 * container holds a learning unit, an Integer counter per product key and, per product key, a list
 * of ProductOrderlineEntry rows that refer to people and orders only by id and carry a date. Both
 * constructors create empty HashMaps, so a new report can be filled straight through the getters
 * without null checks; a setter replaces a whole map, and passing null brings the null case back.
 */
package pl.zalnorel.callan.casa.web.api.reports;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pl.zalnorel.callan.casa.web.api.casa.ApiLearningUnit;
import pl.zalnorel.callan.casa.web.api.casa.ApiOrder;
import pl.zalnorel.callan.casa.web.api.casa.ApiPerson;
import pl.zalnorel.callan.casa.web.api.casa.ApiProduct;

public class ApiReportOrderlines {
    private Map<Long, ApiPerson> people;
    private Map<Long, ApiOrder> orders;
    private Map<String, ApiProduct> products;
    private Map<Long, LearningUnitContainer> learningUnitContainers;

    /**
     * Starting with empty maps lets callers put entries through getPeople() and the other getters
     * directly.
     */
    public ApiReportOrderlines() {
        this.people = new HashMap<>();
        this.orders = new HashMap<>();
        this.products = new HashMap<>();
        this.learningUnitContainers = new HashMap<>();
    }

    public Map<Long, ApiPerson> getPeople() {
        return people;
    }

    public void setPeople(Map<Long, ApiPerson> people) {
        this.people = people;
    }

    public Map<Long, ApiOrder> getOrders() {
        return orders;
    }

    public void setOrders(Map<Long, ApiOrder> orders) {
        this.orders = orders;
    }

    public Map<String, ApiProduct> getProducts() {
        return products;
    }

    public void setProducts(Map<String, ApiProduct> products) {
        this.products = products;
    }

    public Map<Long, LearningUnitContainer> getLearningUnitContainers() {
        return learningUnitContainers;
    }

    public void setLearningUnitContainers(Map<Long, LearningUnitContainer> learningUnitContainers) {
        this.learningUnitContainers = learningUnitContainers;
    }

    /**
     * Groups one learning unit with its per-product counters and order-line lists; the constructor
     * makes both maps empty but leaves learningUnit null until set.
     */
    public static class LearningUnitContainer {
        private ApiLearningUnit learningUnit;
        /**
         * Counters and order lines are separate maps, and nothing here keeps a product's counter
         * equal to the size of its list or keeps the two key sets the same.
         */
        private Map<String, Integer> productCounters;
        private Map<String, List<ProductOrderlineEntry>> productOrderLines;

        public LearningUnitContainer() {
            this.productCounters = new HashMap<>();
            this.productOrderLines = new HashMap<>();
        }

        public ApiLearningUnit getLearningUnit() {
            return learningUnit;
        }

        public void setLearningUnit(ApiLearningUnit learningUnit) {
            this.learningUnit = learningUnit;
        }

        public Map<String, List<ProductOrderlineEntry>> getProductOrderLines() {
            return productOrderLines;
        }

        public void setProductOrderLines(Map<String, List<ProductOrderlineEntry>> productOrderLines) {
            this.productOrderLines = productOrderLines;
        }

        public Map<String, Integer> getProductCounters() {
            return productCounters;
        }

        public void setProductCounters(Map<String, Integer> productCounters) {
            this.productCounters = productCounters;
        }
    }

    /**
     * One order line reduced to ids and a date; the full person and order are found by looking
     * those ids up in the report's people and orders maps.
     */
    public static class ProductOrderlineEntry {
        /**
         * Primitive longs, so an entry whose ids were never set points at id 0 rather than null.
         */
        private long personId;
        private long orderId;
        /**
         * The setter keeps the caller's Date object rather than a copy.
         */
        private Date date;

        public long getPersonId() {
            return personId;
        }

        public void setPersonId(long personId) {
            this.personId = personId;
        }

        public long getOrderId() {
            return orderId;
        }

        public void setOrderId(long orderId) {
            this.orderId = orderId;
        }

        public Date getDate() {
            return date;
        }

        public void setDate(Date date) {
            this.date = date;
        }
    }
}
