/*
 * Opens the app's single greenDAO database through SQLiteOpenHelper. getInstance keeps one shared
 * helper, onCreate creates all DaoMaster tables, and a schema version change drops and rebuilds
 * them.
 */
package com.belnelia.doctorstudio.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belnelia.database.DaoMaster;

import org.greenrobot.greendao.database.StandardDatabase;

/**
 * 数据库帮助类: one helper for the app's database (area tables and chat contacts)
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "doctorstudio.db";

    /**
     * The only helper instance; getInstance is synchronized so two threads cannot both create one.
     */
    private static DBHelper sInstance;

    private DBHelper(Context context) {
        // The version is DaoMaster's schema version, so raising it in the generated DAO code
        // triggers onUpgrade.
        super(context, DB_NAME, null, DaoMaster.SCHEMA_VERSION);
    }

    public static synchronized DBHelper getInstance(Context context) {
        if (sInstance == null) {
            // Holds the application context so the singleton does not keep the caller's activity
            // alive.
            sInstance = new DBHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // false creates the tables without IF NOT EXISTS; this is safe here because onCreate only
        // runs on an empty database.
        DaoMaster.createAllTables(new StandardDatabase(db), false);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops every table with its rows (true adds IF EXISTS) and then
        // recreates them; no data is migrated.
        DaoMaster.dropAllTables(new StandardDatabase(db), true);
        onCreate(db);
    }
}
