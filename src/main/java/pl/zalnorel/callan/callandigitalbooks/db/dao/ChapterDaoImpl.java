package pl.zalnorel.callan.callandigitalbooks.db.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import pl.zalnorel.callan.callandigitalbooks.db.model.Chapter;

/**
 * DAO for {@link Chapter} rows; wraps the ORMLite DAO so SQL errors surface as runtime exceptions.
 */
public class ChapterDaoImpl extends RuntimeExceptionDao<Chapter, Long> {

    /**
     * Every call delegates to the given checked DAO; SQLException is rethrown unchecked.
     */
    public ChapterDaoImpl(Dao<Chapter, Long> dao) {
        super(dao);
    }

}
