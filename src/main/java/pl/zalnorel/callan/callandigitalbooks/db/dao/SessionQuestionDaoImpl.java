package pl.zalnorel.callan.callandigitalbooks.db.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import pl.zalnorel.callan.callandigitalbooks.db.model.SessionQuestion;

/**
 * DAO for {@link SessionQuestion} rows; wraps the ORMLite DAO so SQL errors surface as runtime exceptions.
 */
public class SessionQuestionDaoImpl extends RuntimeExceptionDao<SessionQuestion, Long> {

    /**
     * Every call delegates to the given checked DAO, rethrowing its SQLException as a
     * RuntimeException.
     */
    public SessionQuestionDaoImpl(Dao<SessionQuestion, Long> dao) {
        super(dao);
    }

}
