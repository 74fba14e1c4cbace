/*
 * Robolectric tests for the profile screen and the garage reached from its moto row. The profile
 * is opened through the settings header row. Each edit made there is checked against a fresh query
 * of the user in the cloud "_User" class, and against the text shown on screen. The helper pick
 * turns a WheelView by real touch events, because the area dialog and the add-moto dialog are both
 * driven through wheels. The garage test seeds brands, capacities and a rank entry, adds a moto
 * through the wheels, and then picks the current moto from the list.
 */
package com.galnoria.app.ui.fragment;

import static com.galnoria.app.Screens.click;
import static com.galnoria.app.Screens.idle;
import static com.galnoria.app.Screens.rider;
import static com.galnoria.app.Screens.row;
import static com.galnoria.app.Screens.stored;
import static com.galnoria.app.Screens.text;
import static com.galnoria.app.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.galnoria.app.R;
import com.galnoria.app.Screens;
import com.galnoria.app.ui.widget.WheelView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My profile, opened from the settings' header row, and the garage behind its moto row. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    @Rule
    public final Screens screens = new Screens();

    /**
     * Settings is the activity opened by the action menu item. screens.next returns the activity
     * that settings starts when its header row is clicked.
     */
    private Activity profile() throws Exception {
        Activity settings = screens.menu(R.id.menu_item_action);
        settings.findViewById(R.id.headerRow).performClick();
        return screens.next(settings);
    }

    /**
     * Fetches the user again by objectId with the moto pointer included. Assertions therefore see
     * what was saved in the cloud, not fields on the local AVUser.
     */
    private static AVUser saved(AVUser u) throws Exception {
        return new AVQuery<AVUser>("_User").whereEqualTo("objectId", u.getObjectId()).include("moto").find().get(0);
    }

    /** Taps the row under the wheel's middle one until the wanted text is in the middle. */
    private static void pick(View wheelView, String text) {
        WheelView wheel = (WheelView) wheelView;
        // Measures the wheel to an exact width of 200 and an unspecified height, so it takes its
        // natural height. The layout then gives it real bounds for the touch coordinates.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, 200, wheel.getMeasuredHeight());
        // At 70% of the height the tap falls below the middle of the wheel.
        float y = wheel.getHeight() * 0.7f;
        // Stops after 40 taps, so a text that is not on the wheel fails the assert below instead
        // of looping forever.
        for (int i = 0; i < 40 && !text.equals(wheel.getSelectedText()); i++) {
            long t = SystemClock.uptimeMillis();
            // A down and an up at the same spot, 50 ms apart, make a tap rather than a drag.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, y, 0));
        }
        assertEquals(text, wheel.getSelectedText());
    }

    /**
     * Opens the editor behind a row, types the text, and presses the save menu item. The editor is
     * returned so the caller can check that it is finishing.
     */
    private Activity edit(Activity profile, int row, String text) throws Exception {
        profile.findViewById(row).performClick();
        Activity editor = screens.next(profile);
        type(editor, R.id.editText, text);
        shadowOf(editor).clickMenuItem(R.id.menuItem);
        idle();
        return editor;
    }

    @Test
    public void profileEditsAvatarNameSignatureGenderAndArea() throws Exception {
        AVUser me = rider("阿明");
        Activity profile = profile();

        // Setting an avatar takes two activities, a gallery pick and then a crop. Each result is
        // handed back with receiveResult.
        profile.findViewById(R.id.avatarRow).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop returns a 150×150 bitmap in the "data" extra. After idle, the saved profileUrl
        // must be a file: URI.
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888)));
        idle();
        assertTrue(saved(me).getString("profileUrl").startsWith("file:"));

        // A save both stores the text on the user and finishes the editor.
        assertTrue(edit(profile, R.id.nicknameRow, "明哥").isFinishing());
        assertTrue(edit(profile, R.id.signatureRow, "风里来雨里去").isFinishing());
        assertEquals("明哥", saved(me).getString("nickname"));
        assertEquals("风里来雨里去", saved(me).getString("signature"));

        profile.findViewById(R.id.genderRow).performClick();
        // Item 1 of the gender dialog is stored as gender 1 and shown as 男.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        assertEquals(1, saved(me).getInt("gender"));
        assertEquals("男", text(profile, R.id.genderView));

        click(profile.findViewById(R.id.cityRow));
        // The area picker is a DialogFragment tagged "area", so its dialog is reached through the
        // fragment manager.
        Dialog area = ((DialogFragment) ((FragmentActivity) profile).getSupportFragmentManager().findFragmentByTag("area")).getDialog();
        pick(area.findViewById(R.id.region_wheel), "广东省");
        pick(area.findViewById(R.id.city_wheel), "深圳市");
        click(area.findViewById(R.id.btn_pick_city));
        AVUser city = saved(me);
        // Choosing 广东省 then 深圳市 stores cityCode 440300 together with the province name, and the
        // row shows the city.
        assertEquals("440300", city.getString("cityCode"));
        assertEquals("广东省", city.getString("province_name"));
        assertEquals("深圳市", text(profile, R.id.cityView));
    }

    @Test
    public void garageAddsAMotoOnTheWheelsAndChoosesTheCurrentOne() throws Exception {
        // Two brands and two capacities fill the wheels. The motosRank entry links the rider to
        // the Honda with 400, which makes it the only garage row at the start.
        AVObject honda = stored("Motos", "cnBand", "本田", "cnName", "CB400");
        stored("Motos", "cnBand", "宝马", "cnName", "R1200");
        AVObject c400 = stored("MotoCapacity", "capacity", "400");
        stored("MotoCapacity", "capacity", "1200");
        AVUser me = rider("阿明");
        stored("motosRank", "user", me, "moto", honda, "motoCapacity", c400);

        Activity profile = profile();
        profile.findViewById(R.id.motoRow).performClick();
        Activity garage = screens.next(profile);
        // Each garage row joins brand, model and capacity with two spaces between them.
        assertEquals("本田  CB400  400", ((TextView) row(garage, R.id.recycler_view, 0)).getText().toString());

        // the add dialog, once closed, opens again and adds
        garage.findViewById(R.id.bottom_layout).performClick();
        // Keeps the add dialog so the test can check that the same dialog shows again after
        // Cancel.
        Dialog add = ShadowDialog.getLatestDialog();
        click(add.findViewById(R.id.cancel_btn));
        click(garage.findViewById(R.id.bottom_layout));
        assertTrue(add.isShowing());
        // The wheels are set in order: brand, then model, then capacity.
        pick(add.findViewById(R.id.wheel_band), "宝马");
        pick(add.findViewById(R.id.wheel_type), "R1200");
        pick(add.findViewById(R.id.wheel_capacity), "1200");
        click(add.findViewById(R.id.confirm));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("宝马  R1200  1200", ((TextView) row(garage, R.id.recycler_view, 1)).getText().toString());
        // A confirmed add puts a second row in the list and also makes the new moto the user's
        // current one.
        assertEquals("R1200", saved(me).getAVObject("moto").getString("cnName"));

        // Tapping a row chooses that moto, closes the garage, and saves both the moto and its
        // capacity on the user.
        click(row(garage, R.id.recycler_view, 0));
        assertTrue(garage.isFinishing());
        assertEquals("CB400", saved(me).getAVObject("moto").getString("cnName"));
        assertEquals(c400.getObjectId(), saved(me).getAVObject("motoCapacity").getObjectId());
    }
}
