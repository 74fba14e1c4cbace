/*
 * Hosts a single BaseFragment chosen at run time: the "type" extra holds a fragment class name,
 * createFragment builds that class by reflection, and onCreate copies the extras that five known
 * fragment classes expect into an arguments Bundle. fragmentClassName is the state these steps
 * share, so it is read before super.onCreate. Arguments are attached only when the fragment has
 * none yet, which keeps any Bundle it already carries.
 */
package com.galnoria.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.avos.avoscloud.AVUser;
import com.galnoria.app.ui.fragment.BaseFragment;
import com.galnoria.app.ui.fragment.ChatFragment;
import com.galnoria.app.ui.fragment.JourneyListFragment;
import com.galnoria.app.ui.fragment.OfflineMapDownloadFragment;
import com.galnoria.app.ui.fragment.PhoneRegFragment;
import com.galnoria.app.ui.fragment.SignatureFragment;

import java.util.ArrayList;

// 通用片段容器Activity
public class CommonActivity extends BaseFragmentActivity {

    /**
     * Fully qualified class name from the "type" extra; it must be present, because onCreate calls
     * equals on it and createFragment passes it to Class.forName.
     */
    String fragmentClassName; // 类名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 创建前设置参数
        Intent intent = getIntent();
        fragmentClassName = intent.getStringExtra("type");

        super.onCreate(savedInstanceState);
        // 设置参数
        Bundle args = null;
        // Each branch reads the extras of one fragment class and stores them under the same key
        // names in the Bundle; a name that matches no branch leaves args null, so the fragment
        // gets no arguments from here.
        if (fragmentClassName.equals(PhoneRegFragment.class.getName())) {
            boolean findPwd = intent.getBooleanExtra("findPwd", false);
            if (fragment.getArguments() == null) {
                args = new Bundle();
                args.putBoolean("findPwd", findPwd);
            }
        } else if (fragmentClassName.equals(ChatFragment.class.getName())) { // 聊天视图参数
            AVUser user = intent.getParcelableExtra("user");
            if (fragment.getArguments() == null) {
                args = new Bundle();
                args.putParcelable("user", user);
            }
        } else if (fragmentClassName.equals(JourneyListFragment.class.getName())) { //骑行历程列表视图
            boolean chose = intent.getBooleanExtra("chose", false);
            if (fragment.getArguments() == null) {
                args = new Bundle();
                args.putBoolean("chose", chose);
            }
        } else if (fragmentClassName.equals(SignatureFragment.class.getName())) {
            String text = intent.getStringExtra("text");
            boolean isSignature = intent.getBooleanExtra("signature", false);
            if (fragment.getArguments() == null) {
                args = new Bundle();
                args.putString("text", text);
                args.putBoolean("signature", isSignature);
            }
        } else if (fragmentClassName.equals(OfflineMapDownloadFragment.class.getName())) {
            // 离线地图下载
            String title = intent.getStringExtra("title");
            ArrayList downLoadItems = intent.getParcelableArrayListExtra("downLoadItems");
            if (fragment.getArguments() == null) {
                args = new Bundle();
                args.putString("title", title);
                args.putParcelableArrayList("downLoadItems",downLoadItems);
            }
        }
        if (args != null) fragment.setArguments(args);
    }


    @Override
    public String getFragmentTag() {
        // The tag is this activity's class name, so it is the same whichever fragment class is
        // hosted.
        return this.getClass().getName();
    }

    @Override
    public BaseFragment createFragment() {
        // The class needs a public no-argument constructor; when it is missing or cannot be
        // instantiated, the stack trace is printed and null is returned instead of an exception.
        Class<?> clazz;
        try {
            clazz = Class.forName(fragmentClassName);
            try {
                return (BaseFragment) clazz.newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
