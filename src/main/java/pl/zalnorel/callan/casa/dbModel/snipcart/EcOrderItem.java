package pl.zalnorel.callan.casa.dbModel.snipcart;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import pl.zalnorel.callan.casa.dbModel.BaseBean;

/**
 * One line of an EcOrder. This side owns the link that EcOrder.items maps by.
 */
@Entity
public class EcOrderItem extends BaseBean {

    /**
     * Set this when adding to EcOrder.items, since only this side writes the key.
     */
    @ManyToOne
    private EcOrder order;

    public EcOrder getOrder() {
        return order;
    }

    public void setOrder(EcOrder order) {
        this.order = order;
    }

}
