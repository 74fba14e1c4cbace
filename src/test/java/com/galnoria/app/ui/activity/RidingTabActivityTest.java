package com.galnoria.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.galnoria.app.R;
import com.galnoria.app.db.Journey;
import com.galnoria.app.db.Point;
import com.galnoria.app.model.db.DBManager;
import com.galnoria.app.model.db.JourneyManager;
import com.galnoria.app.util.ActivityNavigator;
import com.galnoria.app.util.RouteExporter;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Journey detail (track and data tabs) and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class RidingTabActivityTest {
    private final List<ActivityController<?>> screens = new ArrayList<>();
    private Activity launcher;

    @Before
    public void setUp() {
        DBManager.helper = null;
        launcher = start(null);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> c : screens) c.destroy();
    }

    private Activity start(Intent intent) {
        ActivityController<?> c = intent == null ? Robolectric.buildActivity(Activity.class).setup()
                : Robolectric.buildActivity(RidingTabActivity.class, intent).setup();
        screens.add(c);
        idle();
        return (Activity) c.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Point> track(long journeyId) {
        List<Point> points = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            Point p = new Point();
            p.setJourneyId(journeyId);
            p.setLatitude(30.5 + i * 0.01);
            p.setLongitude(114.3);
            points.add(p);
        }
        return points;
    }

    private static Journey journey(String journeyId) throws Exception {
        JourneyManager journeys = new JourneyManager(RuntimeEnvironment.getApplication());
        Journey j = new Journey();
        j.setName("早班");
        j.setDistance(12500);
        j.setMaxSpeed(88.5f);
        j.setMinAltitude(10);
        j.setMaxAltitude(50);
        j.setMotoName("CB400");
        j.setJourneyId(journeyId);
        j.setId(journeys.saveJourney(j));
        for (Point p : track(j.getId())) journeys.savePointSync(p);
        return j;
    }

    private Activity detail(Journey j) {
        ActivityNavigator.startRidingTabActivity(launcher, j);
        return start(shadowOf(launcher).getNextStartedActivity());
    }

    /** Waits for the track, which is read on an Rx io thread, then for the camera fit. */
    private static AMap trackOf(Activity a) throws InterruptedException {
        AMap map = ((MapView) a.findViewById(R.id.mapView)).getMap();
        for (int i = 0; i < 300 && map.getMapScreenMarkers().isEmpty(); i++) {
            Thread.sleep(10);
            idle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return map;
    }

    private static void assertTrack(AMap map) {
        List<Marker> markers = map.getMapScreenMarkers();
        assertEquals(2, markers.size());
        assertEquals(R.drawable.start_icon, markers.get(0).getIconResId());
        assertEquals(30.5, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(R.drawable.end_icon, markers.get(1).getIconResId());
        assertEquals(30.52, markers.get(1).getPosition().latitude, 1e-9);
        assertEquals(2, map.getPolylines().size());
        assertEquals(30.51, map.getCameraPosition().target.latitude, 1e-9);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void trackTabDrawsTheLocalPointsAndDataTabShowsTheFigures() throws Exception {
        Activity a = detail(journey(null));
        assertTrack(trackOf(a));
        assertEquals("CB400", text(a, R.id.motoText));
        assertEquals("10.0~50.0", text(a, R.id.altitudeView));
        assertEquals("88.5", text(a, R.id.maxSpeedView));
    }

    @Test
    public void trackTabDrawsTheUploadedKml() throws Exception {
        AVObject uploaded = new AVObject("Journey");
        uploaded.put("name", "云端");
        uploaded.put("startDate", new Date(5000));
        uploaded.put("endDate", new Date(9000));
        uploaded.put("kml", AVFile.withFile("routes.xml", RouteExporter.exportRoute(track(0))));
        uploaded.save();
        ActivityNavigator.startRidingTabActivityWithObject(launcher, uploaded);
        Activity a = start(shadowOf(launcher).getNextStartedActivity());
        assertTrack(trackOf(a));
    }

    @Test
    public void sharesTheDistanceAndTopSpeed() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature(wechatSignature())};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);

        Activity a = detail(journey("j1"));
        shadowOf(a).clickMenuItem(R.id.menu_item_action);
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.wx_dg).performClick();
        idle();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        String message = sent.getExtras().getString("_wxobject_description");
        assertTrue(message, message.contains("12.5") && message.contains("88.5"));

        shadowOf(a).clickMenuItem(R.id.menu_item_action);
        ShadowDialog.getLatestDialog().findViewById(R.id.qq_dg).performClick();
        idle();
        assertEquals(a.getString(R.string.share_cancel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aJourneyNotUploadedIsNotShared() throws Exception {
        Activity a = detail(journey(null));
        shadowOf(a).clickMenuItem(R.id.menu_item_action);
        assertEquals("上传后才可以分享哦~", ShadowToast.getTextOfLatestToast());
    }

    /** The signature the served WeChat SDK checks the WeChat app against. */
    private static String wechatSignature() throws Exception {
        InputStream in = WXAPIFactory.class.getResourceAsStream("WXApiImplComm.class");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        Matcher m = Pattern.compile("308202eb[0-9a-f]+").matcher(new String(out.toByteArray(), StandardCharsets.ISO_8859_1));
        assertTrue(m.find());
        return m.group();
    }
}
