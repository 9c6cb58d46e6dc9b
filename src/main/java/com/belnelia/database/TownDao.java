/*
 * Maps Town objects to rows of the TOWN table for greenDAO. createTable and dropTable run the DDL,
 * and bindValues writes the three fields into an insert statement. readKey and both readEntity
 * overloads read them back from a cursor, and updateKeyAfterInsert puts the assigned row id into
 * the entity. Fields map by position: ordinal 0 is AREA_ID, 1 is AREA_NAME and 2 is PARENT_ID,
 * bound at ordinal plus one and read at offset plus ordinal.
 */
package com.belnelia.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TOWN".
 */
public class TownDao extends AbstractDao<Town, Long> {

    public static final String TABLENAME = "TOWN";

    /**
     * Properties of entity Town.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * These ordinals and column names must agree with createTable and with the indices in
         * bindValues and readEntity.
         */
        public final static Property AreaId = new Property(0, Long.class, "AreaId", true, "AREA_ID");
        public final static Property AreaName = new Property(1, String.class, "AreaName", false, "AREA_NAME");
        public final static Property ParentId = new Property(2, long.class, "ParentId", false, "PARENT_ID");
    }


    public TownDao(DaoConfig config) {
        super(config);
    }

    public TownDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because AREA_ID is an INTEGER PRIMARY KEY, it aliases the SQLite row id, and a Town
        // inserted with a null AreaId receives the next free id.
        db.execSQL("CREATE TABLE " + constraint + "\"TOWN\" (" + //
                "\"AREA_ID\" INTEGER PRIMARY KEY ," + // 0: AreaId
                "\"AREA_NAME\" TEXT," + // 1: AreaName
                "\"PARENT_ID\" INTEGER NOT NULL );"); // 2: ParentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOWN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Town entity) {
        // Clearing resets every parameter of the reused statement to NULL. A null AreaId or
        // AreaName is therefore stored as NULL and never as a value left over from the previous
        // Town.
        stmt.clearBindings();

        Long AreaId = entity.getAreaId();
        if (AreaId != null) {
            stmt.bindLong(1, AreaId);
        }

        String AreaName = entity.getAreaName();
        if (AreaName != null) {
            stmt.bindString(2, AreaName);
        }
        // ParentId is a primitive and PARENT_ID is NOT NULL, so this parameter is bound for every
        // Town.
        stmt.bindLong(3, entity.getParentId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Town entity) {
        stmt.clearBindings();

        Long AreaId = entity.getAreaId();
        if (AreaId != null) {
            stmt.bindLong(1, AreaId);
        }

        String AreaName = entity.getAreaName();
        if (AreaName != null) {
            stmt.bindString(2, AreaName);
        }
        stmt.bindLong(3, entity.getParentId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Town readEntity(Cursor cursor, int offset) {
        // With offset 4, AreaId is read from column 4, AreaName from 5 and ParentId from 6. Only
        // ParentId is read without isNull, because its column cannot be NULL.
        Town entity = new Town( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // AreaId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // AreaName
            cursor.getLong(offset + 2) // ParentId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Town entity, int offset) {
        entity.setAreaId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAreaName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParentId(cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(Town entity, long rowId) {
        // Example: a Town inserted with no AreaId and stored as row 8 now reports getAreaId() as
        // 8.
        entity.setAreaId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Town entity) {
        if (entity != null) {
            return entity.getAreaId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Town entity) {
        return entity.getAreaId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
