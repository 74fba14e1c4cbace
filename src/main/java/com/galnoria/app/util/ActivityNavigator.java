/*
 * Static helpers that show short toasts and open app screens. Each start method builds an explicit
 * Intent for one activity, puts any extras under fixed string keys, and starts it from the given
 * context without adding flags. The receiving screens must read the extras under those same keys.
 */
package com.galnoria.app.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.galnoria.app.db.Journey;
import com.galnoria.app.ui.activity.CommonActivity;
import com.galnoria.app.ui.activity.LoginActivity;
import com.galnoria.app.ui.activity.MainActivity;
import com.galnoria.app.ui.activity.MapActivity;
import com.galnoria.app.ui.activity.MtCirfbActivity;
import com.galnoria.app.ui.activity.OffLineMapActivity;
import com.galnoria.app.ui.activity.PrivacySetActivity;
import com.galnoria.app.ui.activity.RidingTabActivity;
import com.galnoria.app.ui.activity.SearchActivity;
import com.galnoria.app.ui.activity.UserInfoActivity;

public class ActivityNavigator {

    /**
     * Null context or message is ignored rather than passed to Toast, so callers can pass
     * unchecked values.
     */
    public static void showToast(Context context, String message) {
        if (context != null && message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Valid resource ids are positive, so zero or a negative id shows nothing instead of failing
     * the resource lookup.
     */
    public static void showToastResId(Context context, int messageResId) {
        if (context != null && messageResId > 0) {
            Toast.makeText(context, messageResId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The type string is sent under the key "type"; createCommonIntent builds the same intent, so
     * both entry points must keep that key in step.
     */
    public static void startCommonActivity(Context context, String type) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Returns the intent without starting it, so the caller can add flags, wrap it in a pending
     * intent, or start it for a result.
     */
    public static Intent createCommonIntent(Context context, String type) {
        Intent intent = new Intent(context, CommonActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    public static void startLoginActivity(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    public static void startOffLineMapActivity(Context context) {
        context.startActivity(new Intent(context, OffLineMapActivity.class));
    }

    public static void startPrivacySetActivity(Context context) {
        context.startActivity(new Intent(context, PrivacySetActivity.class));
    }

    /**
     * Sends two extras, the riding flag under "riding" and the journey under "journey"; a null
     * journey is still put and reaches the map screen as null.
     */
    public static void startMapActivity(Context context, final boolean riding, Journey journey) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra("riding", riding);
        intent.putExtra("journey", journey);
        context.startActivity(intent);
    }

    /**
     * The user object travels as an extra under "avUser", so it must be something putExtra
     * accepts, such as a Parcelable.
     */
    public static void startUserInfoActivity(Context context, AVUser avUser) {
        Intent intent = new Intent(context, UserInfoActivity.class);
        intent.putExtra("avUser", avUser);
        context.startActivity(intent);
    }

    /**
     * Opens the riding tab screen from a local journey under "journey"; the method below opens the
     * same screen from a cloud object under "avObject", so that screen has to check which key is
     * present.
     */
    public static void startRidingTabActivity(Context context, Journey journey) {
        Intent intent = new Intent(context, RidingTabActivity.class);
        intent.putExtra("journey", journey);
        context.startActivity(intent);
    }

    public static void startRidingTabActivityWithObject(Context context, AVObject avObject) {
        Intent intent = new Intent(context, RidingTabActivity.class);
        intent.putExtra("avObject", avObject);
        context.startActivity(intent);
    }

    public static void startMtCirfbActivity(Context context) {
        context.startActivity(new Intent(context, MtCirfbActivity.class));
    }

    public static void startSearchActivity(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    public static void startMainActivity(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }
}
