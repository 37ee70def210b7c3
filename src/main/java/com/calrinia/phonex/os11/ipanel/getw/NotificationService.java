/*
 * Runs as a notification listener that keeps two overlay windows: a thin coloured handle on a
 * screen edge, built by addHandle from the saved position, size, temperature and intensity, and
 * the full-screen panel that openPanel adds and closePanel removes, where a non-null panel field
 * means it is open. Touches on the handle go through HandleTouch to openPanel. Clicks and slider
 * moves in the panel come back to this class as listener, which passes them on to
 * QuickSettingsController. Media notifications feed title, artist, cover and play state into
 * SettingsHelper, and showMusic redraws them only while the panel is open. Extras sent to
 * onStartCommand hide the handle, rebuild it, or switch the ongoing notification.
 */
package com.calrinia.phonex.os11.ipanel.getw;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calrinia.phonex.os11.ipanel.R;
import com.calrinia.phonex.os11.ipanel.hwe.FullScreenLayout;
import com.calrinia.phonex.os11.ipanel.hwe.QuickSettingsController;
import com.calrinia.phonex.os11.ipanel.hwe.SettingsHelper;
import com.calrinia.phonex.os11.ipanel.mncv.FavoriteActivity;
import com.calrinia.phonex.os11.ipanel.mncv.xcbmsdfgbdc;
import com.calrinia.phonex.os11.ipanel.mncv.vmnmsd;
import com.calrinia.phonex.os11.ipanel.vbe.xcbndfjn;
import com.calrinia.phonex.os11.ipanel.vbe.xcmnmsdfgwe;

/**
 * The control centre: keeps the handle on a screen edge as an overlay window, drawn from the saved
 * view settings, and an ongoing notification while Show-notification is on. A swipe on the handle
 * (or a tap while Touch is on) opens the panel of toggles, sliders, music and favourite apps.
 */
