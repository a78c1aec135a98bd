/*
 * Mapped superclass that gives each entity a generated id and bases equality and hashing on that
 * id once it exists.
 */
package pl.zalnorel.callan.casa.dbModel;

import javax.persistence.Column;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

/**
 * BaseBean from which every single database bean class should extend
 */
@MappedSuperclass
public class BaseBean {

    /**
     * Database primary key
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Column(name = "id")
    private Long id;

    /**
     * Unsaved beans all hash to 123, and the hash changes once an id is set, so a bean must be
     * re-added to hash collections after saving.
     */
    @Override
    public int hashCode() {
        if(id==null) {
            return 123;
        }
        return id.hashCode();
    }

    /**
     * Without an id only identity counts; with an id, any BaseBean subclass holding the same id
     * compares equal.
     */
    @Override
    public boolean equals(Object obj) {
        if(id==null) {
            return this == obj;
        }
        if(!(obj instanceof  BaseBean)) {
            return false;
        }
        Long otherId = ((BaseBean)obj).id;
        if(otherId==null) {
            return false;
        }
        return id.equals(otherId);
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

}
