/*
 * Opens a writable database through the shared DBHelper singleton and wraps it in a DaoMaster,
 * returning a fresh DaoSession on every call.
 */
package com.belnelia.doctorstudio.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.belnelia.database.DaoMaster;
import com.belnelia.database.DaoSession;
import com.belnelia.doctorstudio.manager.DBHelper;

/**
 * 数据库工具
 */
public class DBUtils {
    public static DaoSession newDaoSession(Context context) {
        DBHelper mHelper = DBHelper.getInstance(context);
        SQLiteDatabase db = mHelper.getWritableDatabase();
        DaoMaster mDaoMaster = new DaoMaster(db);
        return mDaoMaster.newSession();
    }
}
