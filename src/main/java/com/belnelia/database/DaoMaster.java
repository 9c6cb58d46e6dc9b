/*
 * Sets up the greenDAO schema of four independent tables, DISTRICT, PATIENT, PROVINCE and TOWN.
 * The static helpers create or drop all of them on a Database. The constructor registers each DAO
 * class so that its config is placed in daoConfigMap, and newSession passes that map to a
 * DaoSession, which builds the DAOs. A DaoMaster has to exist before any session can be opened.
 */
package com.belnelia.database;

import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // None of the CREATE statements references another table, so the call order does not
        // matter. Pass ifNotExists true when the tables may already exist, otherwise the CREATE
        // fails.
        DistrictDao.createTable(db, ifNotExists);
        PatientDao.createTable(db, ifNotExists);
        ProvinceDao.createTable(db, ifNotExists);
        TownDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        DistrictDao.dropTable(db, ifExists);
        PatientDao.dropTable(db, ifExists);
        ProvinceDao.dropTable(db, ifExists);
        TownDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's StandardDatabase so that both constructors take
        // the same path.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DistrictDao.class);
        registerDaoClass(PatientDao.class);
        registerDaoClass(ProvinceDao.class);
        registerDaoClass(TownDao.class);
    }

    public DaoSession newSession() {
        // With Session scope, the returned session caches the entities it loads by their key.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
