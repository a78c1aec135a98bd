package pl.zalnorel.callan.callandigitalbooks.db.dao;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import pl.zalnorel.callan.callandigitalbooks.db.model.AppNotification;

/**
 * DAO for {@link AppNotification} rows; wraps the ORMLite DAO so SQL errors surface as runtime exceptions.
 */
public class AppNotificationDaoImpl extends RuntimeExceptionDao<AppNotification, Long> {

    /**
     * Every call delegates to the given checked DAO, rethrowing its SQLException as a
     * RuntimeException.
     */
    public AppNotificationDaoImpl(Dao<AppNotification, Long> dao) {
        super(dao);
    }

}
