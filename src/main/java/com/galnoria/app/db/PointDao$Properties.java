package com.galnoria.app.db;

import a.a.a.g;

/*
 * Properties of entity Point, used for referencing column names.
 */
public class PointDao$Properties
{
    public static final g Id;
    public static final g JourneyId;
    public static final g Time;
    public static final g Latitude;
    public static final g Longitude;
    public static final g Altitude;
    public static final g Speed;
    public static final g Bearing;
    public static final g Accuracy;
    
    public PointDao$Properties()
    {
    }
    
    static 
    {
        // Indexes 0 to 8 must match the PointDao.createTable order and the readEntity offsets.
        // Only Id passes true and is boxed, so it can be null before insert.
        Id = new g(0, Long.class, "id", true, "_id");
        JourneyId = new g(1, Long.TYPE, "journeyId", false, "JOURNEY_ID");
        Time = new g(2, Long.TYPE, "time", false, "TIME");
        Latitude = new g(3, Double.TYPE, "latitude", false, "LATITUDE");
        Longitude = new g(4, Double.TYPE, "longitude", false, "LONGITUDE");
        Altitude = new g(5, Double.TYPE, "altitude", false, "ALTITUDE");
        Speed = new g(6, Float.TYPE, "speed", false, "SPEED");
        Bearing = new g(7, Float.TYPE, "bearing", false, "BEARING");
        Accuracy = new g(8, Float.TYPE, "accuracy", false, "ACCURACY");
    }
}
