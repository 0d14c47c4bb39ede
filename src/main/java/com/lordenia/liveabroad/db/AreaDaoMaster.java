/*
 * Wraps an Android SQLiteDatabase for greenDAO, registers AreaDao under schema version 1 and
 * creates AreaDaoSession objects that share this database and its DAO config map. newSession()
 * without an argument gives each session its own session-scoped identity cache.
 */
package com.lordenia.liveabroad.db;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public final class AreaDaoMaster extends AbstractDaoMaster {

    public AreaDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    private AreaDaoMaster(Database db) {
        super(db, 1);
        registerDaoClass((Class) AreaDao.class);
    }

    @Override
    public final AreaDaoSession newSession() {
        return new AreaDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public final AreaDaoSession newSession(IdentityScopeType type) {
        return new AreaDaoSession(db, type, daoConfigMap);
    }
}
