/*
 * Tests the favourites screen. An empty slot shows "NON APP", and tapping a slot opens the app
 * list for result with that slot's zero-based position. When that result comes back, the labels
 * are re-read from the saved slots.
 */
package com.calrinia.phonex.os11.ipanel.mncv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.calrinia.phonex.os11.ipanel.AppListActivity;
import com.calrinia.phonex.os11.ipanel.AppListActivityTest;
import com.calrinia.phonex.os11.ipanel.R;
import com.calrinia.phonex.os11.ipanel.getw.AppItem;
import com.calrinia.phonex.os11.ipanel.hwe.SettingsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FavoriteActivityTest {
    @Test
    public void slotsShowSavedAppsAndOpenTheAppListForTheirSlot() {
        AppListActivityTest.installLauncherApp("com.zed", "Zed", "Main");
        FavoriteActivity activity = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        assertEquals("NON APP", ((TextView) activity.findViewById(R.id.txt_app4)).getText().toString());

        activity.findViewById(R.id.ll_app3).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AppListActivity.class.getName(), started.intent.getComponent().getClassName());
        // The third slot is sent as EXTRA_POS 2, so positions count from zero.
        assertEquals(2, started.intent.getIntExtra("EXTRA_POS", -1));

        new SettingsHelper(RuntimeEnvironment.getApplication()).setItemAppDataMore4(new AppItem(false, "com.zed", "Zed", 0));
        // The result carries no data, so the new label can only come from the slot saved in the
        // settings just before.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertEquals("Zed", ((TextView) activity.findViewById(R.id.txt_app4)).getText().toString());
    }
}
