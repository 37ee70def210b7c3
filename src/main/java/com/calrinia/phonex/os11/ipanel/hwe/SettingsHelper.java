/*
 * Persists the app's settings in one private SharedPreferences file, whose name and keys come from
 * xcbndfjn. Each setting has a getter with a built-in default and a setter. One Editor, created in
 * the constructor, serves every setter, and each setter commits at once, so the value is on disk
 * before the call returns. The four app slots are stored as Gson JSON and the bitmap as Base64
 * JPEG text; the rest are plain booleans, ints and strings. MainActivity reads and writes the
 * switch and background values through this class.
 */
package com.calrinia.phonex.os11.ipanel.hwe;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.calrinia.phonex.os11.ipanel.R;
import com.calrinia.phonex.os11.ipanel.getw.AppItem;
import com.calrinia.phonex.os11.ipanel.vbe.xcbndfjn;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Type;

public class SettingsHelper {
    private SharedPreferences preferences;
    /**
     * Each setter puts and commits in one step, so no change sits pending on this shared editor
     * between calls.
     */
    private SharedPreferences.Editor editor;
    /**
     * Kept for getSongName, whose default comes from a string resource.
     */
    private Context mContext;

    public SettingsHelper(Context mContext) {
        this.mContext = mContext;
        preferences = mContext.getSharedPreferences(xcbndfjn.NAME_SHAREDPREF, Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public boolean getStatusControl() {
        // Defaults to true, so the control switch starts on when nothing has been stored yet.
        return preferences.getBoolean(xcbndfjn.KEY_STATUS_CONTROL, true);
    }

    public void setStatusControl(boolean status) {
        editor.putBoolean(xcbndfjn.KEY_STATUS_CONTROL, status).commit();
    }

    public AppItem getItemAppDataMore1() {
        // Gson returns null for a null string, so an empty slot falls back to a placeholder
        // AppItem built with NON_APP and 0. Slots 2 to 4 below repeat this pattern under their own
        // keys.
        String json = preferences.getString(xcbndfjn.ITEM_APP_1, null);
        Type type = (new TypeToken<AppItem>() {
        }).getType();
        AppItem appItem = new Gson().fromJson(json, type);
        return appItem == null ? new AppItem(false, xcbndfjn.NON_APP, xcbndfjn.NON_APP, 0) : appItem;
    }

    public void setItemAppDataMore1(AppItem obj) {
        // Writes the AppItem as JSON, which the matching getter rebuilds through a TypeToken of
        // AppItem.
        String json = new Gson().toJson(obj);
        editor.putString(xcbndfjn.ITEM_APP_1, json);
        editor.commit();
    }

    public AppItem getItemAppDataMore2() {
        String json = preferences.getString(xcbndfjn.ITEM_APP_2, null);
        Type type = (new TypeToken<AppItem>() {
        }).getType();
        AppItem appItem = new Gson().fromJson(json, type);
        return appItem == null ? new AppItem(false, xcbndfjn.NON_APP, xcbndfjn.NON_APP, 0) : appItem;
    }

    public void setItemAppDataMore2(AppItem obj) {
        String json = new Gson().toJson(obj);
        editor.putString(xcbndfjn.ITEM_APP_2, json);
        editor.commit();
    }

    public AppItem getItemAppDataMore3() {
        String json = preferences.getString(xcbndfjn.ITEM_APP_3, null);
        Type type = (new TypeToken<AppItem>() {
        }).getType();
        AppItem appItem = new Gson().fromJson(json, type);
        return appItem == null ? new AppItem(false, xcbndfjn.NON_APP, xcbndfjn.NON_APP, 0) : appItem;
    }

    public void setItemAppDataMore3(AppItem obj) {
        String json = new Gson().toJson(obj);
        editor.putString(xcbndfjn.ITEM_APP_3, json);
        editor.commit();
    }

    public AppItem getItemAppDataMore4() {
        String json = preferences.getString(xcbndfjn.ITEM_APP_4, null);
        Type type = (new TypeToken<AppItem>() {}).getType();
        AppItem appItem = new Gson().fromJson(json, type);
        return appItem == null ? new AppItem(false, xcbndfjn.NON_APP, xcbndfjn.NON_APP, 0) : appItem;
    }

    public void setItemAppDataMore4(AppItem obj) {
        String json = new Gson().toJson(obj);
        editor.putString(xcbndfjn.ITEM_APP_4, json);
        editor.commit();
    }
    public String getSongName() {
        // The default is a string resource, so it follows the device locale until a name is
        // stored.
        return preferences.getString(xcbndfjn.MUSIC_NAME, mContext.getString(R.string.str_default_music));
    }

    public void setSongName(String musicName) {
        editor.putString(xcbndfjn.MUSIC_NAME, musicName).commit();
    }

    public String getSingerName() {
        return preferences.getString(xcbndfjn.SINGER_NAME, "");
    }

    public void setSingerName(String musicName) {
        editor.putString(xcbndfjn.SINGER_NAME, musicName).commit();
    }

    public boolean getStatusPlay() {
        return preferences.getBoolean(xcbndfjn.STATUS_PLAY, false);
    }

    public void setStatusPlay(boolean playing) {
        editor.putBoolean(xcbndfjn.STATUS_PLAY, playing).commit();
    }

    public Bitmap getBitmapImage() {
        Bitmap bitmap = null;
        // An empty stored string yields a null bitmap. Stored bytes that BitmapFactory cannot
        // decode also give null.
        String previouslyEncodedImage = preferences.getString(xcbndfjn.BITMAP_IMAGE, "");
        if (!previouslyEncodedImage.equalsIgnoreCase("")) {
            byte[] b = Base64.decode(previouslyEncodedImage, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
        }
        return bitmap;
    }

    public void setBitmapImage(Bitmap bitmap) {
        // A null bitmap stores an empty string, which getBitmapImage reads back as null. JPEG at
        // quality 100 keeps no transparency, and the line breaks that Base64.DEFAULT inserts are
        // accepted by decode.
        String encodedImage = "";
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            encodedImage = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
        }
        editor.putString(xcbndfjn.BITMAP_IMAGE, encodedImage).commit();
    }

    public boolean getStatusVibration() {
        return preferences.getBoolean(xcbndfjn.STATUS_VIBRATION, false);
    }

    public void setStatusVibration(boolean enabled) {
        editor.putBoolean(xcbndfjn.STATUS_VIBRATION, enabled).commit();
    }

    public boolean getStatusTouch() {
        return preferences.getBoolean(xcbndfjn.STATUS_TOUCH, true);
    }

    public void setStatusTouch(boolean enabled) {
        editor.putBoolean(xcbndfjn.STATUS_TOUCH, enabled).commit();
    }

    public boolean getStatusShowNoti() {
        return preferences.getBoolean(xcbndfjn.STATUS_SHOW_NOTI, true);
    }

    public void setStatusShowNoti(boolean enabled) {
        editor.putBoolean(xcbndfjn.STATUS_SHOW_NOTI, enabled).commit();
    }

    public int getIndexBackground() {
        // Default 2 is the index that MainActivity's background dialog maps to rd_default.
        return preferences.getInt(xcbndfjn.INDEX_BACKGROUND, 2);
    }

    public void setIndexBackground(int index) {
        editor.putInt(xcbndfjn.INDEX_BACKGROUND, index).commit();
    }

    /**
     * Receives the cropped image's Uri string from MainActivity.handleCrop.
     */
    public void setPathBgr(String path) {
        editor.putString(xcbndfjn.PATH_BACKGROUND, path).commit();
    }

    public String getPathBgr() {
        return preferences.getString(xcbndfjn.PATH_BACKGROUND, "");
    }

    /**
     * Receives the plain file path that MainActivity.beginCrop crops into and later deletes.
     */
    public void setUriPathBgr(String uriPath) {
        editor.putString(xcbndfjn.URI_PATH_BACKGROUND, uriPath).commit();
    }

    public String getUriPathBgr() {
        return preferences.getString(xcbndfjn.URI_PATH_BACKGROUND, "");
    }

    public int getSizeView() {
        // Size, temperature, intensity and position fall back to 150, 50, 70 and 2 when never
        // stored.
        return preferences.getInt(xcbndfjn.SIZE_VIEW, 150);
    }

    public void setSizeView(int size) {
        editor.putInt(xcbndfjn.SIZE_VIEW, size).commit();
    }

    public int getTemperature() {
        return preferences.getInt(xcbndfjn.TEMPERATURE, 50);
    }

    public void setTemperature(int temperature) {
        editor.putInt(xcbndfjn.TEMPERATURE, temperature).commit();
    }

    public void setIntensity(int value) {
        editor.putInt(xcbndfjn.INTENSITY, value).commit();
    }

    public int getIntensity() {
        return preferences.getInt(xcbndfjn.INTENSITY, 70);
    }

    public int getIndexPosition() {
        return preferences.getInt(xcbndfjn.INDEX_POSTION, 2);
    }

    public void setIndexPosition(int position) {
        editor.putInt(xcbndfjn.INDEX_POSTION, position).commit();
    }

}
