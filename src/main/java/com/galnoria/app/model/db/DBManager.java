package com.galnoria.app.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.avos.avoscloud.AVUser;
import com.galnoria.app.MTApplication;
import com.galnoria.app.db.DaoMaster;
import com.galnoria.app.db.DaoSession;

import java.io.File;

public class DBManager {

    private static DBManager dbManager;
    public static DaoMaster.DevOpenHelper helper;

    private DBManager() {
    }

    /**
     * Lazily creates the single shared instance under the class lock.
     */
    public static DBManager getInstance() {

        if (dbManager == null) {
            synchronized (DBManager.class) {
                if (dbManager == null) {
                    dbManager = new DBManager();
                }
            }
        }

        return dbManager;
    }

    public SQLiteDatabase getDB(Context context) throws Exception {
        return getDB(context, false);
    }

    public SQLiteDatabase getDB(Context context, boolean isPrivate) throws Exception {

        // helper is static and built only once, so isPrivate and the current user affect the path
        // only on the first call in the process. Example: a private first call gives getDbDir() +
        // "/" + objectId + "/moto-db".
        if (helper == null) {

            // 私有数据库
            String userId = "";
            if (isPrivate) {
                AVUser aVUser = AVUser.getCurrentUser();
                if (aVUser != null) {
                    userId = "/" + aVUser.getObjectId();
                }
            }

            // Runs before the helper is created, so at most once while helper stays set.
            MTApplication.requestStoragePermission();

            // The directory may not exist yet: the permission answer that creates it comes later.
            File dbFile = new File(MTApplication.getDbDir().toString() + userId + "/moto-db");
            dbFile.getParentFile().mkdirs();
            helper = new DaoMaster.DevOpenHelper(context, dbFile.getPath(), null);
        }

        return helper.getWritableDatabase();
    }

    public DaoSession getSession(Context context) throws Exception {
        return getSession(context, false);
    }

    public DaoSession getSession(Context context, boolean isPrivate) throws Exception {
        SQLiteDatabase sqLiteDatabase = getDB(context, isPrivate);
        DaoMaster daoMaster = new DaoMaster(sqLiteDatabase);
        return daoMaster.newSession();
    }
}
