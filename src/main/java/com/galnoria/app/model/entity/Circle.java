/*
 * Mutable bean that groups a category, an inbox type, a journey id, image ids, text, the AVUser it
 * comes from and an AVGeoPoint location. Every field starts null. Each field is read and written
 * only through its plain getter and setter, with no checks or copying.
 */
package com.galnoria.app.model.entity;

import com.avos.avoscloud.AVGeoPoint;
import com.avos.avoscloud.AVUser;

public class Circle {

    private String category;

    private String inboxType;

    private String journeyId;

    /**
     * Kept as one String rather than a collection.
     */
    private String imageIds;

    private AVUser source;

    private AVGeoPoint location;

    private String text;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getInboxType() {
        return inboxType;
    }

    public void setInboxType(String inboxType) {
        this.inboxType = inboxType;
    }

    public String getJourneyId() {
        return journeyId;
    }

    public void setJourneyId(String journeyId) {
        this.journeyId = journeyId;
    }

    public String getImageIds() {
        return imageIds;
    }

    public void setImageIds(String imageIds) {
        this.imageIds = imageIds;
    }

    public AVUser getSource() {
        return source;
    }

    public void setSource(AVUser source) {
        this.source = source;
    }

    public AVGeoPoint getLocation() {
        return location;
    }

    public void setLocation(AVGeoPoint location) {
        this.location = location;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
