/*
 * Writes a list of recorded track points to a KML file. Each point becomes a placemark carrying
 * its time, its speed as extended data and a point geometry; all placemarks go into one document,
 * which the serializer writes to routes.xml in the app's KML directory.
 */
package com.galnoria.app.util;

import com.galnoria.app.MTApplication;
import com.galnoria.app.db.Point;
import com.galnoria.app.model.simpleKML.Serializer;
import com.galnoria.app.model.simpleKML.kml.Coordinate;
import com.galnoria.app.model.simpleKML.kml.Data;
import com.galnoria.app.model.simpleKML.kml.Document;
import com.galnoria.app.model.simpleKML.kml.ExtendedData;
import com.galnoria.app.model.simpleKML.kml.Feature;
import com.galnoria.app.model.simpleKML.kml.Geometry;
import com.galnoria.app.model.simpleKML.kml.Kml;
import com.galnoria.app.model.simpleKML.kml.Placemark;
import com.galnoria.app.model.simpleKML.kml.TimeStamp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RouteExporter {


    public static File exportRoute(List<Point> points) throws Exception{
        File file = null;

        // A null or empty list writes nothing and returns null, so callers must handle a null
        // file.
        if(points!=null && points.size()>0) {
            Kml kml = new Kml();
            Document document = new Document();
            List<Feature> features = new ArrayList<>();
            for (Point point : points) {
                Placemark placemark = new Placemark();
                TimeStamp timeStamp = new TimeStamp();
                timeStamp.setWhen(DateFormatter.formatDateTime(point.getTime()));
                placemark.setTimePrimitive(timeStamp);

                ExtendedData extendedData = new ExtendedData();
                List<Data> dataList = new ArrayList<>();
                Data speedData = new Data();
                speedData.setName("speed");
                // Speed is stored as text, converted by string concatenation.
                speedData.setValue("" + point.getSpeed());
                dataList.add(speedData);
                extendedData.setDataList(dataList);
                placemark.setExtendedData(extendedData);

                com.galnoria.app.model.simpleKML.kml.Point placePoint = new com.galnoria.app.model.simpleKML.kml.Point();
                // Coordinates go in longitude, latitude, altitude order, as KML expects.
                placePoint.setCoordinates(new Coordinate(point.getLongitude(), point.getLatitude(), point.getAltitude()));

                List<Geometry> geometries = new ArrayList<>();
                geometries.add(placePoint);
                placemark.setGeometryList(geometries);
                features.add(placemark);
            }
            document.setFeatureList(features);
            kml.setFeature(document);

            MTApplication.requestStoragePermission();
            // The file name is fixed, so each export deletes and replaces the previous routes.xml.
            file = new File(MTApplication.getKmlDir(), "routes.xml");
            if (file.exists()) {
                file.delete();
            }
            // Serializer errors are not caught here and reach the caller through the throws
            // clause.
            new Serializer().write(kml, file);
        }
        return file;
    }
}
