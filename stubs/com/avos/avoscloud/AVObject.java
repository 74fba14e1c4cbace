// Stand-in for LeanCloud's com.avos.avoscloud.AVObject: one object of a class, with its objectId,
// dates and fields; saved, fetched and deleted through the in-process LocalServer. Parcelable, so
// it travels in intents with its objectId and fields.
package com.avos.avoscloud;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AVObject implements Parcelable {
    final String className;
    String objectId;
    /**
     * LeanCloud's AVObject has getUpdatedAt; this stub keeps updatedAt but offers no getter for
     * it.
     */
    Date createdAt, updatedAt;
    final Map<String, Object> data = new HashMap<>();
    // keys put since the last save; only these are sent
    final Set<String> dirty = new HashSet<>();

    public AVObject(String className) {
        this.className = className;
    }

    /**
     * Records of _User and _Status come back as AVUser and AVStatus, and any other class as a
     * plain AVObject; LeanCloud's registerSubclass has no counterpart here.
     */
    static AVObject create(String className) {
        return "_User".equals(className) ? new AVUser() : "_Status".equals(className) ? new AVStatus() : new AVObject(className);
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void put(String key, Object value) {
        data.put(key, value);
        dirty.add(key);
    }

    public Object get(String key) {
        return data.get(key);
    }

    public boolean containsKey(String key) {
        return data.containsKey(key);
    }

    public String getString(String key) {
        Object v = get(key);
        return v instanceof String ? (String) v : null;
    }

    public int getInt(String key) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public double getDouble(String key) {
        Object v = get(key);
        return v instanceof Number ? ((Number) v).doubleValue() : 0;
    }

    public boolean getBoolean(String key) {
        return Boolean.TRUE.equals(get(key));
    }

    public Date getDate(String key) {
        Object v = get(key);
        return v instanceof Date ? (Date) v : null;
    }

    @SuppressWarnings("unchecked")
    public <T extends AVObject> T getAVObject(String key) {
        Object v = get(key);
        return v instanceof AVObject ? (T) v : null;
    }

    @SuppressWarnings("unchecked")
    public <T extends AVUser> T getAVUser(String key) {
        Object v = get(key);
        return v instanceof AVUser ? (T) v : null;
    }

    public AVFile getAVFile(String key) {
        Object v = get(key);
        return v instanceof AVFile ? (AVFile) v : null;
    }

    public void save() throws AVException {
        LocalServer.save(this);
    }

    public void saveInBackground() {
        saveInBackground(null);
    }

    public void saveInBackground(final SaveCallback callback) {
        LocalServer.inBackground(callback, () -> {
            save();
            return null;
        }, (r, e) -> callback.done(e));
    }

    public void deleteInBackground(final DeleteCallback callback) {
        LocalServer.inBackground(callback, () -> {
            LocalServer.delete(this);
            return null;
        }, (r, e) -> callback.done(e));
    }

    public void fetchInBackground(final String includeKeys, final GetCallback<AVObject> callback) {
        LocalServer.inBackground(callback, () -> {
            LocalServer.fetch(this, includeKeys);
            return this;
        }, (r, e) -> callback.done(r, e));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(className);
        out.writeString(objectId);
        out.writeValue(createdAt);
        out.writeValue(updatedAt);
        out.writeMap(data);
        out.writeStringList(new ArrayList<>(dirty));
    }

    public static final Creator<AVObject> CREATOR = new Creator<AVObject>() {
        @Override
        public AVObject createFromParcel(Parcel in) {
            ClassLoader loader = AVObject.class.getClassLoader();
            AVObject o = create(in.readString());
            o.objectId = in.readString();
            o.createdAt = (Date) in.readValue(loader);
            o.updatedAt = (Date) in.readValue(loader);
            in.readMap(o.data, loader);
            List<String> dirty = new ArrayList<>();
            in.readStringList(dirty);
            o.dirty.addAll(dirty);
            return o;
        }

        @Override
        public AVObject[] newArray(int size) {
            return new AVObject[size];
        }
    };
}
