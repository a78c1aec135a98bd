package pl.zalnorel.callan.callandigitalbooks.db.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import pl.zalnorel.callan.callandigitalbooks.db.model.Question;

/**
 * DAO for {@link Question} rows; wraps the ORMLite DAO so SQL errors surface as runtime exceptions.
 */
public class QuestionDaoImpl extends RuntimeExceptionDao<Question, Long> {

    /**
     * Every call delegates to the given checked DAO; SQLException is rethrown unchecked.
     */
    public QuestionDaoImpl(Dao<Question, Long> dao) {
        super(dao);
    }

}
