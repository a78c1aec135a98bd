package pl.zalnorel.callan.callandigitalbooks.db.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import pl.zalnorel.callan.callandigitalbooks.db.model.ExerciseSession;

/**
 * DAO for {@link ExerciseSession} rows; wraps the ORMLite DAO so SQL errors surface as runtime exceptions.
 */
public class ExerciseSessionDaoImpl extends RuntimeExceptionDao<ExerciseSession, Long> {

    /**
     * Every call delegates to the given checked DAO, rethrowing its SQLException as a
     * RuntimeException.
     */
    public ExerciseSessionDaoImpl(Dao<ExerciseSession, Long> dao) {
        super(dao);
    }

}
