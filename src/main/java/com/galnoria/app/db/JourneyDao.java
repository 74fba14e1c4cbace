/*
 * Stores Journey records in the SQLite table JOURNEY through greenDAO's AbstractDao, which calls
 * the hooks overridden here. The static createTable and dropTable work on a raw SQLiteDatabase, so
 * the schema can be built before any DAO instance exists. On write, bindValues copies entity
 * fields into a reused prepared statement at 1-based positions. On read, readEntity and readKey
 * take the same columns from a cursor at 0-based positions shifted by an offset. After an insert,
 * updateKeyAfterInsert writes the generated row id back into the entity, and getKey then returns
 * it for later updates and deletes.
 */
package com.galnoria.app.db;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/** 
 * DAO for table "JOURNEY".
*/
public class JourneyDao extends AbstractDao<Journey, Long> {

    /**
     * Maps Journey objects to rows of JOURNEY. The column order in createTable fixes the indexes
     * used by bindValues, both readEntity methods and Properties, so all four must
     * change together.
     */
    public static final String TABLENAME = "JOURNEY";

    /**
     * Properties of entity Journey, used for referencing column names.
     */
    public static class Properties {
        // The first argument is the column index, which must equal the position in createTable and
        // the cursor offset used in readEntity. The last argument is the column name exactly as
        // written in the table SQL. Only Id passes true and uses boxed Long, matching its nullable
        // getter.
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * TotalTime is an int while StartDate and EndDate are longs, though all three are INTEGER
         * columns, so readEntity uses getInt only for index 2.
         */
        public final static Property TotalTime = new Property(2, Integer.TYPE, "totalTime", false, "TOTAL_TIME");
        public final static Property StartDate = new Property(3, Long.TYPE, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(4, Long.TYPE, "endDate", false, "END_DATE");
        public final static Property MinAltitude = new Property(5, Float.TYPE, "minAltitude", false, "MIN_ALTITUDE");
        public final static Property MaxAltitude = new Property(6, Float.TYPE, "maxAltitude", false, "MAX_ALTITUDE");
        public final static Property MaxSpeed = new Property(7, Float.TYPE, "maxSpeed", false, "MAX_SPEED");
        /**
         * AvgSpeed is a double while the other speeds are floats, so the cursor read here must use
         * getDouble and its neighbours getFloat.
         */
        public final static Property AvgSpeed = new Property(8, Double.TYPE, "avgSpeed", false, "AVG_SPEED");
        public final static Property Distance = new Property(9, Float.TYPE, "distance", false, "DISTANCE");
        public final static Property CurrentSpeed = new Property(10, Float.TYPE, "currentSpeed", false, "CURRENT_SPEED");
        public final static Property MaxAngle = new Property(11, Float.TYPE, "maxAngle", false, "MAX_ANGLE");
        public final static Property MinAngle = new Property(12, Float.TYPE, "minAngle", false, "MIN_ANGLE");
        /**
         * CurrentLat and CurrentLong are doubles and are read with getDouble, unlike the float
         * altitude and angle fields.
         */
        public final static Property CurrentLat = new Property(13, Double.TYPE, "currentLat", false, "CURRENT_LAT");
        public final static Property CurrentLong = new Property(14, Double.TYPE, "currentLong", false, "CURRENT_LONG");
        /**
         * JourneyId is a nullable text column, separate from the numeric _id primary key.
         */
        public final static Property JourneyId = new Property(15, String.class, "journeyId", false, "JOURNEY_ID");
        public final static Property MotoName = new Property(16, String.class, "motoName", false, "MOTO_NAME");
        public final static Property MotoBrand = new Property(17, String.class, "motoBrand", false, "MOTO_BRAND");
    }

