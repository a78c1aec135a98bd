package pl.zalnorel.callan.callandigitalbooks.db.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import pl.zalnorel.callan.callandigitalbooks.db.model.PersonQuestion;

/**
 * DAO for {@link PersonQuestion} rows; wraps the ORMLite DAO so SQL errors surface as runtime exceptions.
 */
public class PersonQuestionDaoImpl extends RuntimeExceptionDao<PersonQuestion, Long> {

    /**
     * Every call delegates to the given checked DAO, rethrowing its SQLException as a
     * RuntimeException.
     */
    public PersonQuestionDaoImpl(Dao<PersonQuestion, Long> dao) {
        super(dao);
    }

}
