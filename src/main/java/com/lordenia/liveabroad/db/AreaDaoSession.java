/*
 * Holds the session's single AreaDao. The constructor clones the master's config for AreaDao, so
 * this session's identity scope belongs to it alone, then builds the DAO on that config and
 * registers it for Area. clear() empties only that identity scope, so Area objects loaded earlier
 * are read again from the database afterwards.
 */
package com.lordenia.liveabroad.db;

import com.lordenia.liveabroad.entity.Area;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public final class AreaDaoSession extends AbstractDaoSession {

    private final DaoConfig daoConfig;

    private final AreaDao areaDao;

    public AreaDaoSession(Database db, IdentityScopeType identityScopeType, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        this.daoConfig = daoConfigMap.get(AreaDao.class).clone();
        this.daoConfig.initIdentityScope(identityScopeType);

        areaDao = new AreaDao(this.daoConfig, this);

        registerDao(Area.class, areaDao);
    }

    public final void clear() {
        this.daoConfig.clearIdentityScope();

    }

    public final AreaDao getAreaDao() {
        return areaDao;
    }

}
