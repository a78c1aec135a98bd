package pl.zalnorel.callan.callandigitalbooks.db.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import pl.zalnorel.callan.callandigitalbooks.db.model.Section;

/**
 * DAO for {@link Section} rows; wraps the ORMLite DAO so SQL errors surface as runtime exceptions.
 */
public class SectionDaoImpl extends RuntimeExceptionDao<Section, Long> {

    /**
     * Every call delegates to the given checked DAO; SQLException is rethrown unchecked.
     */
    public SectionDaoImpl(Dao<Section, Long> dao) {
        super(dao);
    }

}
