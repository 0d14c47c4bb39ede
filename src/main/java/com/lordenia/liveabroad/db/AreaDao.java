package com.lordenia.liveabroad.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lordenia.liveabroad.entity.Area;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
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

    @Override
    protected final void readEntity(Cursor cursor, Object object, int offset) {
        Area entity = (Area) object;
        entity.setId(cursor.getInt(offset + 0));
        entity.setAreaName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setChildCount(cursor.getInt(offset + 2));
        entity.setFirstLetter(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAreaLevel(cursor.getInt(offset + 4));
        entity.setNationFlag(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setNationCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setParentCode(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPid(cursor.getInt(offset + 8));
    }

    /**
     * Binds the 9 columns in the order of AreaDao$Properties (statement indexes start at 1); a
     * null String column is left unbound and stays SQL NULL. The name column gets getAreaName(),
     * the name in the current language, not the JSON text the asset rows hold; the rows ship in
     * the asset and the app never inserts or updates them.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Object object) {
        Area entity = (Area) object;
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        String areaName = entity.getAreaName();
        if (areaName != null) {
            stmt.bindString(2, areaName);
        }
        stmt.bindLong(3, entity.getChildCount());
        String firstLetter = entity.getFirstLetter();
        if (firstLetter != null) {
            stmt.bindString(4, firstLetter);
        }
        stmt.bindLong(5, entity.getAreaLevel());
        String nationFlag = entity.getNationFlag();
        if (nationFlag != null) {
            stmt.bindString(6, nationFlag);
        }
        String nationCode = entity.getNationCode();
        if (nationCode != null) {
            stmt.bindString(7, nationCode);
        }
        String parentCode = entity.getParentCode();
        if (parentCode != null) {
            stmt.bindString(8, parentCode);
        }
        stmt.bindLong(9, entity.getPid());
    }

    /**
     * The same binding on the plain SQLite statement, through greenDAO's wrapper of it.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Object object) {
        bindValues(new StandardDatabaseStatement(stmt), object);
    }

    /**
     * The id is an int column given by the data, not a row id SQLite assigns, so the row id is
     * not written back.
     */
    @Override
    protected final Object updateKeyAfterInsert(Object object, long rowId) {
        return ((Area) object).getId();
    }

    @Override
    protected final Object getKey(Object object) {
        if (object != null) {
            return ((Area) object).getId();
        } else {
            return null;
        }
    }

    /**
     * An int id is always present.
     */
    @Override
    protected final boolean hasKey(Object object) {
        return true;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
