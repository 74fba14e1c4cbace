/*
 * Converts between the in-memory KML tree and KML 2.2 XML using Android's XmlPull serializer and
 * parser. write walks the tree depth-first: a Document recurses into its children, and a Placemark
 * emits TimeStamp, ExtendedData and one Point element per geometry, in that order. read looks only
 * at start tags and keeps state in two variables: each Placemark is attached to the most recent
 * Document, and each coordinates element to the most recent Placemark.
 */
package com.galnoria.app.model.simpleKML;

import android.util.Xml;

import com.galnoria.app.model.simpleKML.kml.Coordinate;
import com.galnoria.app.model.simpleKML.kml.Data;
import com.galnoria.app.model.simpleKML.kml.Document;
import com.galnoria.app.model.simpleKML.kml.Feature;
import com.galnoria.app.model.simpleKML.kml.Geometry;
import com.galnoria.app.model.simpleKML.kml.Kml;
import com.galnoria.app.model.simpleKML.kml.Placemark;
import com.galnoria.app.model.simpleKML.kml.Point;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Writes the KML 2.2 subset the app uses: a Document of Placemarks, each with a TimeStamp,
 * ExtendedData and Point geometries. Reading keeps only the Document's Placemarks and their Points.
 */
public class Serializer {

    /**
     * Every element is written in this namespace, which is declared as the default namespace on
     * the root element.
     */
    private static final String NS = "http://www.opengis.net/kml/2.2";

    public void write(Kml kml, File file) throws IOException {
        // The stream is closed in finally even if serialization throws, which can leave a partial
        // file behind.
        OutputStream out = new FileOutputStream(file);
        try {
            XmlSerializer xml = Xml.newSerializer();
            xml.setOutput(out, "UTF-8");
            xml.startDocument("UTF-8", null);
            // The empty prefix must be bound before startTag so the kml element carries the
            // default namespace declaration.
            xml.setPrefix("", NS);
            xml.startTag(NS, "kml");
            writeFeature(xml, kml.getFeature());
            xml.endTag(NS, "kml");
            xml.endDocument();
        } finally {
            out.close();
        }
    }

    /**
     * Features that are neither a Document nor a Placemark write nothing.
     */
    private void writeFeature(XmlSerializer xml, Feature feature) throws IOException {
        if (feature instanceof Document) {
            xml.startTag(NS, "Document");
            // A null feature list still produces an empty Document element.
            if (((Document) feature).getFeatureList() != null) {
                for (Feature child : ((Document) feature).getFeatureList()) {
                    writeFeature(xml, child);
                }
            }
            xml.endTag(NS, "Document");
        } else if (feature instanceof Placemark) {
            Placemark placemark = (Placemark) feature;
            xml.startTag(NS, "Placemark");
            if (placemark.getTimePrimitive() != null) {
                xml.startTag(NS, "TimeStamp");
                writeText(xml, "when", placemark.getTimePrimitive().getWhen());
                xml.endTag(NS, "TimeStamp");
            }
            if (placemark.getExtendedData() != null) {
                xml.startTag(NS, "ExtendedData");
                for (Data data : placemark.getExtendedData().getDataList()) {
                    // The name is an attribute with no namespace, while value is written as a
                    // child element.
                    xml.startTag(NS, "Data").attribute(null, "name", data.getName());
                    writeText(xml, "value", data.getValue());
                    xml.endTag(NS, "Data");
                }
                xml.endTag(NS, "ExtendedData");
            }
            if (placemark.getGeometryList() != null) {
                for (Geometry geometry : placemark.getGeometryList()) {
                    xml.startTag(NS, "Point");
                    // Coordinate.toString gives lon,lat,alt, which the Coordinate String
                    // constructor parses back on read.
                    writeText(xml, "coordinates", ((Point) geometry).getCoordinates().toString());
                    xml.endTag(NS, "Point");
                }
            }
            xml.endTag(NS, "Placemark");
        }
    }

    private void writeText(XmlSerializer xml, String tag, String text) throws IOException {
        // Null is written as an empty string, so the element is still emitted.
        xml.startTag(NS, tag).text(text == null ? "" : text).endTag(NS, tag);
    }

    public Kml read(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the parser take it from the XML declaration.
        parser.setInput(in, null);
        Kml kml = new Kml();
        Document document = null;
        Placemark placemark = null;
        // The loop starts from the current event, START_DOCUMENT, and advances with next until
        // END_DOCUMENT, acting only on start tags.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            // A later Document replaces the earlier one on kml, and Placemarks that follow go into
            // the new one.
            if ("Document".equals(name)) {
                document = new Document();
                document.setFeatureList(new ArrayList<Feature>());
                kml.setFeature(document);
            } else if ("Placemark".equals(name)) {
                placemark = new Placemark();
                placemark.setGeometryList(new ArrayList<Geometry>());
                document.getFeatureList().add(placemark);
            } else if ("coordinates".equals(name)) {
                Point point = new Point();
                // nextText returns the element's text and moves to its end tag; text that
                // Coordinate cannot parse throws NumberFormatException out of read.
                point.setCoordinates(new Coordinate(parser.nextText()));
                placemark.getGeometryList().add(point);
            }
        }
        return kml;
    }
}
