/*
 * Drives the app through its screens under Robolectric with native graphics and saves each one as
 * a 480 by 800 PNG in target/screens. A click only records the intent of the activity it starts,
 * so open takes that intent and builds the next activity from it. Before NotificationService is
 * created the window manager's views are counted; the next view is the handle and the one after it
 * is the panel opened by a simulated swipe.
 */
package com.calrinia.phonex.os11.ipanel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.calrinia.phonex.os11.ipanel.getw.ColorSettingsActivity;
import com.calrinia.phonex.os11.ipanel.getw.NotificationService;
import com.calrinia.phonex.os11.ipanel.hwe.MainActivity;
import com.calrinia.phonex.os11.ipanel.mncv.FavoriteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as Android would and writes a picture of each screen, the settings menu, the handle
 * and the open panel to target/screens/.
 * Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // AsyncTask work runs inline so every screen is filled before its picture is taken.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shot(main, "main");
        // Opens the menu so the next picture shows it.
        main.findViewById(R.id.content_hamburger).performClick();
        shot(main, "menu");
        main.findViewById(R.id.guillotine_hamburger).performClick();
        main.findViewById(R.id.rl_size).performClick();
        shot(open(ColorSettingsActivity.class, main), "view_settings");
        main.findViewById(R.id.rl_favo).performClick();
        Activity favorites = open(FavoriteActivity.class, main);
        shot(favorites, "favorites");
        favorites.findViewById(R.id.ll_app1).performClick();
        shot(open(AppListActivity.class, favorites), "app_list");
        // The shadow records every view added through WindowManager, including the service's
        // overlays.
        ShadowWindowManagerImpl windows = Shadow.extract(main.getSystemService(WindowManager.class));
        // Counted before the service starts, so index screens is the handle and screens plus one
        // is the panel.
        int screens = windows.getViews().size();
        // create runs onCreate, which adds the handle window.
        Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        View handle = windows.getViews().get(screens);
        shot(handle, "handle");
        // the user swipes up from the handle on the bottom edge
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 700, 0));
        // The up point is 300 px above the down point, so a bottom handle gets away 300, far past
        // the touch slop, and openPanel adds the panel as the next window.
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 200, 400, 0));
        shot(windows.getViews().get(screens + 1), "panel");
    }

    private static Activity open(Class<? extends Activity> screen, Activity from) {
        // Takes the intent that the last click started and removes it from the recorded list.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        // Lets posted work finish before the picture is taken.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void shot(Activity activity, String name) throws Exception {
        shot(activity.getWindow().getDecorView(), name);
    }

    private static void shot(View view, String name) throws Exception {
        int width = 480;
        int height = 800;
        // EXACTLY specs force the 480 by 800 size on every view, so even the thin handle fills the
        // picture.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 changes nothing.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
