/*
 * Receives the downloaded KML bytes for a journey and parses them with the simpleKML Serializer.
 * It turns the first geometry of each placemark into a db Point with latitude, longitude and
 * altitude. The list goes to MapTrackFragment.drawTrack, even when it is empty. When the download
 * reports an error, nothing is drawn. A parse or cast failure prints its stack trace and skips
 * drawing.
 */
package com.galnoria.app.ui.fragment;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.GetDataCallback;
import com.galnoria.app.db.Point;
import com.galnoria.app.model.simpleKML.Serializer;
import com.galnoria.app.model.simpleKML.kml.Coordinate;
import com.galnoria.app.model.simpleKML.kml.Document;
import com.galnoria.app.model.simpleKML.kml.Feature;
import com.galnoria.app.model.simpleKML.kml.Geometry;
import com.galnoria.app.model.simpleKML.kml.Placemark;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

class KmlDataCallback extends GetDataCallback {
    final MapTrackFragment fragment;

    KmlDataCallback(MapTrackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void done(byte[] data, AVException e) {
        if (e == null) {
            InputStream inputStream = new ByteArrayInputStream(data);
            try {
                List<Point> points = new ArrayList<>();
                Serializer serializer = new Serializer();
                // The root feature is cast to Document; a root of any other type throws and ends
                // in the catch block.
                Document document = (Document) serializer.read(inputStream).getFeature();
                List<Feature> features = document.getFeatureList();
                if (features != null && features.size() > 0) {
                    for (Feature feature : features) {
                        // Each feature is cast to Placemark and its first geometry to a KML Point;
                        // any other type ends the whole parse in the catch block.
                        Placemark placemark = (Placemark) feature;
                        List<Geometry> geometries = placemark.getGeometryList();
                        if (geometries != null && geometries.size() > 0) {
                            com.galnoria.app.model.simpleKML.kml.Point gmsPoint = (com.galnoria.app.model.simpleKML.kml.Point) geometries.get(0);
                            Coordinate coordinate = gmsPoint.getCoordinates();
                            double lat = coordinate.getLatitude();
                            double lng = coordinate.getLongitude();
                            double alt = coordinate.getAltitude();
                            Point point = new Point();
                            point.setLatitude(lat);
                            point.setLongitude(lng);
                            point.setAltitude(alt);
                            points.add(point);
                        }
                    }
                }
                // Called even when no point was produced; drawTrack ignores an empty list.
                fragment.drawTrack(points);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }
}
