/*
 * Application class that does its setup only in the main process, meaning the process whose name
 * equals the package name. There it initialises the AVOSCloud SDK, registers the IM message and
 * conversation handlers, starts AMap location updates, opens the IM client for the logged-in user
 * and creates the app's external storage directories. Each successful location fix is kept in the
 * static lastLocation, posted sticky on the EventBus and saved to the current user's "location"
 * field. The static helpers read the static instance, and that field is assigned only in the main
 * process.
 */
package com.galnoria.app;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDexApplication;

import de.greenrobot.event.EventBus;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.AVGeoPoint;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationEventHandler;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMMessagesQueryCallback;
import com.galnoria.app.db.Journey;
import com.galnoria.app.model.MessageService;
import com.galnoria.app.model.event.MessageListEvent;
import com.galnoria.app.service.RideService;
import com.galnoria.app.util.ActivityNavigator;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.List;

import rx.functions.Action1;

public class MTApplication extends MultiDexApplication {

    /**
     * Assigned in onCreate only in the main process. requestStoragePermission, createAppDirs,
     * getDbDir and getKmlDir all dereference it.
     */
    public static MTApplication instance;
    /**
     * Most recent successful fix, and null until the first one arrives.
     */
    public static AMapLocation lastLocation;
    public AMapLocationClient locationClient;
    public AMapLocationClientOption locationOption;

    @Override
    public void onCreate() {
        super.onCreate();
        // getProcessName returns "" when no running process matches this pid, so the comparison
        // then fails and none of the setup runs.
        if (getProcessName(this).equals(getPackageName())) {
            instance = this;
            AVOSCloud.initialize(this, "YOUR_APP_ID", "YOUR_APP_KEY");

            AVIMMessageManager.registerMessageHandler(AVIMTypedMessage.class, new ImMessageHandler(this));
            AVIMMessageManager.setConversationEventHandler(new AVIMConversationEventHandler() {
                @Override
                public void onMemberLeft(AVIMClient avimClient, AVIMConversation avimConversation, List<String> list, String s) {
                }

                @Override
                public void onMemberJoined(AVIMClient avimClient, AVIMConversation avimConversation, List<String> list, String s) {
                }

                @Override
                public void onKicked(AVIMClient avimClient, AVIMConversation avimConversation, String s) {
                }

                @Override
                public void onInvited(AVIMClient avimClient, AVIMConversation avimConversation, String s) {
                }

                @Override
                public void onOfflineMessagesUnread(AVIMClient avimClient, AVIMConversation conversation, final int unreadCount) {
                    // When unread offline messages are reported, it queries that many messages
                    // from the conversation and hands them to MessageService together with the
                    // count. A failed query is dropped silently.
                    if (unreadCount > 0) {
                        conversation.queryMessages(unreadCount, new AVIMMessagesQueryCallback() {
                            @Override
                            public void done(List<AVIMMessage> list, AVIMException e) {
                                if (e == null) {
                                    new MessageService().saveMessageList(instance, list, unreadCount, new MessageListEvent());
                                }
                            }
                        });
                    }
                }
            });
            AVAnalytics.enableCrashReport(this, true);
            AVOSCloud.setDebugLogEnabled(true);
            AVIMClient.setOfflineMessagePush(true);
            initLocation();
            // Opens IM only when a user is already logged in. With no current user this call does
            // nothing.
            initImConnection();
            requestStoragePermission();
        }
    }

    private AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                // Error code 0 marks a successful fix. Failed fixes are ignored and leave the
                // interval unchanged.
                if (aMapLocation.getErrorCode() == 0) {
                    //定位成功后调大定位间隔
                    locationOption.setInterval(20 * 1000);
                    lastLocation = aMapLocation;
                    AVGeoPoint geoPoint = new AVGeoPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    // Posting sticky lets subscribers that register later still receive the latest
                    // fix.
                    EventBus.getDefault().postSticky(aMapLocation);
                    AVUser user = AVUser.getCurrentUser();
                    if (user != null) {
                        user.put("location", geoPoint);
                        // Every successful fix triggers another background save of the current
                        // user's location.
                        user.saveInBackground();
                    }
                }
            }
        }
    };

    private void initLocation() {
        locationClient = new AMapLocationClient(getApplicationContext());
        locationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否返回地址信息
        locationOption.setNeedAddress(true);
        //设置是否优先返回GPS定位结果
        locationOption.setGpsFirst(true);
        //给定位客户端对象设置定位参数
        locationClient.setLocationOption(locationOption);
        //设置定位回调监听
        locationClient.setLocationListener(locationListener);
        //启动定位
        locationClient.startLocation();
    }

    private String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
                // Returns the name of the first process whose pid matches. If none matches, the
                // loop ends and "" is returned.
                return processName;
            }
        }
        return processName;
    }

    /**
     * Passes the journey to RideService as the "journey" extra. The overload below starts it
     * without one.
     */
    public void startRideService(Journey journey) {
        Intent serviceIntent = new Intent(this, RideService.class);
        serviceIntent.putExtra("journey", journey);
        startService(serviceIntent);
    }

    public void startRideService() {
        Intent serviceIntent = new Intent(this, RideService.class);
        startService(serviceIntent);
    }

    public void initImConnection() {
        AVUser user = AVUser.getCurrentUser();
        if (user != null) {
            // The user's object id becomes the IM client id, and ImMessageHandler later compares
            // incoming clients against it.
            ImClientManager.getInstance().open(user.getObjectId(), new AVIMClientCallback() {
                @Override
                public void done(AVIMClient avimClient, AVIMException e) {
                    if (e == null) {
                        // BIND_OK is posted only when open succeeds. Failures post nothing.
                        EventBus.getDefault().post(new MessageListEvent(MessageListEvent.BIND_OK));
                    }
                }
            });
        }
    }

    public static void requestStoragePermission() {
        // From KitKat on the app's own external files directory needs no permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            createAppDirs();
            return;
        }
        // Below KitKat it requests WRITE_EXTERNAL_STORAGE through RxPermissions and creates the
        // directories only if the permission is granted. A denial shows a toast, and the
        // directories stay absent.
        RxPermissions.getInstance(MTApplication.instance)
                .request(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted) {
                            createAppDirs();
                        } else {
                            ActivityNavigator.showToast(instance, "获取读写权限失败,请先开启文件读写权限");
                        }
                    }
                });
    }

    public static void createAppDirs() {
        // Each step builds on the previous File, so this creates mtq, then mtq/db, then
        // mtq/db/kml. getKmlDir below creates mtq/kml on its own when asked.
        File appDir = new File(instance.getExternalFilesDir(null), "mtq");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        appDir = new File(appDir, "db");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        appDir = new File(appDir, "kml");
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
    }

    public static File getDbDir(){
        // Only builds the path. Unlike getKmlDir, it does not create the directory.
        return new File(instance.getExternalFilesDir(null) + "/mtq/db");
    }

    public static File getKmlDir(){
        File kmlFileDir = new File(instance.getExternalFilesDir(null) + "/mtq/kml");
        // Creates the directory on demand, so callers get an existing directory whenever mkdirs
        // succeeds.
        if (!kmlFileDir.exists()) {
            kmlFileDir.mkdirs();
        }
        return kmlFileDir;
    }
}
