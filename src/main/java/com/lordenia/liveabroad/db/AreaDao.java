package com.lordenia.liveabroad.db;

import android.database.Cursor;

import com.lordenia.liveabroad.entity.Area;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;

public class AreaDao extends AbstractDao {


    public static final String TABLENAME = "AREA";


    public AreaDao(DaoConfig config, AreaDaoSession daoSession) {
        super(config, daoSession);
    }

    @Override
    public final Object readKey(Cursor cursor, int offset) {
        // The key is the int in the first column at offset, matching Id at index 0.
        return cursor.getInt(offset );
    }

    /** @inheritdoc */
    @Override
    public final Object readEntity(Cursor cursor, int offset) {
        // Argument order must follow the column indexes in AreaDao$Properties. Only the String
        // columns turn SQL NULL into null.
        return new Area(cursor.getInt(offset + 0), (cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1)), cursor.getInt(offset + 2), cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), cursor.getInt(offset + 4), cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), cursor.getInt(offset + 8));
    }

}
