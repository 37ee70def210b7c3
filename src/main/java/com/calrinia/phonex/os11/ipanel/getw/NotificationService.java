package com.calrinia.phonex.os11.ipanel.getw;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.service.notification.NotificationListenerService;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.calrinia.phonex.os11.ipanel.R;
import com.calrinia.phonex.os11.ipanel.hwe.SettingsHelper;
import com.calrinia.phonex.os11.ipanel.mncv.vmnmsd;
import com.calrinia.phonex.os11.ipanel.vbe.xcbndfjn;
import com.calrinia.phonex.os11.ipanel.vbe.xcmnmsdfgwe;

/**
 * The control centre: keeps the handle on a screen edge as an overlay window, drawn from the saved
 * view settings, and an ongoing notification while Show-notification is on.
 */
public class NotificationService extends NotificationListenerService {
    private static final int NOTIFICATION_ID = 1;
    private static final int HANDLE_THICKNESS_DP = 10;
    private SettingsHelper settings;
    private WindowManager windowManager;
    private RelativeLayout handleLayout;
    private ServiceStarterReceiver screenReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        settings = new SettingsHelper(this);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        addHandle();
        // Screen on and off can't be declared in the manifest, so the service listens for them.
        screenReceiver = new ServiceStarterReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(screenReceiver, filter);
        showNotification(settings.getStatusShowNoti());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.hasExtra(xcbndfjn.CHECK_SERVICE)) {
                boolean show = intent.getBooleanExtra(xcbndfjn.CHECK_SERVICE, true);
                handleLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            }
            if (intent.hasExtra(xcbndfjn.CHANGE_POSITION) || intent.hasExtra(xcbndfjn.CHANGE_SIZE)
                    || intent.hasExtra(xcbndfjn.TEMPERATURE_VIEW) || intent.hasExtra(xcbndfjn.INTENSITY_VIEW)) {
                windowManager.removeView(handleLayout);
                addHandle();
            }
            if (intent.hasExtra(xcbndfjn.ACCESS_SHOW_NOTI)) {
                showNotification(intent.getBooleanExtra(xcbndfjn.PUT_SHOW_NOTI, true));
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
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
        int length = (int) (settings.getSizeView() * density);
        int thickness = (int) (HANDLE_THICKNESS_DP * density);
        View handle = new View(this);
        handle.setBackgroundColor(ColorSettingsActivity.getcolor(getResources(), settings.getTemperature()));
        handle.setAlpha((100 - settings.getIntensity()) / 100f);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        if (position == 2) {
            handleLayout = new xcmnmsdfgwe(this);
            handleLayout.addView(handle, new RelativeLayout.LayoutParams(length, thickness));
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        } else {
            handleLayout = new vmnmsd(this);
            handleLayout.addView(handle, new RelativeLayout.LayoutParams(thickness, length));
            params.gravity = (position == 1 ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL;
        }
        windowManager.addView(handleLayout, params);
    }

    private void showNotification(boolean show) {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (show) {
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
