package pl.zalnorel.callan.callandigitalbooks.db.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import pl.zalnorel.callan.callandigitalbooks.db.model.PersonExercise;

/**
 * DAO for {@link PersonExercise} rows; wraps the ORMLite DAO so SQL errors surface as runtime exceptions.
 */
public class PersonExerciseDaoImpl extends RuntimeExceptionDao<PersonExercise, Long> {

    /**
     * Every call delegates to the given checked DAO, rethrowing its SQLException as a
     * RuntimeException.
     */
    public PersonExerciseDaoImpl(Dao<PersonExercise, Long> dao) {
        super(dao);
    }

}
