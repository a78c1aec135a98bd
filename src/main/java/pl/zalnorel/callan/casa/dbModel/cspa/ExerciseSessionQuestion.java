/*
 * Persists one answered question of an exercise session, linked to its ExerciseSession by a
 * many-to-one column held in this entity's table.
 */
package pl.zalnorel.callan.casa.dbModel.cspa;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

import pl.zalnorel.callan.casa.dbModel.BaseBean;

/**
 * One question answered in an exercise session.
 */
@Entity
@Cache(usage = CacheConcurrencyStrategy.READ_WRITE)
public class ExerciseSessionQuestion extends BaseBean {

    /**
     * Owning side of ExerciseSession.questions.
     */
    @ManyToOne
    private ExerciseSession session;

    public ExerciseSession getSession() {
        return session;
    }

    /**
     * Setting this is what changes the stored link; editing only the session's question list
     * leaves the column as it was.
     */
    public void setSession(ExerciseSession session) {
        this.session = session;
    }

}
