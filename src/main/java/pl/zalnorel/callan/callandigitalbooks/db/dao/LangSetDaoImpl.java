package pl.zalnorel.callan.callandigitalbooks.db.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import pl.zalnorel.callan.callandigitalbooks.db.model.LangSet;

/**
 * DAO for {@link LangSet} rows; wraps the ORMLite DAO so SQL errors surface as runtime exceptions.
 */
public class LangSetDaoImpl extends RuntimeExceptionDao<LangSet, Long> {

    /**
     * Every call delegates to the given checked DAO; SQLException is rethrown unchecked.
     */
    public LangSetDaoImpl(Dao<LangSet, Long> dao) {
        super(dao);
    }

}
