/*
 * Gathers string constants used as keys, each equal to its own identifier except one display
 * label, plus two stateless static helpers: one checks whether a given service class is running,
 * the other shows a short toast.
 */
package com.calrinia.phonex.os11.ipanel.vbe;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.Toast;

public class xcbndfjn {

    public static final String ITEM_APP_1 = "ITEM_APP_1";
    public static final String ITEM_APP_2 = "ITEM_APP_2";
    public static final String ITEM_APP_3 = "ITEM_APP_3";
    public static final String ITEM_APP_4 = "ITEM_APP_4";


    /**
     * NON_APP is the key-style value, while NON_APP_TEXT is its readable form with a space in
     * place of the underscore.
     */
    public static final String NON_APP = "NON_APP";
    public static final String NON_APP_TEXT = "NON APP";

    public static final String STATUS_VIBRATION = "STATUS_VIBRATION";
    public static final String STATUS_TOUCH = "STATUS_TOUCH";

    public static final String CHECK_SERVICE = "CHECK_SERVICE";
    public static final String CHANGE_POSITION = "CHANGE_POSITION";
    public static final String CHANGE_SIZE = "CHANGE_SIZE";

    public static final String ACCESS_SHOW_NOTI = "ACCESS_SHOW_NOTI";
    public static final String PUT_SHOW_NOTI = "PUT_SHOW_NOTI";
    public static final String CHANGE_PX_SIZE = "CHANGE_PX_SIZE";


    public static final String INDEX_POSTION = "INDEX_POSTION";
    public static final String INDEX_BACKGROUND = "INDEX_BACKGROUND";
    public static final String PATH_BACKGROUND = "PATH_BACKGROUND";
    public static final String URI_PATH_BACKGROUND = "URI_PATH_BACKGROUND";
    public static final String STATUS_PLAY = "STATUS_PLAY";
    public static final String BITMAP_IMAGE = "BITMAP_IMAGE";
    public static final String MUSIC_NAME = "MUSIC_NAME";
    public static final String SINGER_NAME = "SINGER_NAME";
    public static final String EXTRA_POS = "EXTRA_POS";
    public static final String KEY_STATUS_CONTROL = "KEY_STATUS_CONTROL";

    public static final String SIZE_VIEW = "SIZE_VIEW";

    public static final String TEMPERATURE = "TEMPERATURE";
    public static final String TEMPERATURE_VIEW = "TEMPERATURE_VIEW";
    public static final String STATUS_SHOW_NOTI = "STATUS_SHOW_NOTI";


    public static final String INTENSITY = "INTENSITY";
    public static final String INTENSITY_VIEW = "INTENSITY_VIEW";


    /**
     * Unlike the other keys this field is not final, so any code can reassign it and later readers
     * see the new value.
     */
    public static String NAME_SHAREDPREF = "NAME_SHAREDPREF";

    /**
     * Requests running services with MAX_VALUE as the limit so the list is not cut short, then
     * compares fully qualified class names: a class com.a.Svc matches only an entry whose
     * component class is exactly com.a.Svc, not com.b.Svc.
     */
    public static boolean isMyServiceRunning(Context mContext, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        // Reached when the list is empty or no entry matched.
        return false;
    }

    /**
     * Shows any given text for the short duration; Toast needs a thread with a Looper, normally
     * the main thread.
     */
    public static void showToastFail(Context mContext, String toast) {
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }

}