public class NotificationService extends NotificationListenerService implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * A fixed ID, so showNotification(true) replaces the same notification and
     * showNotification(false) cancels exactly that one.
     */
    private static final int NOTIFICATION_ID = 1;
    private static final int HANDLE_THICKNESS_DP = 10;
    private static final int VIBRATE_MS = 40;
    /**
     * ARGB colour used when no wallpaper or photo can be read; the alpha byte E0 leaves the panel
     * slightly see-through.
     */
    private static final int DEFAULT_BACKGROUND = 0xE0263238;
    /**
     * Same order as the four favourite slots read in openPanel: index 0 is slot 1.
     */
    private static final int[] APP_BUTTONS = {R.id.img_app1, R.id.img_app2, R.id.img_app3, R.id.img_app4};
    private SettingsHelper settings;
    private WindowManager windowManager;
    /**
     * Each addHandle call replaces this field, so the current layout must be removed from the
     * window manager before the next one is built.
     */
    private RelativeLayout handleLayout;
    private ServiceStarterReceiver screenReceiver;
    private QuickSettingsController quickSettings;
    /**
     * Null while the panel is closed; openPanel, closePanel and showMusic read that to tell
     * whether it is on screen.
     */
    private FullScreenLayout panel;
    /** The session of the app whose media notification came last; play/pause goes to it. */
    MediaController mediaController;
    /**
     * Key of the media notification that last supplied mediaController; only the removal of that
     * notification resets the play state.
     */
    private String mediaKey;

    @Override
    public void onCreate() {
        super.onCreate();
        settings = new SettingsHelper(this);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        quickSettings = new QuickSettingsController(this);
        // addHandle needs settings and windowManager, so it must come after both are set.
        addHandle();
        // Screen on and off can't be declared in the manifest, so the service listens for them.
        screenReceiver = new ServiceStarterReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, filter);
        // The saved Show-notification switch is applied again on every creation of the service.
        showNotification(settings.getStatusShowNoti());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // After a sticky restart the system may deliver a null intent, which is skipped.
        if (intent != null) {
            if (intent.hasExtra(xcbndfjn.CHECK_SERVICE)) {
                boolean show = intent.getBooleanExtra(xcbndfjn.CHECK_SERVICE, true);
                // GONE hides the existing window without removing it, so showing it again needs no
                // rebuild; hiding also closes an open panel.
                handleLayout.setVisibility(show ? View.VISIBLE : View.GONE);
                if (!show) {
                    closePanel();
                }
            }
            if (intent.hasExtra(xcbndfjn.CHANGE_POSITION) || intent.hasExtra(xcbndfjn.CHANGE_SIZE)
                    || intent.hasExtra(xcbndfjn.TEMPERATURE_VIEW) || intent.hasExtra(xcbndfjn.INTENSITY_VIEW)) {
                // Position, size, temperature and intensity are read only in addHandle, so any of
                // these changes means a fresh window; without the removal the old handle would
                // stay on screen next to the new one.
                windowManager.removeView(handleLayout);
                addHandle();
            }
            if (intent.hasExtra(xcbndfjn.ACCESS_SHOW_NOTI)) {
                // The ACCESS_SHOW_NOTI extra only triggers the change; the new value comes from
                // PUT_SHOW_NOTI and defaults to showing.
                showNotification(intent.getBooleanExtra(xcbndfjn.PUT_SHOW_NOTI, true));
            }
        }
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Both overlay windows are removed before the receiver is unregistered and the
        // notification cancelled.
        closePanel();
        quickSettings.stopCamera();
        windowManager.removeView(handleLayout);
        unregisterReceiver(screenReceiver);
        showNotification(false);
        super.onDestroy();
    }

    /**
     * Position 0 is the left edge, 1 the right and 2 the bottom, as ColorSettingsActivity's radios
     * save it; the length is the saved size in dp.
     */
    private void addHandle() {
        int position = settings.getIndexPosition();
        float density = getResources().getDisplayMetrics().density;
        // Example: a saved size of 120 dp at density 2 gives a length of 240 px and a thickness of
        // 20 px.
        int length = (int) (settings.getSizeView() * density);
        int thickness = (int) (HANDLE_THICKNESS_DP * density);
        View handle = new View(this);
        handle.setBackgroundColor(ColorSettingsActivity.getcolor(getResources(), settings.getTemperature()));
        // Intensity is a percentage taken off the opacity: 30 gives alpha 0.7, and 100 makes the
        // handle fully transparent.
        handle.setAlpha((100 - settings.getIntensity()) / 100f);
        WindowManager.LayoutParams params = overlayParams(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // The bottom handle lies flat, length by thickness; the side handles stand upright,
        // thickness by length.
        if (position == 2) {
            handleLayout = new xcmnmsdfgwe(this);
            handleLayout.addView(handle, new RelativeLayout.LayoutParams(length, thickness));
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        } else {
            handleLayout = new vmnmsd(this);
            handleLayout.addView(handle, new RelativeLayout.LayoutParams(thickness, length));
            // Any position other than 1 or 2 ends up on the left edge.
            params.gravity = (position == 1 ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL;
        }
        // Every rebuilt layout gets a new listener that holds the position it was built for.
        handleLayout.setOnTouchListener(new HandleTouch(position));
        windowManager.addView(handleLayout, params);
    }

    /**
     * Width and height both take the given size; Android O and later accept only
     * TYPE_APPLICATION_OVERLAY for app overlays, so TYPE_PHONE is used only below O.
     */
    private static WindowManager.LayoutParams overlayParams(int size, int flags) {
        return new WindowManager.LayoutParams(size, size,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                flags, PixelFormat.TRANSLUCENT);
    }

    /**
     * A swipe away from the handle's edge opens the panel, and so does a tap while Touch is on.
     */
    private class HandleTouch implements View.OnTouchListener {
        private final int position;
        private float downX;
        private float downY;

        HandleTouch(int position) {
            this.position = position;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // Raw screen coordinates still measure the whole swipe after the finger leaves the
                // thin handle.
                downX = event.getRawX();
                downY = event.getRawY();
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // away is the movement into the screen from the handle's edge. Example: a bottom
                // handle pressed at y 700 and released at y 400 gives dy -300 and away 300, which
                // is past the slop and opens the panel.
                float away = position == 0 ? dx : position == 1 ? -dx : -dy;
                int slop = ViewConfiguration.get(NotificationService.this).getScaledTouchSlop();
                // Movement within the touch slop on both axes counts as a tap, and a tap opens the
                // panel only with Touch on.
                boolean tap = Math.abs(dx) <= slop && Math.abs(dy) <= slop;
                if (away > slop || (tap && settings.getStatusTouch())) {
                    openPanel();
                }
            }
            // Consuming ACTION_DOWN keeps the rest of the gesture, including ACTION_UP, coming to
            // this listener.
            return true;
        }
    }

    private void openPanel() {
        // A second swipe while the panel is open does nothing, so at most one panel window exists.
        if (panel != null) {
            return;
        }
        if (settings.getStatusVibration()) {
            ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(VIBRATE_MS);
        }
        panel = new FullScreenLayout(this);
        // The dark theme keeps the sliders readable on the panel's dark background.
        Context themed = new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault);
        // With attachToRoot true, inflate returns panel itself, so ll_panel is looked up inside
        // it.
        View content = LayoutInflater.from(themed).inflate(R.layout.panel, panel, true).findViewById(R.id.ll_panel);
        content.setBackground(panelBackground());
        // A tap outside the content or the back key closes the panel.
        panel.setOnClickListener(this);
        panel.setFocusableInTouchMode(true);
        panel.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The back key is consumed on both down and up, but only the up event closes the
                // panel, so one press closes it once.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    closePanel();
                }
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        // These views all route to onClick; the panel registered above has no entry in its switch
        // and falls to the default case.
        int[] buttons = {R.id.img_airplane, R.id.img_wifi, R.id.img_bluetooth, R.id.img_data, R.id.img_rotation,
                R.id.img_bother, R.id.img_flash, R.id.txt_auto, R.id.img_play};
        for (int id : buttons) {
            panel.findViewById(id).setOnClickListener(this);
        }
        quickSettings.setAirMode(image(R.id.img_airplane), this);
        quickSettings.getStatusWifi(image(R.id.img_wifi));
        quickSettings.setStatusBluetooth(image(R.id.img_bluetooth));
        quickSettings.checkMobileDataEnable(image(R.id.img_data));
        quickSettings.getStatusOrientation(image(R.id.img_rotation));
        quickSettings.getStatusBother(image(R.id.img_bother));
        quickSettings.getStatusFlashLight(image(R.id.img_flash));
        quickSettings.setAutoBrightness((TextView) panel.findViewById(R.id.txt_auto));
        xcbmsdfgbdc brightness = (xcbmsdfgbdc) panel.findViewById(R.id.sb_brightness);
        // The max is raised before the controller sets the progress, because SeekBar clamps
        // progress to its max, which defaults to 100; a brightness of 200 set first would be
        // stored as 100.
        brightness.setMax(255);
        quickSettings.getProgressBarBrightness(brightness, image(R.id.img_brightness));
        brightness.setOnSeekBarChangeListener(this);
        xcbmsdfgbdc volume = (xcbmsdfgbdc) panel.findViewById(R.id.sb_volume);
        quickSettings.getSeekbarVolumn(volume, image(R.id.img_volume));
        volume.setOnSeekBarChangeListener(this);
        AppItem[] apps = {settings.getItemAppDataMore1(), settings.getItemAppDataMore2(),
                settings.getItemAppDataMore3(), settings.getItemAppDataMore4()};
        for (int i = 0; i < apps.length; i++) {
            // The tag carries the AppItem that onClick hands to launchApp.
            image(APP_BUTTONS[i]).setTag(apps[i]);
            image(APP_BUTTONS[i]).setOnClickListener(this);
            try {
                // A package that cannot be found throws NameNotFoundException and gets the
                // placeholder icon instead.
                image(APP_BUTTONS[i]).setImageDrawable(getPackageManager().getApplicationIcon(apps[i].getmPacketName()));
            } catch (PackageManager.NameNotFoundException e) {
                image(APP_BUTTONS[i]).setImageResource(R.drawable.zvbfgqa);
            }
        }
        // Fills the music views from saved values, so the last known track shows as soon as the
        // panel opens.
        showMusic();
        // Flags 0 leave the panel focusable, unlike the handle, so the back key reaches its key
        // listener.
        windowManager.addView(panel, overlayParams(WindowManager.LayoutParams.MATCH_PARENT, 0));
        // Focus can only be taken once the view is attached to its window.
        panel.requestFocus();
    }

    private void closePanel() {
        if (panel != null) {
            windowManager.removeView(panel);
            // Clearing the field lets the next openPanel build a new panel and turns showMusic
            // into a no-op.
            panel = null;
        }
    }

    /**
     * Reads title, artist, cover and play state from the session of a media notification. Media
     * apps post their notification again on every change of track or state.
     */
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        // MediaSession and MediaController exist only from Lollipop on.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        MediaSession.Token token = sbn.getNotification().extras.getParcelable(Notification.EXTRA_MEDIA_SESSION);
        if (token == null) {
            // Notifications without a media session token are ignored.
            return;
        }
        // The controller is kept while the same session posts again and replaced when a different
        // session's notification arrives.
        if (mediaController == null || !token.equals(mediaController.getSessionToken())) {
            mediaController = new MediaController(this, token);
        }
        mediaKey = sbn.getKey();
        MediaMetadata metadata = mediaController.getMetadata();
        if (metadata != null) {
            // Stored in settings rather than drawn straight away, so a panel opened later still
            // shows the last track.
            settings.setSongName(metadata.getString(MediaMetadata.METADATA_KEY_TITLE));
            settings.setSingerName(metadata.getString(MediaMetadata.METADATA_KEY_ARTIST));
            settings.setBitmapImage(metadata.getBitmap(MediaMetadata.METADATA_KEY_ALBUM_ART));
        }
        PlaybackState state = mediaController.getPlaybackState();
        // Any state other than STATE_PLAYING, or no state at all, counts as paused.
        settings.setStatusPlay(state != null && state.getState() == PlaybackState.STATE_PLAYING);
        showMusic();
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        // Only the remembered media notification counts; the controller is kept, so play still
        // goes to that session.
        if (sbn.getKey().equals(mediaKey)) {
            settings.setStatusPlay(false);
            showMusic();
        }
    }

    private void showMusic() {
        if (panel == null) {
            return;
        }
        Bitmap cover = settings.getBitmapImage();
        // With no saved cover the bundled cover image is shown.
        if (cover != null) {
            image(R.id.img_cover).setImageBitmap(cover);
        } else {
            image(R.id.img_cover).setImageResource(R.drawable.cover);
        }
        ((TextView) panel.findViewById(R.id.txt_song)).setText(settings.getSongName());
        ((TextView) panel.findViewById(R.id.txt_singer)).setText(settings.getSingerName());
        image(R.id.img_play).setImageResource(settings.getStatusPlay() ? R.drawable.pause : R.drawable.play);
    }

    /**
     * Only valid while panel is non-null; every caller runs with the panel open.
     */
    private ImageView image(int id) {
        return (ImageView) panel.findViewById(id);
    }

    /**
     * 1 the wallpaper, 2 the default, 3 the wallpaper blurred, 4 the cropped photo; a wallpaper or
     * photo that can't be read gives the default.
     */
    private Drawable panelBackground() {
        int index = settings.getIndexBackground();
        try {
            // Index 4 reads the saved content URI of the cropped photo.
            if (index == 4) {
                Bitmap photo = BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(settings.getPathBgr())));
                return new BitmapDrawable(getResources(), photo);
            }
            // The wallpaper is fetched only for indexes 1 and 3.
            Drawable wallpaper = index == 1 || index == 3 ? WallpaperManager.getInstance(this).getDrawable() : null;
            if (index == 3 && wallpaper != null) {
                // Math.max guards against an intrinsic size of -1 and against sides under 16.
                // Example: a 1080 by 1920 wallpaper is drawn at 67 by 120 and then scaled back up
                // with filtering, which blurs it.
                int width = Math.max(wallpaper.getIntrinsicWidth(), 1);
                int height = Math.max(wallpaper.getIntrinsicHeight(), 1);
                Bitmap small = Bitmap.createBitmap(Math.max(width / 16, 1), Math.max(height / 16, 1), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(small);
                wallpaper.setBounds(0, 0, small.getWidth(), small.getHeight());
                wallpaper.draw(canvas);
                return new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(small, width, height, true));
            }
            // Index 1 returns the wallpaper unchanged; index 2, or any other value, falls through
            // to the default colour.
            if (wallpaper != null) {
                return wallpaper;
            }
        } catch (Exception e) {
            // no photo or wallpaper that this app may read
        }
        return new ColorDrawable(DEFAULT_BACKGROUND);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_airplane:
                quickSettings.setFlightMode(this);
                quickSettings.setAirMode((ImageView) v, this);
                break;
            case R.id.img_wifi:
                quickSettings.wifisettingMode((ImageView) v);
                break;
            case R.id.img_bluetooth:
                quickSettings.bluetoothSettingMode((ImageView) v);
                break;
            case R.id.img_data:
                quickSettings.dataMobile();
                break;
            case R.id.img_rotation:
                quickSettings.ScreenSettingOrtation((ImageView) v);
                break;
            case R.id.img_bother:
                quickSettings.setupBother((ImageView) v);
                break;
            case R.id.img_flash:
                quickSettings.checkflashsystem();
                quickSettings.getCamera();
                quickSettings.checkflash((ImageView) v);
                break;
            case R.id.txt_auto:
                quickSettings.settingAutoBrightness((TextView) v);
                break;
            case R.id.img_play:
                // Without a media session there is nothing to control, and the tap does nothing.
                if (mediaController != null) {
                    if (settings.getStatusPlay()) {
                        mediaController.getTransportControls().pause();
                    } else {
                        mediaController.getTransportControls().play();
                    }
                    // The stored state flips at once so the icon answers the tap; the next posted
                    // media notification overwrites it with the real state.
                    settings.setStatusPlay(!settings.getStatusPlay());
                    showMusic();
                }
                break;
            case R.id.img_app1:
            case R.id.img_app2:
            case R.id.img_app3:
            case R.id.img_app4:
                launchApp((AppItem) v.getTag());
                break;
            // Any other clicked view, meaning the panel area outside its content, closes the
            // panel.
            default:
                closePanel();
                break;
        }
    }

    /**
     * A saved app is launched; an empty slot opens the favourites screen.
     */
    private void launchApp(AppItem app) {
        // Null when the package has no launcher activity or cannot be found, and then the
        // favourites screen opens instead.
        Intent launch = getPackageManager().getLaunchIntentForPackage(app.getmPacketName());
        if (launch == null) {
            launch = new Intent(this, FavoriteActivity.class);
        }
        // Required because the activity is started from a service, which has no task of its own.
        launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(launch);
        // Closed after the start so the launched screen is not covered by the overlay.
        closePanel();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Ignoring changes not made by the user keeps the progress set while the panel opens from
        // being written back.
        if (!fromUser) {
            return;
        }
        if (seekBar.getId() == R.id.sb_brightness) {
            quickSettings.setBrightness(progress, image(R.id.img_brightness));
        } else {
            quickSettings.setVolume(progress, image(R.id.img_volume));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    private void showNotification(boolean show) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (show) {
            // Ongoing, so the user cannot swipe it away; posting again under the same ID replaces
            // the earlier one.
            manager.notify(NOTIFICATION_ID, new Notification.Builder(this)
                    .setSmallIcon(android.R.drawable.ic_menu_preferences)
                    .setContentTitle(getString(R.string.app_name))
                    .setOngoing(true)
                    .build());
        } else {
            manager.cancel(NOTIFICATION_ID);
        }
    }
}
