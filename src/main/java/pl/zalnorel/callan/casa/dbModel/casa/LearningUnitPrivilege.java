/*
 * Ties one person to one learning unit, and LearningUnit.administrators reads these rows through
 * its mappedBy. Privileges can also form a tree: each may point to an organizationBase privilege,
 * and dependingOrganizationPrivs lists the privileges that point back to it.
 */
package pl.zalnorel.callan.casa.dbModel.casa;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;
import org.hibernate.search.annotations.IndexedEmbedded;

import pl.zalnorel.callan.casa.dbModel.BaseBean;

@Entity
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class LearningUnitPrivilege extends BaseBean {

    /**
     * This is the owning side for LearningUnit.administrators, and the unit is fetched eagerly.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    private LearningUnit learningUnit;

    @ManyToOne(fetch = FetchType.LAZY)
    @IndexedEmbedded
    private Person person;

    @ManyToOne
    private LearningUnitPrivilege organizationBase;

    /**
     * This is the inverse of organizationBase. To move a child, change its organizationBase; this
     * list is only read back from the database.
     */
    @OneToMany(mappedBy="organizationBase")
    private List<LearningUnitPrivilege> dependingOrganizationPrivs;

    public LearningUnit getLearningUnit() {
        return learningUnit;
    }

    public void setLearningUnit(LearningUnit learningUnit) {
        this.learningUnit = learningUnit;
    }

    public Person getPerson() {
        return person;
    }

    public void setPerson(Person person) {
        this.person = person;
    }

    public LearningUnitPrivilege getOrganizationBase() {
        return organizationBase;
    }

    public void setOrganizationBase(LearningUnitPrivilege organizationBase) {
        this.organizationBase = organizationBase;
    }

    public List<LearningUnitPrivilege> getDependingOrganizationPrivs() {
        return dependingOrganizationPrivs;
    }

    public void setDependingOrganizationPrivs(
            List<LearningUnitPrivilege> dependingOrganizationPrivs) {
        this.dependingOrganizationPrivs = dependingOrganizationPrivs;
    }

    @Override
    public String toString() {
        // This prints the learning unit through LearningUnit.toString, but not the base or the
        // dependants.
        return "LearningUnitPrivilege ["
                + (learningUnit != null ? "learningUnit=" + learningUnit + ", "
                : "")
                + (person != null ? "person=" + person + ", " : "")
                + (getId() != null ? "getId()=" + getId() : "") + "]";
    }


}
