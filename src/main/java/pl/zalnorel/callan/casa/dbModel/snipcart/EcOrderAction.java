package pl.zalnorel.callan.casa.dbModel.snipcart;

import javax.persistence.Entity;

import pl.zalnorel.callan.casa.dbModel.BaseBean;

/**
 * An action on an order that is submitted to webhooks.
 */
@Entity
public class EcOrderAction extends BaseBean {

}
