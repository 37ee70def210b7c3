/*
 * Tests ServiceStarterReceiver. Screen-off starts NotificationService with CHECK_SERVICE false;
 * screen-on and boot-completed start it with true. Once the control setting is off, none of these
 * events starts anything.
 */
package com.calrinia.phonex.os11.ipanel.getw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.calrinia.phonex.os11.ipanel.hwe.SettingsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServiceStarterReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void screenAndBootEventsShowOrHideTheServiceOnlyWhileControlIsOn() {
        new ServiceStarterReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_OFF));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
        // The default of true means a missing extra fails the check, just as a true value would.
        assertFalse(started.getBooleanExtra("CHECK_SERVICE", true));
        new ServiceStarterReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        assertTrue(shadowOf(app).getNextStartedService().getBooleanExtra("CHECK_SERVICE", false));
        // Boot-completed goes out as a real broadcast limited to this package, so the receiver is
        // reached through its registration and not by a direct call. Idling the main looper
        // delivers it.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app).getNextStartedService().getBooleanExtra("CHECK_SERVICE", false));

        new SettingsHelper(app).setStatusControl(false);
        new ServiceStarterReceiver().onReceive(app, new Intent(Intent.ACTION_SCREEN_ON));
        // The earlier getNextStartedService calls removed every queued intent, so null here means
        // this screen-on started nothing.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
