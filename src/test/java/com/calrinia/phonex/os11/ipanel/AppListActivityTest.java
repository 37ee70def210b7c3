/*
 * Checks AppListActivity under Robolectric against a shadow package manager filled with launcher
 * apps. The test installs com.zed twice, with two launcher activities, plus two other apps,
 * presets the third favourite slot to Beta and opens the list for that slot. It then checks that
 * each package is listed once in the expected order, that the saved app's radio starts checked,
 * that tapping another row saves it and moves the check, and that back ends the screen with
 * RESULT_OK. installLauncherApp is public and static so other tests can install apps the same way.
 */
package com.calrinia.phonex.os11.ipanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calrinia.phonex.os11.ipanel.getw.AppItem;
import com.calrinia.phonex.os11.ipanel.hwe.SettingsHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AppListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Installs a launcher app; an app with two launcher activities is installed twice. */
    public static void installLauncherApp(String packageName, String label, String activity) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        packageInfo.applicationInfo = new ApplicationInfo();
        packageInfo.applicationInfo.packageName = packageName;
        packageInfo.applicationInfo.nonLocalizedLabel = label;
        // Every call works on the shared application's package manager, so installs add up within
        // one test.
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.installPackage(packageInfo);
        packageManager.setApplicationIcon(packageName, new ColorDrawable(Color.GREEN));
        ComponentName component = new ComponentName(packageName, activity);
        // Adding a component to an already installed package lets one app gain a second launcher
        // activity.
        packageManager.addActivityIfNotPresent(component);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(component, launcher);
    }

    @Test
    public void listsAppsOnceSortedAfterNonAppAndSavesTheTappedOneToItsSlot() {
        installLauncherApp("com.zed", "Zed", "Main");
        // The second launcher activity of com.zed must not produce a second row.
        installLauncherApp("com.zed", "Zed", "Second");
        installLauncherApp("com.alpha", "alpha", "Main");
        installLauncherApp("com.beta", "Beta", "Main");
        // Slot 3 is preset to Beta so its row should start checked.
        new SettingsHelper(app).setItemAppDataMore3(new AppItem(false, "com.beta", "Beta", 0));
        // AsyncTask work runs inline on the calling thread instead of in the background.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity activity = Robolectric.buildActivity(AppListActivity.class,
                new Intent(app, AppListActivity.class).putExtra("EXTRA_POS", 2)).setup().get();
        // Runs all posted main-thread work so the adapter is filled before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) activity.findViewById(R.id.lv_item_add);
        ListAdapter adapter = list.getAdapter();

        StringBuilder names = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.append(((TextView) adapter.getView(i, null, list).findViewById(R.id.cb_item)).getText()).append('|');
        }
        // NON APP comes first, then labels in plain character order, so uppercase B (66) and Z
        // (90) come before lowercase a (97); any Control Center row is cut out first so it cannot
        // affect the comparison.
        assertEquals("NON APP|Beta|Zed|alpha|", names.toString().replace("Control Center|", ""));
        // Row 1 is Beta, the app saved in the slot.
        assertTrue(((RadioButton) adapter.getView(1, null, list).findViewById(R.id.cb_item)).isChecked());

        // Row 2 is Zed; tapping its radio should save it to slot 3 and uncheck Beta.
        adapter.getView(2, null, list).findViewById(R.id.cb_item).performClick();
        AppItem saved = new SettingsHelper(app).getItemAppDataMore3();
        assertEquals(((AppItem) adapter.getItem(2)).getmPacketName(), saved.getmPacketName());
        assertFalse(((RadioButton) adapter.getView(1, null, list).findViewById(R.id.cb_item)).isChecked());

        activity.onBackPressed();
        // The caller gets RESULT_OK and the screen is finishing after back.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
