/*
 * Reads and writes string values and one long value under the key date in a single private
 * shared-preferences file, with every method opening it through getPrefs.
 */
package com.galnoria.app.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {

    public static SharedPreferences getPrefs(Context context){
        // Every helper here shares the "galnoria" file.
        return context.getSharedPreferences("galnoria", Context.MODE_PRIVATE);
    }

    public static boolean isPrefEqual(Context context, String value, String key){
        SharedPreferences pref = getPrefs(context);
        // A missing key reads as an empty string, so an empty value compares equal to an unset
        // key; value must not be null.
        String current = pref.getString(key, "");
        return value.equals(current);
    }

    public static boolean hasPref(Context context, String key){
        SharedPreferences pref = getPrefs(context);
        return pref.contains(key);
    }

    public static void savePref(Context context, String value,String key){
        SharedPreferences pref = getPrefs(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(key, value);
        // commit writes synchronously on the calling thread.
        editor.commit();
    }

    public static void saveDate(Context context,long millis){
        SharedPreferences pref = getPrefs(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong("date", millis);
        editor.commit();
    }

    public static long getDate(Context context){
        SharedPreferences pref = getPrefs(context);
       // -1 means no date was ever saved.
       return pref.getLong("date",-1);
    }
}
