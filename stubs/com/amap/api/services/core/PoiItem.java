// Stand-in for AMap search's com.amap.api.services.core.PoiItem: one place of the POI search.
package com.amap.api.services.core;

import android.os.Parcel;
import android.os.Parcelable;

public class PoiItem implements Parcelable {
    final String title, snippet, cityName;
    final LatLonPoint point;

    /**
     * AMap's PoiItem constructor takes a POI id first and no city name; this stub takes the city
     * name instead.
     */
    public PoiItem(LatLonPoint point, String title, String snippet, String cityName) {
        this.point = point;
        this.title = title;
        this.snippet = snippet;
        this.cityName = cityName;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getCityName() {
        return cityName;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(title);
        out.writeString(snippet);
        out.writeString(cityName);
        out.writeDouble(point.latitude);
        out.writeDouble(point.longitude);
    }

    public static final Creator<PoiItem> CREATOR = new Creator<PoiItem>() {
        @Override
        public PoiItem createFromParcel(Parcel in) {
            String title = in.readString(), snippet = in.readString(), city = in.readString();
            return new PoiItem(new LatLonPoint(in.readDouble(), in.readDouble()), title, snippet, city);
        }

        @Override
        public PoiItem[] newArray(int size) {
            return new PoiItem[size];
        }
    };
}
