/*
 * Runs its query as soon as it is built: every row and every column of the DAO's table, read from
 * the DAO's own database, with no filter and no ordering.
 */
package co.midalor.sdk.system;

import android.database.CursorWrapper;

import de.greenrobot.dao.AbstractDao;

/**
 * A cursor over every row and column of one entity's table, for UI code that reads the cache
 * without using greenDAO itself. The caller closes it.
 */
public class CursorDaoWrapper<T> extends CursorWrapper {

    public CursorDaoWrapper(AbstractDao<?, ?> dao) {
        super(dao.getDatabase().query(dao.getTablename(), dao.getAllColumns(), null, null, null, null, null));
    }
}
