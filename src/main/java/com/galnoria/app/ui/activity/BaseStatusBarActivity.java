/*
 * Minimal activity whose only job is to make the status bar translucent (from KitKat on) and tint
 * it with the primary color when it is created.
 */
package com.galnoria.app.ui.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.galnoria.app.R;

public class BaseStatusBarActivity extends AppCompatActivity{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTranslucentStatus(true);
    }

    /**
     * Passing false is a no-op and leaves any earlier flag in place.
     */
    public void setTranslucentStatus(boolean on) {
        if (on) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setTranslucentFlag();
            }
            // The tint manager runs on every version, while the window flag is added only on API
            // 19 and above.
            com.readystatesoftware.systembartint.SystemBarTintManager systemBarTintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
            systemBarTintManager.setStatusBarTintEnabled(true);
            systemBarTintManager.setNavigationBarTintEnabled(false);
            // The color is fixed here, whereas BaseFragmentActivity takes it from getStatusBarColorRes.
            systemBarTintManager.setStatusBarTintResource(R.color.colorPrimary);
        }
    }

    @TargetApi(value = Build.VERSION_CODES.KITKAT)
    protected void setTranslucentFlag() {
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

}
