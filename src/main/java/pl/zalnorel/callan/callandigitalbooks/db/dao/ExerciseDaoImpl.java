package pl.zalnorel.callan.callandigitalbooks.db.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import pl.zalnorel.callan.callandigitalbooks.db.model.Exercise;

/**
 * DAO for {@link Exercise} rows; wraps the ORMLite DAO so SQL errors surface as runtime exceptions.
 */
public class ExerciseDaoImpl extends RuntimeExceptionDao<Exercise, Long> {

    /**
     * Every call delegates to the given checked DAO; SQLException is rethrown unchecked.
     */
    public ExerciseDaoImpl(Dao<Exercise, Long> dao) {
        super(dao);
    }

}
