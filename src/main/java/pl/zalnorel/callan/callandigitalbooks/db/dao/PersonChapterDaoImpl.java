package pl.zalnorel.callan.callandigitalbooks.db.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import pl.zalnorel.callan.callandigitalbooks.db.model.PersonChapter;

/**
 * DAO for {@link PersonChapter} rows; wraps the ORMLite DAO so SQL errors surface as runtime exceptions.
 */
public class PersonChapterDaoImpl extends RuntimeExceptionDao<PersonChapter, Long> {

    /**
     * Every call delegates to the given checked DAO, rethrowing its SQLException as a
     * RuntimeException.
     */
    public PersonChapterDaoImpl(Dao<PersonChapter, Long> dao) {
        super(dao);
    }

}
