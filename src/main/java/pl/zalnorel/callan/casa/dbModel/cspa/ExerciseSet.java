package pl.zalnorel.callan.casa.dbModel.cspa;

import javax.persistence.Entity;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

import pl.zalnorel.callan.casa.dbModel.BaseBean;

/**
 * Set of chapters for one course language. It is also sent to the mobile app as JSON
 * ({id, code, name}), so it holds scalar fields only.
 */
@Entity
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class ExerciseSet extends BaseBean {

    /**
     * Renaming these fields or their getters changes the JSON keys that the app reads.
     */
    private String code;
    /**
     * Either value may be null, since nothing here requires one.
     */
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
