/*
 * Tracks a set of active string tags and posts notifications that open an activity when tapped.
 * Tags live in a static list shared by all callers, without duplicates; showNotification builds a
 * pending intent, makes sure the channel exists on Android O and later, and posts or replaces the
 * notification under the given id.
 */
package com.galnoria.app.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.galnoria.app.R;

import java.util.LinkedList;
import java.util.List;

public class NotificationHelper {

    /**
     * Static, so tags persist for the life of the process; contains and remove scan the list
     * linearly.
     */
    private static List<String> activeTags = new LinkedList<>();
    private static final String CHANNEL_ID = "message";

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

    /**
     * id is the request code and the notification id: one notification, with its own extras, per
     * id.
     */
    public static void showNotification(Context context, int id, String title, String message, String messageSound, Intent intent){
        intent.setFlags(0);

        // FLAG_UPDATE_CURRENT means a later call with the same id replaces the extras of the
        // pending intent made earlier for that id.
        PendingIntent pendingIntent =
        PendingIntent.getActivity(
        context,
        id,
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second channel, so this
            // runs on every call.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.text_message), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(
                context, CHANNEL_ID)
                .setSmallIcon(2130903044)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

        notificationBuilder.setContentText(message);

        Notification notification = notificationBuilder.build();
        // Set after build, so a non-blank sound name replaces the default sound requested through
        // setDefaults.
        if(messageSound!=null && messageSound.trim().length()>0) {
            notification.sound = Uri.parse("android.resource://" + messageSound);
        }
        notificationManager.notify(id, notification);
    }
}
