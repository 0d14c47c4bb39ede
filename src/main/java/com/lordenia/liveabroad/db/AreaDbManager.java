/*
 * Lazily created singleton for the area database that ships in the app's assets. initAsync posts
 * copyDatabaseFile to the main looper, and that method copies area.db into the database directory
 * when the file is missing. session() opens the file through SQLiteAssetHelper and an
 * AreaDaoMaster on first use and caches one session for the queries. closeSession drops the cached
 * session, and the next query builds a new one on the same master.
 */
package com.lordenia.liveabroad.db;

import android.os.Handler;
import android.os.Looper;

import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.Area;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class AreaDbManager {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile AreaDbManager instance = null;


    private AreaDaoMaster daoMaster;
    private AreaDaoSession daoSession;
    private Handler handler;

    public static AreaDbManager getInstance() {
        if (instance == null) {
            synchronized (AreaDbManager.class) {
                if (instance == null) {
                    instance = new AreaDbManager();
                }
            }
        }
        return instance;
    }

    private AreaDbManager() {
        // These greenDAO logging flags are static, so turning them off affects every QueryBuilder
        // in the process.
        QueryBuilder.LOG_SQL = false;
        QueryBuilder.LOG_VALUES = false;
    }


    public final void initAsync() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.post(AreaDbManager::copyDatabaseFile);
    }

    /**
     * 将地址的数据库文件拷贝到android
     */

    private static void copyDatabaseFile() {
        File f = null;
        try {
            f = AppStatus.getInstance().getDatabasePath("area.db");
            // An existing file is kept as it is, so the asset is copied again only after the file
            // is deleted.
            if (!f.exists()) {
                InputStream is = AppStatus.getInstance().getAssets().open("area.db");
                f.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(f);
                byte[] buffer = new byte[1024];
                int length;
                while ((length = is.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }
                os.flush();
                os.close();
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Removes a partly written copy so that a later launch copies the file again.
            if (f != null) {
                f.delete();
            }
        }
    }


    /**
     * Lists areas whose pid equals p and whose level equals areaLevel, sorted by the cnInitial
     * column in ascending order. When no row matches, the result is an empty list.
     */
    public final List<Area> queryAreas(int areaLevel, int p) {
        return QueryBuilder.internalCreate(session().getAreaDao())
                .orderAsc(AreaDao$Properties.FirstLetter).where(
                        AreaDao$Properties.Pid.eq(p), AreaDao$Properties.AreaLevel.eq(areaLevel)).build()
                .list();
    }

    public final Area queryArea(int id) {
        // Returns the area with this id, or null when there is none.
        return (Area) QueryBuilder.internalCreate(session().getAreaDao())
                .where(AreaDao$Properties.Id.eq(id)).build().unique();
    }

    private AreaDaoSession session() {
        // closeSession leaves daoMaster set, so the database opened here is reused by every later
        // session.
        if (daoMaster == null) {
            SQLiteAssetHelper areaDaoOpenHelper = new SQLiteAssetHelper(
                    AppStatus.getInstance(),
                    "area.db",//是数据库文件的名字
                    null, 1);
            daoMaster = new AreaDaoMaster(areaDaoOpenHelper.getWritableDatabase());
        }

        if (daoSession == null) {
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    public final void closeSession() {
        if (daoSession != null) {
            daoSession.clear();
            daoSession = null;
        }
    }

}
