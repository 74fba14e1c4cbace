package com.galnoria.app.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import java.util.LinkedList;
import java.util.List;

public class NotificationHelper {

    /**
     * Shared static list; addTag keeps each tag at most once, so one remove frees it.
     */
    private static List<String> activeTags = new LinkedList<>();

    public static void addTag(String tag){
        if(!activeTags.contains(tag)){
            activeTags.add(tag);
        }
    }

    public static void removeTag(String tag){
        activeTags.remove(tag);
    }

    public static boolean isTagFree(String tag){
        return !activeTags.contains(tag);
    }

    public static void showNotification(Context context, String title, String message, String messageSound, Intent intent){
        // Clears every flag on the caller's intent, which is changed in place.
        intent.setFlags(0);

        // Fixed request code 1 with flags 0 returns an existing matching PendingIntent unchanged,
        // with its old extras.
        PendingIntent pendingIntent =
        PendingIntent.getActivity(
        context,
        1,
        intent,
        0);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                context)
                .setSmallIcon(2130903044)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

        notificationBuilder.setContentText(message);

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = notificationBuilder.build();
        if(messageSound!=null && messageSound.trim().length()>0) {
            // messageSound must supply the rest of an android.resource URI: package and resource.
            notification.sound = Uri.parse("android.resource://" + messageSound);
        }
        // Fixed id 1: each call replaces the notification shown before.
        notificationManager.notify(1, notification);
    }
}
