/*
 * Parcelable record of one download entry: its name, size, progress percent and status, plus two
 * city flags. writeToParcel and the Parcel constructor must list fields in the same order, because
 * a Parcel returns values in the order they were written.
 */
package com.galnoria.app.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DownLoadItem implements Parcelable {
    public String name;
    public long size;
    public int percent;
    /**
     * Holds one of the four status constants below and starts as NORMAL.
     */
    public int downloadStatus = NORMAL;
    public boolean hasCitys = false;

    public boolean isCity = false;

    public static final int NORMAL = 1;
    public static final int DOWNLOADING = 2;
    public static final int PAUSE = 3;
    public static final int COMPLETE = 4;

    public DownLoadItem() {
    }


    protected DownLoadItem(Parcel in) {
        name = in.readString();
        size = in.readLong();
        percent = in.readInt();
        downloadStatus = in.readInt();
        // Turns the byte written as 1 or 0 back into a boolean. isCity is not written to the
        // parcel, so a copy rebuilt here has isCity false.
        hasCitys = in.readByte() != 0;
    }

    public static final Creator<DownLoadItem> CREATOR = new Creator<DownLoadItem>() {
        @Override
        public DownLoadItem createFromParcel(Parcel in) {
            return new DownLoadItem(in);
        }

        @Override
        public DownLoadItem[] newArray(int size) {
            return new DownLoadItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeLong(size);
        dest.writeInt(percent);
        dest.writeInt(downloadStatus);
        dest.writeByte((byte) (hasCitys ? 1 : 0));
    }
}
