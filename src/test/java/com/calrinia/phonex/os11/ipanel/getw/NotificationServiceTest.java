package com.calrinia.phonex.os11.ipanel.getw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SettingsHelper settings = new SettingsHelper(app);

    static List<View> windows(NotificationService service) {
        ShadowWindowManagerImpl windowManager = Shadow.extract(service.getSystemService(WindowManager.class));
        return windowManager.getViews();
    }

    private static void send(ServiceController<NotificationService> controller, Intent intent) {
        controller.withIntent(intent).startCommand(0, 1);
    }

    @Test
    public void handleFollowsSavedSettingsAndUpdates() {
        settings.setIndexPosition(0);
        ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class).create();
        NotificationService service = controller.get();
        View handle = windows(service).get(0);
        assertEquals(Gravity.LEFT | Gravity.CENTER_VERTICAL, ((WindowManager.LayoutParams) handle.getLayoutParams()).gravity);

        settings.setIndexPosition(2);
        send(controller, new Intent().putExtra("CHANGE_POSITION", "CHANGE_POSITION"));
        assertEquals(1, windows(service).size());
        handle = windows(service).get(0);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((WindowManager.LayoutParams) handle.getLayoutParams()).gravity);

        settings.setSizeView(180);
        settings.setTemperature(0);
        settings.setIntensity(25);
        send(controller, new Intent().putExtra("CHANGE_SIZE", "CHANGE_SIZE"));
        View bar = ((ViewGroup) windows(service).get(0)).getChildAt(0);
        assertEquals((int) (180 * app.getResources().getDisplayMetrics().density), bar.getLayoutParams().width);
        assertEquals(0xFFFF5000, ((ColorDrawable) bar.getBackground()).getColor());
        assertEquals(0.75f, bar.getAlpha(), 0.001f);

        send(controller, new Intent().putExtra("CHECK_SERVICE", false));
        assertEquals(View.GONE, windows(service).get(0).getVisibility());
        send(controller, new Intent().putExtra("CHECK_SERVICE", true));
        assertEquals(View.VISIBLE, windows(service).get(0).getVisibility());

        controller.destroy();
        assertEquals(0, windows(service).size());
    }

    @Test
    public void ongoingNotificationFollowsShowNotification() {
        ServiceController<NotificationService> controller = Robolectric.buildService(NotificationService.class).create();
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertEquals(1, shadowOf(manager).size());
        send(controller, new Intent().putExtra("ACCESS_SHOW_NOTI", "ACCESS_SHOW_NOTI").putExtra("PUT_SHOW_NOTI", false));
        assertEquals(0, shadowOf(manager).size());
    }

    @Test
    public void screenOffReachesTheRegisteredReceiver() {
        Robolectric.buildService(NotificationService.class).create();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shadowOf(app).getNextStartedService().getBooleanExtra("CHECK_SERVICE", true));
    }
}
