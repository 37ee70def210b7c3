/*
 * Robolectric tests for the colour settings screen. Each test builds the activity, moves its
 * DiscreteSeekBars or clicks its position radio buttons, and checks the result. What the activity
 * saved is read back through a SettingsHelper on the same Application. The labels and preview
 * views are read from the activity itself. The second test makes NotificationService appear to be
 * running and then checks which command extras the activity sends to it.
 */
package com.calrinia.phonex.os11.ipanel.getw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.calrinia.phonex.os11.ipanel.R;
import com.calrinia.phonex.os11.ipanel.hwe.SettingsHelper;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class ColorSettingsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A separate helper over the same Application is how the test sees the values the activity
     * stored.
     */
    private final SettingsHelper settings = new SettingsHelper(app);

    @Test
    public void eachControlSavesItsValueAndUpdatesItsPreview() {
        ColorSettingsActivity activity = Robolectric.buildActivity(ColorSettingsActivity.class).setup().get();
        TextView temperatureLabel = (TextView) activity.findViewById(R.id.txt_temperature);

        ((DiscreteSeekBar) activity.findViewById(R.id.dsb_temperature)).setProgress(0);
        // Temperature 0 is saved as-is, and the label and preview use the colour #ff5000. The
        // preview colour 0xFFFF5000 is that value with full alpha.
        assertEquals(0, settings.getTemperature());
        assertEquals("#ff5000 rela", temperatureLabel.getText().toString());
        assertEquals(0xFFFF5000, ((ColorDrawable) activity.findViewById(R.id.profile_image_temperature).getBackground()).getColor());
        ((DiscreteSeekBar) activity.findViewById(R.id.dsb_temperature)).setProgress(61);
        assertTrue(temperatureLabel.getText().toString().endsWith(" Ene"));

        ((DiscreteSeekBar) activity.findViewById(R.id.dsb_intensity)).setProgress(25);
        assertEquals(25, settings.getIntensity());
        assertEquals("25%", ((TextView) activity.findViewById(R.id.txt_intensity)).getText().toString());
        // The preview's alpha is 1 − intensity/100, so 25 gives 1 − 0.25 = 0.75.
        assertEquals(0.75f, activity.findViewById(R.id.profile_image_intensity).getAlpha(), 0.001f);

        ((DiscreteSeekBar) activity.findViewById(R.id.dsb_size)).setProgress(500);
        // Asking for progress 500 leaves 200 in the settings, so an out-of-range size never
        // reaches storage as given.
        assertEquals(200, settings.getSizeView());

        int[] radios = {R.id.rd_left, R.id.rd_right, R.id.rd_bottom};
        // The loop runs from the last radio to the first, so each click picks a button other than
        // the one clicked before. The saved index is the button's place in the array: left 0,
        // right 1, bottom 2.
        for (int i = radios.length - 1; i >= 0; i--) {
            activity.findViewById(radios[i]).performClick();
            assertEquals(i, settings.getIndexPosition());
        }
    }

    @Test
    public void changesArePushedToARunningService() {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, NotificationService.class);
        // Listing NotificationService among the running services is what makes the activity push
        // changes to it.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        ColorSettingsActivity activity = Robolectric.buildActivity(ColorSettingsActivity.class).setup().get();
        // Clearing the services started during setup makes each getNextStartedService below return
        // the intent caused by the control just changed.
        shadowOf(app).clearStartedServices();
        ((DiscreteSeekBar) activity.findViewById(R.id.dsb_size)).setProgress(120);
        assertTrue(shadowOf(app).getNextStartedService().hasExtra("CHANGE_SIZE"));
        activity.findViewById(R.id.rd_left).performClick();
        assertTrue(shadowOf(app).getNextStartedService().hasExtra("CHANGE_POSITION"));
    }
}