    public JourneyDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the owning DaoSession to AbstractDao together with the config.
     */
    public JourneyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "JOURNEY" (...), so it
        // does nothing on an existing table instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is AUTOINCREMENT, so SQLite assigns it when the insert leaves it NULL. Every other
        // numeric column is NOT NULL, while the four TEXT columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"JOURNEY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"TOTAL_TIME\" INTEGER NOT NULL ," + // 2: totalTime
                "\"START_DATE\" INTEGER NOT NULL ," + // 3: startDate
                "\"END_DATE\" INTEGER NOT NULL ," + // 4: endDate
                "\"MIN_ALTITUDE\" REAL NOT NULL ," + // 5: minAltitude
                "\"MAX_ALTITUDE\" REAL NOT NULL ," + // 6: maxAltitude
                "\"MAX_SPEED\" REAL NOT NULL ," + // 7: maxSpeed
                "\"AVG_SPEED\" REAL NOT NULL ," + // 8: avgSpeed
                "\"DISTANCE\" REAL NOT NULL ," + // 9: distance
                "\"CURRENT_SPEED\" REAL NOT NULL ," + // 10: currentSpeed
                "\"MAX_ANGLE\" REAL NOT NULL ," + // 11: maxAngle
                "\"MIN_ANGLE\" REAL NOT NULL ," + // 12: minAngle
                "\"CURRENT_LAT\" REAL NOT NULL ," + // 13: currentLat
                "\"CURRENT_LONG\" REAL NOT NULL ," + // 14: currentLong
                "\"JOURNEY_ID\" TEXT," + // 15: journeyId
                "\"MOTO_NAME\" TEXT," + // 16: motoName
                "\"MOTO_BRAND\" TEXT);"); // 17: motoBrand
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // ifExists true yields DROP TABLE IF EXISTS "JOURNEY", which avoids an error when the
        // table is absent; any stored rows are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"JOURNEY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Journey entity) {
        // The statement is reused across entities, so without this a null field skipped below
        // would keep the previous entity's value instead of becoming NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Bind positions are the column index plus one because SQLiteStatement counts from 1. A
        // null id leaves position 1 unbound, so AUTOINCREMENT supplies the key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
        // Primitive fields are always bound, matching their NOT NULL columns, and the int
        // totalTime widens to long.
        stmt.bindLong(3, entity.getTotalTime());
        stmt.bindLong(4, entity.getStartDate());
        stmt.bindLong(5, entity.getEndDate());
        // Float fields widen to double for bindDouble, and readEntity narrows them back with
        // getFloat.
        stmt.bindDouble(6, entity.getMinAltitude());
        stmt.bindDouble(7, entity.getMaxAltitude());
        stmt.bindDouble(8, entity.getMaxSpeed());
        stmt.bindDouble(9, entity.getAvgSpeed());
        stmt.bindDouble(10, entity.getDistance());
        stmt.bindDouble(11, entity.getCurrentSpeed());
        stmt.bindDouble(12, entity.getMaxAngle());
        stmt.bindDouble(13, entity.getMinAngle());
        stmt.bindDouble(14, entity.getCurrentLat());
        stmt.bindDouble(15, entity.getCurrentLong());
 
        // Column 15 binds at 16, following the same plus-one rule as the id.
        String journeyId = entity.getJourneyId();
        if (journeyId != null) {
            stmt.bindString(16, journeyId);
        }
 
        String motoName = entity.getMotoName();
        if (motoName != null) {
            stmt.bindString(17, motoName);
        }
 
        String motoBrand = entity.getMotoBrand();
        if (motoBrand != null) {
            stmt.bindString(18, motoBrand);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor, and it is nonzero when other
        // columns come first. A NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Journey readEntity(Cursor cursor, int offset) {
        // The argument order follows the column order. The id and the text columns check isNull
        // first, while the primitive columns, all NOT NULL in the schema, are read directly.
        Journey entity = new Journey(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.getInt(offset + 2), // totalTime
            cursor.getLong(offset + 3), // startDate
            cursor.getLong(offset + 4), // endDate
            cursor.getFloat(offset + 5), // minAltitude
            cursor.getFloat(offset + 6), // maxAltitude
            cursor.getFloat(offset + 7), // maxSpeed
            cursor.getDouble(offset + 8), // avgSpeed
            cursor.getFloat(offset + 9), // distance
            cursor.getFloat(offset + 10), // currentSpeed
            cursor.getFloat(offset + 11), // maxAngle
            cursor.getFloat(offset + 12), // minAngle
            cursor.getDouble(offset + 13), // currentLat
            cursor.getDouble(offset + 14), // currentLong
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // journeyId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // motoName
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // motoBrand
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Journey entity, int offset) {
        // Refills an existing Journey in place, using the same offsets and types as the
        // constructing readEntity. A change to either method must be made in both.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTotalTime(cursor.getInt(offset + 2));
        entity.setStartDate(cursor.getLong(offset + 3));
        entity.setEndDate(cursor.getLong(offset + 4));
        entity.setMinAltitude(cursor.getFloat(offset + 5));
        entity.setMaxAltitude(cursor.getFloat(offset + 6));
        entity.setMaxSpeed(cursor.getFloat(offset + 7));
        entity.setAvgSpeed(cursor.getDouble(offset + 8));
        entity.setDistance(cursor.getFloat(offset + 9));
        entity.setCurrentSpeed(cursor.getFloat(offset + 10));
        entity.setMaxAngle(cursor.getFloat(offset + 11));
        entity.setMinAngle(cursor.getFloat(offset + 12));
        entity.setCurrentLat(cursor.getDouble(offset + 13));
        entity.setCurrentLong(cursor.getDouble(offset + 14));
        entity.setJourneyId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMotoName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMotoBrand(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Journey entity, long rowId) {
        // rowId is the value SQLite generated for _id, so the entity carries its key after the
        // insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Journey entity) {
        // A null entity gives null instead of throwing, and an entity that has not been inserted
        // also gives null through getId.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing rows of this entity.
        return true;
    }
    
}
