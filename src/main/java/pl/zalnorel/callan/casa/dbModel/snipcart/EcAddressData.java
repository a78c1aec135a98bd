package pl.zalnorel.callan.casa.dbModel.snipcart;

import javax.persistence.Entity;

import pl.zalnorel.callan.casa.dbModel.BaseBean;

/**
 * Address details of an order.
 */
@Entity
public class EcAddressData extends BaseBean {

}
