package pl.zalnorel.callan.casa.dbModel;

import javax.persistence.Entity;

/**
 * User account. Persons, tokens, OAuth codes and tokens, orders and GDPR records point at it.
 */
@Entity
public class Account extends BaseBean {

}
