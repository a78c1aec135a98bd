package pl.zalnorel.callan.casa.dbModel.casa;

import javax.persistence.Entity;

import pl.zalnorel.callan.casa.dbModel.BaseBean;

/**
 * Postal address of a person, a learning unit or a school form.
 */
@Entity
public class Address extends BaseBean {

}
