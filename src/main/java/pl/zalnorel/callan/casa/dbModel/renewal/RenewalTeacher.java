package pl.zalnorel.callan.casa.dbModel.renewal;

import javax.persistence.Entity;

import pl.zalnorel.callan.casa.dbModel.BaseBean;

/**
 * A teacher taking part in a renewal process.
 */
@Entity
public class RenewalTeacher extends BaseBean {

}
