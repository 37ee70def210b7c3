// Stand-in for the host: the device's wallpaper. Robolectric's WallpaperManager keeps the bitmap that
// setBitmap stores but hands back no drawable; this shadow hands that bitmap back, or null when none was set.
package com.calrinia.phonex.os11.ipanel;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWallpaperManager;

@Implements(WallpaperManager.class)
public class ShadowDeviceWallpaper extends ShadowWallpaperManager {
    @Implementation
    protected Drawable getDrawable() {
        // FLAG_SYSTEM is the home-screen wallpaper. Returning null makes panelBackground fall back
        // to its default colour for backgrounds 1 and 3.
        Bitmap wallpaper = getBitmap(WallpaperManager.FLAG_SYSTEM);
        return wallpaper == null ? null : new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), wallpaper);
    }
}
