/*
 * Opens journey detail screens from a bare launcher activity through ActivityNavigator. One
 * journey is stored locally with its points; the other is a cloud object whose route is an
 * uploaded file exported from the same points. Both must draw the same markers, polylines and
 * camera. The sharing test installs a package under the chat app's name, signed with the signature
 * taken from its SDK, so the share leaves as an intent whose description can be read. A journey
 * without an id refuses to share.
 */
package com.galnoria.app.ui.activity;

import static com.galnoria.app.Screens.await;
import static com.galnoria.app.Screens.idle;
import static com.galnoria.app.Screens.journey;
import static com.galnoria.app.Screens.stored;
import static com.galnoria.app.Screens.text;
import static com.galnoria.app.Screens.track;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.avos.avoscloud.AVFile;
import com.galnoria.app.R;
import com.galnoria.app.Screens;
import com.galnoria.app.util.ActivityNavigator;
import com.galnoria.app.util.RouteExporter;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Journey detail (track and data tabs) and sharing it. */
@RunWith(RobolectricTestRunner.class)
public class RidingTabActivityTest {
    @Rule
    public final Screens screens = new Screens();
    /**
     * A plain activity, started before each test, that the navigator starts detail screens from.
     */
    private Activity launcher;

    @Before
    public void setUp() throws Exception {
        launcher = screens.start(Activity.class);
    }

    /** The track, which is read on an Rx io thread, once the camera has fitted it. */
    private static AMap trackOf(Activity a) throws Exception {
        // await holds until the io thread's points appear as markers. One more second of looper
        // time then lets the camera settle on the track.
        AMap map = ((MapView) a.findViewById(R.id.mapView)).getMap();
        await(() -> !map.getMapScreenMarkers().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return map;
    }

    /**
     * Both sources hold the same points, with the start at 30.5 and the end at 30.52. The camera
     * target is midway between them, (30.5 + 30.52) / 2 = 30.51, and two polylines are drawn.
     */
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

    /**
     * The detail is built for a three-point journey named by the helper. A null id is used where
     * the journey counts as not uploaded, and "j1" where it can be shared.
     */
    private Activity detail(String journeyId) throws Exception {
        ActivityNavigator.startRidingTabActivity(launcher, journey("早班", journeyId, 3));
        return screens.next(launcher);
    }

    @Test
    public void trackTabDrawsTheLocalPointsAndDataTabShowsTheFigures() throws Exception {
        Activity a = detail(null);
        assertTrack(trackOf(a));
        // The data tab shows the moto name, the altitude as min~max with one decimal, and the top
        // speed.
        assertEquals("CB400", text(a, R.id.motoText));
        assertEquals("10.0~50.0", text(a, R.id.altitudeView));
        assertEquals("88.5", text(a, R.id.maxSpeedView));
    }

    @Test
    public void trackTabDrawsTheUploadedKml() throws Exception {
        // The cloud journey has no local points. Its kml file is exported from the same
        // three-point track, so assertTrack must hold for it unchanged.
        ActivityNavigator.startRidingTabActivityWithObject(launcher, stored("Journey", "name", "云端", "startDate", new Date(5000),
                "endDate", new Date(9000), "kml", AVFile.withFile("routes.xml", RouteExporter.exportRoute(track(0, 3)))));
        assertTrack(trackOf(screens.next(launcher)));
    }

    @Test
    public void sharesTheDistanceAndTopSpeed() throws Exception {
        // The SDK sends only to an installed package whose signature it accepts. Installing one
        // with the signature from wechatSignature lets the share go out as an intent.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature(wechatSignature())};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);

        Activity a = detail("j1");
        // The menu action opens the share dialog. Its wx_dg entry must start that package with a
        // description carrying the distance 12.5 and the top speed 88.5.
        shadowOf(a).clickMenuItem(R.id.menu_item_action);
        ShadowDialog.getLatestDialog().findViewById(R.id.wx_dg).performClick();
        idle();
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        String message = sent.getExtras().getString("_wxobject_description");
        assertTrue(message, message.contains("12.5") && message.contains("88.5"));

        // In this setup the qq_dg entry ends with the share-cancelled toast.
        shadowOf(a).clickMenuItem(R.id.menu_item_action);
        ShadowDialog.getLatestDialog().findViewById(R.id.qq_dg).performClick();
        idle();
        assertEquals(a.getString(R.string.share_cancel), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aJourneyNotUploadedIsNotShared() throws Exception {
        // A journey without an id refuses the share menu with a toast saying it can be shared only
        // after upload.
        shadowOf(detail(null)).clickMenuItem(R.id.menu_item_action);
        assertEquals("上传后才可以分享哦~", ShadowToast.getTextOfLatestToast());
    }

    /** The signature the served WeChat SDK checks the WeChat app against. */
    private static String wechatSignature() throws Exception {
        // The class file is read whole, stopping when read returns -1. ISO-8859-1 turns each byte
        // into exactly one char, so any hex text inside survives unchanged for the regex.
        InputStream in = WXAPIFactory.class.getResourceAsStream("WXApiImplComm.class");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        // The first run of hex digits behind the fixed prefix is taken as the signature, and the
        // test fails if there is none.
        Matcher m = Pattern.compile("308202eb[0-9a-f]+").matcher(new String(out.toByteArray(), StandardCharsets.ISO_8859_1));
        assertTrue(m.find());
        return m.group();
    }
}
