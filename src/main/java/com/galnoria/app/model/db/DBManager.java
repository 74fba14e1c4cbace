package com.galnoria.app.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.avos.avoscloud.AVUser;
import com.galnoria.app.MTApplication;
import com.galnoria.app.db.DaoMaster;
import com.galnoria.app.db.DaoSession;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class DBManager {

    private static DBManager dbManager;
    // One helper per database file: the shared one, and each user's private one.
    public static final Map<String, DaoMaster.DevOpenHelper> helpers = new HashMap<>();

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

    public synchronized SQLiteDatabase getDB(Context context, boolean isPrivate) throws Exception {

        // isPrivate and the current user pick the file. Example: a private call gives getDbDir() +
        // "/" + objectId + "/moto-db".
        // 私有数据库
        String userId = "";
        if (isPrivate) {
            AVUser aVUser = AVUser.getCurrentUser();
            if (aVUser != null) {
                userId = "/" + aVUser.getObjectId();
            }
        }
        File dbFile = new File(MTApplication.getDbDir().toString() + userId + "/moto-db");
        DaoMaster.DevOpenHelper helper = helpers.get(dbFile.getPath());
        if (helper == null) {

            // Runs before the helper is created, so at most once per file.
            MTApplication.requestStoragePermission();

            // The directory may not exist yet: the permission answer that creates it comes later.
            dbFile.getParentFile().mkdirs();
            helper = new DaoMaster.DevOpenHelper(context, dbFile.getPath(), null);
            helpers.put(dbFile.getPath(), helper);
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
