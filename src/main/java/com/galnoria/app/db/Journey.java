/*
 * Carries one ride's record: its numeric and string ids, name, total time, start and end times,
 * altitude, speed and angle extremes, distance, current speed and position, and motorcycle name
 * and brand. It is a bean filled by setters or the full constructor. It moves between components
 * as a Parcelable: writeToParcel writes the fields in declaration order, and the Parcel
 * constructor reads them back in that order through the full constructor. Adding or moving a field
 * means changing both together.
 */
package com.galnoria.app.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Entity mapped to table "JOURNEY".
 */
public class Journey implements Parcelable {

    /**
     * Boxed so it can be null before the row is stored; writeValue and readValue carry that null
     * through a Parcel.
     */
    private Long id;
    private String name;
    /**
     * Elapsed ride time; the ride service resumes its duration counter from this value and writes
     * the counter back before each broadcast.
     */
    private int totalTime;
    /**
     * 0 means the ride has had no fix yet; the ride service then sets it to the current time in
     * milliseconds on the first recorded fix.
     */
    private long startDate;
    private long endDate;
    /**
     * Altitude extremes, as float copies of the fix altitude; the ride service overwrites both
     * from the first fix of a journey whose start date is still 0.
     */
    private float minAltitude;
    private float maxAltitude;
    /**
     * km/h, because the ride service converts each fix's m/s by 3.6 before comparing.
     */
    private float maxSpeed;
    /**
     * Double while the other speeds are float, so it is written and read with writeDouble and
     * readDouble at its matching position.
     */
    private double avgSpeed;
    /**
     * Sum of the kept straight-line segments between fixes, in metres.
     */
    private float distance;
    private float currentSpeed;
    /**
     * Extremes of the direction of travel in radians, from -π to π with 0 due east; the ride
     * service treats both still 0 as no angle yet.
     */
    private float maxAngle;
    private float minAngle;
    /**
     * Latest fix position; the ride service updates it on every valid fix, including fixes too
     * close to count toward distance.
     */
    private double currentLat;
    private double currentLong;
    /**
     * A string identifier separate from the numeric id; the Point table links to the numeric id,
     * not this one.
     */
    private String journeyId;
    private String motoName;
    private String motoBrand;

    public Journey() {
    }

    /**
     * The argument order matches the field order and the Parcel read order, which the Parcel
     * constructor relies on.
     */
    public Journey(Long id, String name, int totalTime, long startDate, long endDate, float minAltitude, float maxAltitude, float maxSpeed, double avgSpeed, float distance, float currentSpeed, float maxAngle, float minAngle, double currentLat, double currentLong, String journeyId, String motoName, String motoBrand) {
        this.id = id;
        this.name = name;
        this.totalTime = totalTime;
        this.startDate = startDate;
        this.endDate = endDate;
        this.minAltitude = minAltitude;
        this.maxAltitude = maxAltitude;
        this.maxSpeed = maxSpeed;
        this.avgSpeed = avgSpeed;
        this.distance = distance;
        this.currentSpeed = currentSpeed;
        this.maxAngle = maxAngle;
        this.minAngle = minAngle;
        this.currentLat = currentLat;
        this.currentLong = currentLong;
        this.journeyId = journeyId;
        this.motoName = motoName;
        this.motoBrand = motoBrand;
    }

    /**
     * Java evaluates arguments left to right, so each read lines up with the field written at that
     * position; a type or order mismatch with writeToParcel would shift every later value.
     */
    protected Journey(Parcel in) {
        this((Long) in.readValue(Long.class.getClassLoader()),
                in.readString(),
                in.readInt(),
                in.readLong(),
                in.readLong(),
                in.readFloat(),
                in.readFloat(),
                in.readFloat(),
                in.readDouble(),
                in.readFloat(),
                in.readFloat(),
                in.readFloat(),
                in.readFloat(),
                in.readDouble(),
                in.readDouble(),
                in.readString(),
                in.readString(),
                in.readString());
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(int totalTime) {
        this.totalTime = totalTime;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public float getMinAltitude() {
        return minAltitude;
    }

    public void setMinAltitude(float minAltitude) {
        this.minAltitude = minAltitude;
    }

    public float getMaxAltitude() {
        return maxAltitude;
    }

    public void setMaxAltitude(float maxAltitude) {
        this.maxAltitude = maxAltitude;
    }

    public float getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public double getAvgSpeed() {
        return avgSpeed;
    }

    public void setAvgSpeed(double avgSpeed) {
        this.avgSpeed = avgSpeed;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public float getCurrentSpeed() {
        return currentSpeed;
    }

    public void setCurrentSpeed(float currentSpeed) {
        this.currentSpeed = currentSpeed;
    }

    public float getMaxAngle() {
        return maxAngle;
    }

    public void setMaxAngle(float maxAngle) {
        this.maxAngle = maxAngle;
    }

    public float getMinAngle() {
        return minAngle;
    }

    public void setMinAngle(float minAngle) {
        this.minAngle = minAngle;
    }

    public double getCurrentLat() {
        return currentLat;
    }

    public void setCurrentLat(double currentLat) {
        this.currentLat = currentLat;
    }

    public double getCurrentLong() {
        return currentLong;
    }

    public void setCurrentLong(double currentLong) {
        this.currentLong = currentLong;
    }

    public String getJourneyId() {
        return journeyId;
    }

    public void setJourneyId(String journeyId) {
        this.journeyId = journeyId;
    }

    public String getMotoName() {
        return motoName;
    }

    public void setMotoName(String motoName) {
        this.motoName = motoName;
    }

    public String getMotoBrand() {
        return motoBrand;
    }

    public void setMotoBrand(String motoBrand) {
        this.motoBrand = motoBrand;
    }

    @Override
    public int describeContents() {
        // 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag with the value, so a null id survives the round trip,
        // where writeLong could not hold null.
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeInt(totalTime);
        dest.writeLong(startDate);
        dest.writeLong(endDate);
        dest.writeFloat(minAltitude);
        dest.writeFloat(maxAltitude);
        dest.writeFloat(maxSpeed);
        dest.writeDouble(avgSpeed);
        dest.writeFloat(distance);
        dest.writeFloat(currentSpeed);
        dest.writeFloat(maxAngle);
        dest.writeFloat(minAngle);
        dest.writeDouble(currentLat);
        dest.writeDouble(currentLong);
        dest.writeString(journeyId);
        dest.writeString(motoName);
        dest.writeString(motoBrand);
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild Journey objects from a Parcel,
     * for example from an Intent extra.
     */
    public static final Creator<Journey> CREATOR = new Creator<Journey>() {
        @Override
        public Journey createFromParcel(Parcel source) {
            return new Journey(source);
        }

        @Override
        public Journey[] newArray(int size) {
            // Used when a whole array of journeys is read from a Parcel.
            return new Journey[size];
        }
    };
}
