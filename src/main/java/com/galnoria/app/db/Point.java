/*
 * Holds one recorded location fix: the owning journey's numeric id, fix time, coordinates,
 * altitude, speed, bearing and accuracy. Like Journey, it is a bean that crosses component
 * boundaries as a Parcelable. writeToParcel and the Parcel constructor must keep the same field
 * order and types.
 */
package com.galnoria.app.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Entity mapped to table "POINT".
 */
public class Point implements Parcelable {

    /**
     * Boxed so a point not yet stored can have a null id; writeValue and readValue preserve that
     * null.
     */
    private Long id;
    /**
     * Set by the ride service from Journey.getId(), so it refers to the journey's numeric id, not
     * its string journeyId.
     */
    private long journeyId;
    /**
     * Copied from the fix's own time, not from the time the point was built.
     */
    private long time;
    private double latitude;
    private double longitude;
    private double altitude;
    /**
     * Holds km/h, because the ride service multiplies the fix's m/s by 3.6 before building the
     * point.
     */
    private float speed;
    private float bearing;
    private float accuracy;

    public Point() {
    }

    /**
     * Argument order is the Parcel read order, which the Parcel constructor depends on.
     */
    public Point(Long id, long journeyId, long time, double latitude, double longitude, double altitude, float speed, float bearing, float accuracy) {
        this.id = id;
        this.journeyId = journeyId;
        this.time = time;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
        this.speed = speed;
        this.bearing = bearing;
        this.accuracy = accuracy;
    }

    protected Point(Parcel in) {
        // Reads in exactly the order writeToParcel writes: id, journeyId, time, three doubles,
        // then three floats.
        this((Long) in.readValue(Long.class.getClassLoader()),
                in.readLong(),
                in.readLong(),
                in.readDouble(),
                in.readDouble(),
                in.readDouble(),
                in.readFloat(),
                in.readFloat(),
                in.readFloat());
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getJourneyId() {
        return journeyId;
    }

    public void setJourneyId(long journeyId) {
        this.journeyId = journeyId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used because id may be null; the primitive fields use typed writes.
        dest.writeValue(id);
        dest.writeLong(journeyId);
        dest.writeLong(time);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(altitude);
        dest.writeFloat(speed);
        dest.writeFloat(bearing);
        dest.writeFloat(accuracy);
    }

    /**
     * Android finds this by the name CREATOR when rebuilding Point objects, for example a point
     * extra in a broadcast Intent.
     */
    public static final Creator<Point> CREATOR = new Creator<Point>() {
        @Override
        public Point createFromParcel(Parcel source) {
            return new Point(source);
        }

        @Override
        public Point[] newArray(int size) {
            return new Point[size];
        }
    };
}
