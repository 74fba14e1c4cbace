/*
 * Stores location samples in the SQLite table POINT through greenDAO's AbstractDao, each holding
 * time, coordinates, altitude, speed, bearing and accuracy and tagged with a numeric journey id.
 * createTable and dropTable manage the schema statically. bindValues writes an entity into a
 * prepared statement, and readEntity rebuilds or refills one from a cursor at a given offset.
 * updateKeyAfterInsert and getKey keep the generated _id on the entity for later updates.
 */
package com.galnoria.app.db;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/** 
 * DAO for table "POINT".
*/
public class PointDao extends AbstractDao<Point, Long> {

    /**
     * Maps Point objects to rows of POINT. The column order in createTable fixes the bind indexes,
     * the cursor offsets and the indexes in Properties.
     */
    public static final String TABLENAME = "POINT";

    /**
     * Properties of entity Point, used for referencing column names.
     */
    public static class Properties {
        // Indexes 0 to 8 must match the createTable order and the readEntity offsets. Only Id
        // passes true and is boxed, so it can be null before insert.
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * JourneyId is a primitive long in a NOT NULL column, so every point carries one. This
         * schema declares no foreign key for it.
         */
        public final static Property JourneyId = new Property(1, Long.TYPE, "journeyId", false, "JOURNEY_ID");
        public final static Property Time = new Property(2, Long.TYPE, "time", false, "TIME");
        public final static Property Latitude = new Property(3, Double.TYPE, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(4, Double.TYPE, "longitude", false, "LONGITUDE");
        public final static Property Altitude = new Property(5, Double.TYPE, "altitude", false, "ALTITUDE");
        public final static Property Speed = new Property(6, Float.TYPE, "speed", false, "SPEED");
        public final static Property Bearing = new Property(7, Float.TYPE, "bearing", false, "BEARING");
        public final static Property Accuracy = new Property(8, Float.TYPE, "accuracy", false, "ACCURACY");
    }

    public PointDao(DaoConfig config) {
        super(config);
    }
    
    public PointDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only _id can be NULL on insert, and AUTOINCREMENT fills it. The other eight columns are
        // NOT NULL, matching the primitive getters.
        db.execSQL("CREATE TABLE " + constraint + "\"POINT\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"JOURNEY_ID\" INTEGER NOT NULL ," + // 1: journeyId
                "\"TIME\" INTEGER NOT NULL ," + // 2: time
                "\"LATITUDE\" REAL NOT NULL ," + // 3: latitude
                "\"LONGITUDE\" REAL NOT NULL ," + // 4: longitude
                "\"ALTITUDE\" REAL NOT NULL ," + // 5: altitude
                "\"SPEED\" REAL NOT NULL ," + // 6: speed
                "\"BEARING\" REAL NOT NULL ," + // 7: bearing
                "\"ACCURACY\" REAL NOT NULL );"); // 8: accuracy
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // The IF EXISTS form avoids an error on a missing table, and any stored points are lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POINT\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Point entity) {
        // Clearing stops a reused statement from keeping the previous point's id when this one's
        // id is null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves position 1 unbound, so SQLite assigns the key.
            stmt.bindLong(1, id);
        }
        // Positions 2 to 9 are the column index plus one. For example, ACCURACY is column 8 and
        // binds at 9. The float speed, bearing and accuracy widen to double.
        stmt.bindLong(2, entity.getJourneyId());
        stmt.bindLong(3, entity.getTime());
        stmt.bindDouble(4, entity.getLatitude());
        stmt.bindDouble(5, entity.getLongitude());
        stmt.bindDouble(6, entity.getAltitude());
        stmt.bindDouble(7, entity.getSpeed());
        stmt.bindDouble(8, entity.getBearing());
        stmt.bindDouble(9, entity.getAccuracy());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id at the cursor offset and returns null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Point readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order. Only the id checks isNull, since all other columns
        // are NOT NULL.
        Point entity = new Point(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // journeyId
            cursor.getLong(offset + 2), // time
            cursor.getDouble(offset + 3), // latitude
            cursor.getDouble(offset + 4), // longitude
            cursor.getDouble(offset + 5), // altitude
            cursor.getFloat(offset + 6), // speed
            cursor.getFloat(offset + 7), // bearing
            cursor.getFloat(offset + 8) // accuracy
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Point entity, int offset) {
        // Refills an existing Point in place, using the same offsets and getters as the
        // constructing readEntity. Keep the two methods aligned.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setJourneyId(cursor.getLong(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
        entity.setLatitude(cursor.getDouble(offset + 3));
        entity.setLongitude(cursor.getDouble(offset + 4));
        entity.setAltitude(cursor.getDouble(offset + 5));
        entity.setSpeed(cursor.getFloat(offset + 6));
        entity.setBearing(cursor.getFloat(offset + 7));
        entity.setAccuracy(cursor.getFloat(offset + 8));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Point entity, long rowId) {
        // Stores the generated _id on the entity so later updates and deletes can find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Point entity) {
        // Returns null for a null entity or for one that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update existing point rows.
        return true;
    }
    
}
