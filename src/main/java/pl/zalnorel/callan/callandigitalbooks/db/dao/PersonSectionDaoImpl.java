package pl.zalnorel.callan.callandigitalbooks.db.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import pl.zalnorel.callan.callandigitalbooks.db.model.PersonSection;

/**
 * DAO for {@link PersonSection} rows; wraps the ORMLite DAO so SQL errors surface as runtime exceptions.
 */
public class PersonSectionDaoImpl extends RuntimeExceptionDao<PersonSection, Long> {

    /**
     * Every call delegates to the given checked DAO, rethrowing its SQLException as a
     * RuntimeException.
     */
    public PersonSectionDaoImpl(Dao<PersonSection, Long> dao) {
        super(dao);
    }

}
