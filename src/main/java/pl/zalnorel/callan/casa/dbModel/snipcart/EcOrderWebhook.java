package pl.zalnorel.callan.casa.dbModel.snipcart;

import javax.persistence.Entity;

import pl.zalnorel.callan.casa.dbModel.BaseBean;

/**
 * A webhook that order actions are submitted to.
 */
@Entity
public class EcOrderWebhook extends BaseBean {

}
