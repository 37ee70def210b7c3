/*
 * Robolectric tests for the main settings screen. Each test saves settings, builds a fully set-up
 * MainActivity, and clicks its rows, switches, menu and dialogs. The test checks the saved
 * settings and the services, activities, toasts and dialogs that result. Row clicks flip the
 * switch and the saved value together. The background choice is saved as an index, and the photo
 * path goes through pick, then crop, then save.
 */
package com.calrinia.phonex.os11.ipanel.hwe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrinia.phonex.os11.ipanel.R;
import com.calrinia.phonex.os11.ipanel.getw.ColorSettingsActivity;
import com.calrinia.phonex.os11.ipanel.getw.NotificationService;
import com.calrinia.phonex.os11.ipanel.mncv.FavoriteActivity;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;

import company.librate.DialogFiveStars;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SettingsHelper settings = new SettingsHelper(app);

    /**
     * setup() takes the activity through create, start and resume, so its views and listeners are
     * in place before any click.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static boolean checked(MainActivity main, int id) {
        return ((SwitchCompat) main.findViewById(id)).isChecked();
    }

    @Test
    public void settingsScreenShowsSavedSwitchesAndToolbar() {
        settings.setStatusControl(false);
        settings.setStatusVibration(true);
        settings.setStatusTouch(false);
        MainActivity main = start();
        assertTrue(main.getSupportActionBar() != null);
        assertFalse(checked(main, R.id.sw_control));
        assertTrue(checked(main, R.id.sw_vibration));
        assertFalse(checked(main, R.id.sw_touch));
        // Show notification was never set here, so its switch shows the default of on.
        assertTrue(checked(main, R.id.sw_noti));
    }

    @Test
    public void controlOnAsksForListenerAccessAndStartsServiceOffStopsIt() {
        settings.setStatusControl(false);
        MainActivity main = start();
        // Clicking the row turns control on and starts the service. Because no notification
        // listener access is granted yet, it also shows a dialog asking for it.
        main.findViewById(R.id.rl_control).performClick();
        assertTrue(settings.getStatusControl());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // A click on the switch itself turns control off again and stops the service.
        main.findViewById(R.id.sw_control).performClick();
        assertFalse(settings.getStatusControl());
        assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        ShadowAlertDialog.reset();
        // A listener entry that starts with this app's package name counts as access granted.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", app.getPackageName() + "/x");
        main.findViewById(R.id.rl_control).performClick();
        // reset() cleared the earlier dialog, so null means this second turn-on showed none.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void toggleRowsSaveAndShowNotificationReachesRunningService() {
        MainActivity main = start();
        main.findViewById(R.id.rl_vibration).performClick();
        main.findViewById(R.id.rl_touch).performClick();
        assertTrue(settings.getStatusVibration() && checked(main, R.id.sw_vibration));
        // Each row click flips its setting from the default: vibration goes from off to on, and
        // touch goes from on to off.
        assertFalse(settings.getStatusTouch() || checked(main, R.id.sw_touch));

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new android.content.ComponentName(app, NotificationService.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        shadowOf(app).clearStartedServices();
        // With the service listed as running, switching the notification off sends the same
        // ACCESS_SHOW_NOTI and PUT_SHOW_NOTI false command that the service test handles.
        main.findViewById(R.id.rl_noti).performClick();
        assertFalse(settings.getStatusShowNoti());
        Intent pushed = shadowOf(app).getNextStartedService();
        assertTrue(pushed.hasExtra("ACCESS_SHOW_NOTI"));
        assertFalse(pushed.getBooleanExtra("PUT_SHOW_NOTI", true));
    }

    @Test
    public void rowsOpenTheirScreens() {
        MainActivity main = start();
        ShadowActivity shadow = shadowOf(main);
        main.findViewById(R.id.rl_size).performClick();
        assertEquals(ColorSettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.rl_favo).performClick();
        assertEquals(FavoriteActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.rl_music_control).performClick();
        // The music-control row opens the system notification-listener settings, not a screen of
        // this app.
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadow.getNextStartedActivity().getAction());
    }

    @Test
    public void backgroundDialogSavesChoiceAndPhotoIsCroppedThenSaved() {
        MainActivity main = start();
        int[] radios = {R.id.rd_wallpaper, R.id.rd_default, R.id.rd_blur};
        for (int i = 0; i < radios.length; i++) {
            main.findViewById(R.id.rl_bgr).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(radios[i]).performClick();
            // The radios save background indexes 1, 2 and 3 for wallpaper, default and blur, and
            // each choice closes the dialog.
            assertEquals(i + 1, settings.getIndexBackground());
            assertFalse(dialog.isShowing());
        }
        main.findViewById(R.id.rl_bgr).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rd_photo).performClick();
        ShadowActivity shadow = shadowOf(main);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        // Choosing a photo first starts the image picker, with the crop library's pick request
        // code.
        assertEquals(Crop.REQUEST_PICK, pick.requestCode);

        shadow.receiveResult(pick.intent, MainActivity.RESULT_OK, new Intent().setData(Uri.parse("content://images/1")));
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        // The picked image's Uri is passed on to the crop screen.
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());

        Uri output = Uri.parse("file:///sdcard/BgrImage1");
        shadow.receiveResult(crop.intent, Crop.RESULT_ERROR, new Intent());
        // A failed crop keeps the last saved index, 3 from the blur radio, and shows a toast.
        assertEquals(3, settings.getIndexBackground());
        assertEquals("Change Fail, Try Again.", ShadowToast.getTextOfLatestToast());
        // Only a successful crop saves index 4 and the Uri taken from the result's EXTRA_OUTPUT.
        shadow.receiveResult(crop.intent, MainActivity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, output));
        assertEquals(4, settings.getIndexBackground());
        assertEquals(output.toString(), settings.getPathBgr());
    }

    @Test
    public void menuOpensClosesAndItsRowsAct() {
        MainActivity main = start();
        // The menu starts hidden, and the hamburger view opens it.
        assertFalse(main.findViewById(R.id.more_app).isShown());
        main.findViewById(R.id.content_hamburger).performClick();
        assertTrue(main.findViewById(R.id.more_app).isShown());
        TextView label = (TextView) ((ViewGroup) main.findViewById(R.id.more_app)).getChildAt(0);
        assertEquals("fonts/canaro_extra_bold.otf", shadowOf(label.getTypeface()).getFontDescription().getFamilyName());
        main.findViewById(R.id.more_app).performClick();
        assertEquals("Server Update, Try Again", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.policy).performClick();
        assertEquals("https", shadowOf(main).getNextStartedActivity().getData().getScheme());
        main.findViewById(R.id.rate_app).performClick();
        // Rating first tries a market: link.
        assertEquals("market", shadowOf(main).getNextStartedActivity().getData().getScheme());

        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName()));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        // With checkActivities on, starting an intent that nothing resolves throws. The market
        // link now has no handler and only the web URL does, so this tap must end on the store web
        // page.
        shadowOf(app).checkActivities(true);
        main.findViewById(R.id.rate_app).performClick();
        assertEquals(web.getData(), shadowOf(main).getNextStartedActivity().getData());

        main.findViewById(R.id.guillotine_hamburger).performClick();
        assertFalse(main.findViewById(R.id.more_app).isShown());
    }

    @Test
    public void backShowsRatingDialogWhileUnrated() {
        MainActivity main = start();
        main.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog() instanceof DialogFiveStars);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // While the app is unrated, back shows the rating dialog instead of finishing.
        assertFalse(main.isFinishing());
    }
}
