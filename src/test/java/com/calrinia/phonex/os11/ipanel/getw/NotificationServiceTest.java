/*
 * Robolectric tests for the overlay NotificationService. Settings are written through
 * SettingsHelper before a service is built with ServiceController. The test then reads the views
 * the service adds to the shadow WindowManager: index 0 is the edge handle and index 1 is the
 * opened panel. Swipes and taps are faked with two-event touch sequences. Commands from the
 * settings screens are faked with intents carrying named extras sent through onStartCommand. A
 * dynamic proxy plays the media session, so the test can check what the panel's play button sends.
 */
package com.calrinia.phonex.os11.ipanel.getw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.WallpaperManager;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.ISessionController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.Process;
import android.os.Vibrator;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calrinia.phonex.os11.ipanel.AppListActivityTest;
import com.calrinia.phonex.os11.ipanel.R;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.calrinia.phonex.os11.ipanel.hwe.SettingsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SettingsHelper settings = new SettingsHelper(app);

    /**
     * Views are returned in the order they were added, so the tests depend on the handle being
     * added first and the panel second.
     */
    static List<View> windows(NotificationService service) {
        ShadowWindowManagerImpl windowManager = Shadow.extract(service.getSystemService(WindowManager.class));
        return windowManager.getViews();
    }

    /**
     * Sends a DOWN at (100, 100) and, 10 ms later, an UP offset by (dx, dy), with no MOVE in
     * between. So drag(h, 0, 0) is a tap, and drag(h, 0, -200) is a 200 px upward swipe.
     */
    static void drag(View handle, float dx, float dy) {
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        handle.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
    }

    private static ImageView image(View panel, int id) {
        return (ImageView) panel.findViewById(id);
    }

    /**
     * Returns the resource id the image's drawable was built from, so a toggle's state can be
     * checked by the icon it shows.
     */
    private static int icon(View panel, int id) {
        return shadowOf(image(panel, id).getDrawable()).getCreatedFromResId();
    }

    /**
     * Delivers the intent through onStartCommand with flags 0 and start id 1, which is the path
     * the settings screens' commands take.
     */
    private static void send(ServiceController<NotificationService> controller, Intent intent) {
        controller.withIntent(intent).startCommand(0, 1);
    }

    @Test
    public void handleFollowsSavedSettingsAndUpdates() {
        settings.setIndexPosition(0);
        ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class).create();
        NotificationService service = controller.get();
        View handle = windows(service).get(0);
        // Saved position 0 puts the handle at the left edge, centred vertically.
        assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, ((WindowManager.LayoutParams) handle.getLayoutParams()).gravity);

        settings.setIndexPosition(2);
        send(controller, new Intent().putExtra("CHANGE_POSITION", "CHANGE_POSITION"));
        // Still exactly one window after the position change, so the old handle is removed and not
        // left beside the new one.
        assertEquals(1, windows(service).size());
        handle = windows(service).get(0);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((WindowManager.LayoutParams) handle.getLayoutParams()).gravity);

        settings.setSizeView(180);
        settings.setTemperature(0);
        settings.setIntensity(25);
        send(controller, new Intent().putExtra("CHANGE_SIZE", "CHANGE_SIZE"));
        View bar = ((ViewGroup) windows(service).get(0)).getChildAt(0);
        // The width is the saved size in dp times the display density, truncated to int. For
        // example, 180 at density 1.5 gives 270 px.
        assertEquals((int) (180 * app.getResources().getDisplayMetrics().density), bar.getLayoutParams().width);
        // Same mapping as the colour screen: temperature 0 gives 0xFFFF5000, and intensity 25
        // gives alpha 1 − 0.25 = 0.75.
        assertEquals(0xFFFF5000, ((ColorDrawable) bar.getBackground()).getColor());
        assertEquals(0.75f, bar.getAlpha(), 0.001f);

        send(controller, new Intent().putExtra("CHECK_SERVICE", false));
        // CHECK_SERVICE false hides the handle with GONE but keeps its window added, so index 0 is
        // still the handle here.
        assertEquals(View.GONE, windows(service).get(0).getVisibility());
        send(controller, new Intent().putExtra("CHECK_SERVICE", true));
        assertEquals(View.VISIBLE, windows(service).get(0).getVisibility());

        controller.destroy();
        // Destroying the service removes every window it added.
        assertEquals(0, windows(service).size());
    }

    @Test
    public void swipeOpensPanelTapOnlyWhileTouchIsOnWithVibrationWhileOn() {
        // Position 1 puts the handle on the right edge. Touch is switched off, so a plain tap must
        // not open the panel.
        settings.setIndexPosition(1);
        settings.setStatusTouch(false);
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        View handle = windows(service).get(0);
        drag(handle, 0, 0);
        // A swipe of +200 px to the right, away from the screen, is not an opening gesture.
        drag(handle, 200, 0);
        assertEquals(1, windows(service).size());
        Vibrator vibrator = app.getSystemService(Vibrator.class);
        // A swipe of −200 px to the left, into the screen, opens the panel as a second window.
        // Vibration was not switched on in this test, so no vibration is expected.
        drag(handle, -200, 0);
        assertEquals(2, windows(service).size());
        assertFalse(shadowOf(vibrator).isVibrating());

        // A click on the panel's root view closes it, which leaves only the handle.
        windows(service).get(1).performClick();
        assertEquals(1, windows(service).size());
        settings.setStatusTouch(true);
        settings.setStatusVibration(true);
        // With touch on, the same tap that did nothing earlier now opens the panel. With vibration
        // on, opening it vibrates.
        drag(handle, 0, 0);
        assertEquals(2, windows(service).size());
        assertTrue(shadowOf(vibrator).isVibrating());
    }

    @Test
    public void panelTogglesAndSlidersChangeTheDevice() {
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        // With no settings saved in this test, a 200 px upward swipe opens the panel.
        drag(windows(service).get(0), 0, -200);
        View panel = windows(service).get(1);

        WifiManager wifi = app.getSystemService(WifiManager.class);
        boolean wifiOn = wifi.isWifiEnabled();
        panel.findViewById(R.id.img_wifi).performClick();
        assertEquals(!wifiOn, wifi.isWifiEnabled());
        // The expected icon depends on the state before the click: qwfasvzx when Wi-Fi ends up
        // off, svbafzx when it ends up on.
        assertEquals(wifiOn ? R.drawable.qwfasvzx : R.drawable.svbafzx, icon(panel, R.id.img_wifi));

        panel.findViewById(R.id.img_rotation).performClick();
        // The default of 0 counts an unset value as off, so reading 1 shows the click switched
        // auto-rotation on.
        assertEquals(1, Settings.System.getInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0));
        assertEquals(R.drawable.bsdnasfa, icon(panel, R.id.img_rotation));

        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // The ringer mode is forced to normal first, so the click must move it to silent.
        panel.findViewById(R.id.img_bother).performClick();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals(R.drawable.zdvbavbzx, icon(panel, R.id.img_bother));

        SeekBar brightness = (SeekBar) panel.findViewById(R.id.sb_brightness);
        // The listener is called directly with fromUser true, the way a user drag reports it.
        // Progress 131 must reach SCREEN_BRIGHTNESS unchanged.
        shadowOf(brightness).getOnSeekBarChangeListener().onProgressChanged(brightness, 131, true);
        assertEquals(131, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        assertEquals(R.drawable.zxbsd, icon(panel, R.id.img_brightness));
        SeekBar volume = (SeekBar) panel.findViewById(R.id.sb_volume);
        shadowOf(volume).getOnSeekBarChangeListener().onProgressChanged(volume, 2, true);
        // Volume progress is written to the ring stream, not the media stream.
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_RING));
    }

    @Test
    public void panelShowsSavedPhotoAndLaunchesFavourites() throws Exception {
        // A real 7×7 PNG on disk lets the test tell the saved photo apart from any other
        // background by its width.
        File photo = File.createTempFile("bgr", ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(7, 7, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        settings.setPathBgr(Uri.fromFile(photo).toString());
        // Index 4 selects the saved photo as the panel background, the same index the main screen
        // stores after a successful crop.
        settings.setIndexBackground(4);
        AppListActivityTest.installLauncherApp("com.zed", "Zed", "Main");
        // Only favourite slot 2 gets an app, so slot 1 keeps its empty-slot icon, zvbfgqa.
        settings.setItemAppDataMore2(new AppItem(false, "com.zed", "Zed", 0));
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        drag(windows(service).get(0), 0, -200);
        View panel = windows(service).get(1);
        assertEquals(7, ((BitmapDrawable) panel.findViewById(R.id.ll_panel).getBackground()).getBitmap().getWidth());
        assertEquals(R.drawable.zvbfgqa, icon(panel, R.id.img_app1));

        panel.findViewById(R.id.img_app2).performClick();
        assertEquals("com.zed", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());
        // Launching a favourite also closes the panel, leaving only the handle window.
        assertEquals(1, windows(service).size());
    }

    /**
     * Builds a fresh service with the given background index, opens its panel, and returns the
     * panel's background bitmap. The service is destroyed before returning, which removes its
     * handle and panel windows.
     */
    private Bitmap openPanelBackground(int index) {
        settings.setIndexBackground(index);
        ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class).create();
        drag(windows(controller.get()).get(0), 0, -200);
        Bitmap background = ((BitmapDrawable) windows(controller.get()).get(1).findViewById(R.id.ll_panel).getBackground()).getBitmap();
        controller.destroy();
        return background;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void wallpaperIsThePanelBackgroundPlainOrBlurred() throws Exception {
        Bitmap wallpaper = Bitmap.createBitmap(160, 32, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(Color.RED);
        // Columns 0–79 stay red and columns 80–159 become blue. Pixel (75, 16) is 5 px from the
        // edge between them, so a blur mixes blue into it while the plain copy keeps pure red.
        for (int x = 80; x < 160; x++) {
            for (int y = 0; y < 32; y++) {
                wallpaper.setPixel(x, y, Color.BLUE);
            }
        }
        WallpaperManager.getInstance(app).setBitmap(wallpaper);
        // Index 1 uses the wallpaper as it is and index 3 blurs it. Both keep the full 160 px
        // width.
        Bitmap plain = openPanelBackground(1);
        assertEquals(160, plain.getWidth());
        assertEquals(Color.RED, plain.getPixel(75, 16));
        Bitmap blurred = openPanelBackground(3);
        assertEquals(160, blurred.getWidth());
        assertNotEquals(plain.getPixel(75, 16), blurred.getPixel(75, 16));
    }

    @Test
    public void mediaNotificationFillsTheMusicBlockAndPlayPauseReachesTheSession() {
        // the player's session, recording what the controller sends it
        List<String> sent = new ArrayList<>();
        // The proxy sends Object methods such as equals and hashCode to the list, so the session
        // token can still be compared and hashed. Every other call is recorded by name and returns
        // null.
        ISessionController player = (ISessionController) Proxy.newProxyInstance(ISessionController.class.getClassLoader(),
                new Class<?>[]{ISessionController.class}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(sent, args);
                    }
                    sent.add(method.getName());
                    return null;
                });
        Notification notification = new Notification();
        // The media session token in the notification extras is how the service finds the player's
        // session.
        notification.extras.putParcelable(Notification.EXTRA_MEDIA_SESSION, new MediaSession.Token(Process.myUid(), player));
        StatusBarNotification posted = new StatusBarNotification("player", "player", 1, null, 0, 0, notification, Process.myUserHandle(), null, 0);
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        // The first post makes the service create its mediaController, so the test can give that
        // controller's shadow metadata and a playback state. The second post, made after the panel
        // is open, reads them into the music block.
        service.onNotificationPosted(posted);
        shadowOf(service.mediaController).setMetadata(new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, "Song").putString(MediaMetadata.METADATA_KEY_ARTIST, "Singer")
                .putBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART, Bitmap.createBitmap(5, 5, Bitmap.Config.ARGB_8888)).build());
        shadowOf(service.mediaController).setPlaybackState(new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0, 1).build());
        drag(windows(service).get(0), 0, -200);
        service.onNotificationPosted(posted);
        // The artist and the 5 px album art are also saved in the settings, outside the panel.
        assertEquals("Singer", settings.getSingerName());
        assertEquals(5, settings.getBitmapImage().getWidth());
        View panel = windows(service).get(1);
        assertEquals("Song", ((TextView) panel.findViewById(R.id.txt_song)).getText().toString());
        // A playing state shows the pause icon.
        assertEquals(R.drawable.pause, icon(panel, R.id.img_play));

        panel.findViewById(R.id.img_play).performClick();
        // The click reaches the session as a pause call and saves the play status as false.
        assertTrue(sent.contains("pause"));
        assertFalse(settings.getStatusPlay());
        service.onNotificationRemoved(posted);
        // Removing the notification resets the button to the play icon.
        assertEquals(R.drawable.play, icon(panel, R.id.img_play));
    }

    @Test
    public void ongoingNotificationFollowsShowNotification() {
        ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class).create();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Creating the service posts one notification.
        assertEquals(1, shadowOf(manager).size());
        // ACCESS_SHOW_NOTI with PUT_SHOW_NOTI false is the command the main screen sends when the
        // notification is switched off. It must cancel the notification.
        send(controller, new Intent().putExtra("ACCESS_SHOW_NOTI", "ACCESS_SHOW_NOTI").putExtra("PUT_SHOW_NOTI", false));
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void screenOffReachesTheRegisteredReceiver() {
        // Creating the service registers a receiver for screen-off at runtime.
        Robolectric.buildService(NotificationService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // The broadcast is only delivered once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        // The default of true makes the assertion fail if the started intent carries no
        // CHECK_SERVICE extra at all.
        assertFalse(shadowOf(app).getNextStartedService().getBooleanExtra("CHECK_SERVICE", true));
    }
}
