package com.galnoria.app.db;

import a.a.a.g;

/*
 * Properties of entity Journey, used for referencing column names.
 */
public class JourneyDao$Properties
{
    /**
     * One field per column of JOURNEY. Each is assigned once, in the static block below.
     */
    public static final g Id;
    public static final g MaxAngle;
    public static final g MinAngle;
    public static final g CurrentSpeed;
    public static final g Distance;
    public static final g AvgSpeed;
    public static final g MaxSpeed;
    public static final g MaxAltitude;
    public static final g MinAltitude;
    public static final g EndDate;
    public static final g StartDate;
    public static final g TotalTime;
    public static final g Name;
    public static final g CurrentLat;
    public static final g CurrentLong;
    public static final g JourneyId;
    public static final g MotoName;
    public static final g MotoBrand;
    
    public JourneyDao$Properties()
    {
    }
    
    static 
    {
        // The first argument is the column index, which must equal the position in
        // JourneyDao.createTable and the cursor offset used in readEntity. The last argument is
        // the column name exactly as written in the table SQL. Only Id passes true and uses boxed
        // Long, matching its nullable getter.
        Id = new g(0, Long.class, "id", true, "_id");
        Name = new g(1, String.class, "name", false, "NAME");
        TotalTime = new g(2, Integer.TYPE, "totalTime", false, "TOTAL_TIME");
        StartDate = new g(3, Long.TYPE, "startDate", false, "START_DATE");
        EndDate = new g(4, Long.TYPE, "endDate", false, "END_DATE");
        MinAltitude = new g(5, Float.TYPE, "minAltitude", false, "MIN_ALTITUDE");
        MaxAltitude = new g(6, Float.TYPE, "maxAltitude", false, "MAX_ALTITUDE");
        MaxSpeed = new g(7, Float.TYPE, "maxSpeed", false, "MAX_SPEED");
        AvgSpeed = new g(8, Double.TYPE, "avgSpeed", false, "AVG_SPEED");
        Distance = new g(9, Float.TYPE, "distance", false, "DISTANCE");
        CurrentSpeed = new g(10, Float.TYPE, "currentSpeed", false, "CURRENT_SPEED");
        MaxAngle = new g(11, Float.TYPE, "maxAngle", false, "MAX_ANGLE");
        MinAngle = new g(12, Float.TYPE, "minAngle", false, "MIN_ANGLE");
        CurrentLat = new g(13, Double.TYPE, "currentLat", false, "CURRENT_LAT");
        CurrentLong = new g(14, Double.TYPE, "currentLong", false, "CURRENT_LONG");
        JourneyId = new g(15, String.class, "journeyId", false, "JOURNEY_ID");
        MotoName = new g(16, String.class, "motoName", false, "MOTO_NAME");
        MotoBrand = new g(17, String.class, "motoBrand", false, "MOTO_BRAND");
    }
}
