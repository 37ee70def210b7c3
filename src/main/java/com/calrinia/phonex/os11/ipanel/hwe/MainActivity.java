/*
 * Drives the settings screen. onCreate inflates the layout, initView binds the switches and rows
 * with this activity as their listener, and initData builds the sliding menu and restores switch
 * states from SettingsHelper. Switch changes go through onCheckedChanged, which saves each value
 * and, for the control switch, starts or stops NotificationService. Row clicks in onClick either
 * flip a switch or open another screen. The background dialog either saves a chosen index directly
 * or, for a photo, starts a pick and then a square crop, whose results come back through
 * onActivityResult before the index is saved.
 */
package com.calrinia.phonex.os11.ipanel.hwe;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calrinia.phonex.os11.ipanel.R;
import com.calrinia.phonex.os11.ipanel.getw.NotificationService;
import com.calrinia.phonex.os11.ipanel.getw.ColorSettingsActivity;
import com.calrinia.phonex.os11.ipanel.mncv.FavoriteActivity;
import com.calrinia.phonex.os11.ipanel.vbe.xcbndfjn;
import com.flurry.android.FlurryAgent;
import com.name.pac.Fin;
import com.soundcloud.android.crop.Crop;
import com.yalantis.guillotine.animation.GuillotineAnimation;

import company.librate.DialogFiveStars;

import java.io.File;
import java.util.Calendar;

public class MainActivity extends AppCompatActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    public void Deocare(View view) {
    }

    /**
     * Delay in milliseconds before the menu animation starts, passed to setStartDelay in initData.
     */
    private static final long RIPPLE_DURATION = 250;
    private FrameLayout root;
    private Toolbar toolbar;
    private SwitchCompat sw_control, sw_vibration, sw_touch, sw_noti;
    private LinearLayout ll_customize, ll_control;
    private GuillotineAnimation guillotineAnimation;
    private ImageView contentHamburger;
    /**
     * Created in onCreate before initView and initData, which both depend on it; all switch and
     * background state is saved through it.
     */
    private SettingsHelper settingsHelper;
    /**
     * Reused by onClick for the rl_size and rl_music_control cases; the other cases build their
     * own Intent.
     */
    private Intent intent;
    private RelativeLayout rl_size, rl_color, rl_pos, rl_music_control, rl_bgr, rl_vibration, rl_control, rl_touch, rl_noti, rl_favo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    // Flurry is initialized and Fin.bit is called before super.onCreate, so both run before any
    // view exists.
    FlurryAgent.init(this,"YOUR_FLURRY_API_KEY");
    Fin.bit(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zxvbqafvsxv);
        settingsHelper =new SettingsHelper(this);
        // initView must run before initData, because initData uses root, toolbar, contentHamburger
        // and the switches that initView looks up. Since the checked-change listeners are attached
        // first, restoring switch states in initData also goes through onCheckedChanged.
        initView();
        initData();
    }

    private void initData() {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // Clears the title text the action bar would otherwise show.
            getSupportActionBar().setTitle(null);
        }
        // The menu is inflated without a parent and added to root so it sits over the content; the
        // builder animates it from contentHamburger and starts it closed.
        View guillotineMenu = LayoutInflater.from(this).inflate(R.layout.jhafasczx, null);
        root.addView(guillotineMenu);
        guillotineAnimation = new GuillotineAnimation.GuillotineBuilder(guillotineMenu,
                guillotineMenu.findViewById(R.id.guillotine_hamburger), contentHamburger)
                .setStartDelay(RIPPLE_DURATION)
                .setActionBarViewForAnimation(toolbar)
                .setClosedOnStart(true)
                .build();
        LinearLayout profile_group = (LinearLayout) guillotineMenu.findViewById(R.id.profile_group);
        profile_group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The profile entry just closes the menu and opens nothing.
                guillotineAnimation.close();
            }
        });
        LinearLayout more_app = (LinearLayout) guillotineMenu.findViewById(R.id.more_app);
        more_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(MainActivity.this, "Server Update, Try Again", Toast.LENGTH_SHORT).show();
            }
        });
        LinearLayout policy = (LinearLayout) guillotineMenu.findViewById(R.id.policy);
        policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the policy page in whatever app handles ACTION_VIEW for web URIs.
                Uri uri = Uri.parse("https://policy.example/privacy");
                Intent intentPolicy = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intentPolicy);
            }
        });
        LinearLayout rate_app = (LinearLayout) guillotineMenu.findViewById(R.id.rate_app);
        rate_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries the market: scheme first; if no app can handle it, the catch falls back to
                // the web store listing for the same package name.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });

        // setChecked fires onCheckedChanged only when the value differs from the inflated state.
        // For example, a stored true on a switch inflated unchecked re-saves true, and for
        // sw_control it runs checkControlService(true), which may show the permission dialog at
        // launch.
        sw_control.setChecked(settingsHelper.getStatusControl());
        sw_vibration.setChecked(settingsHelper.getStatusVibration());
        sw_touch.setChecked(settingsHelper.getStatusTouch());
        sw_noti.setChecked(settingsHelper.getStatusShowNoti());
    }



    @Override
    public void onBackPressed() {
        // While isRate() returns false, the rating dialog is shown and super.onBackPressed is
        // skipped, so Back does not leave the activity; once it returns true, Back behaves
        // normally.
        DialogFiveStars fiveStarsDialog = new DialogFiveStars(MainActivity.this,"feedback@mail.example");
        if (!fiveStarsDialog.isRate()){
            fiveStarsDialog.show();
        }else {

        super.onBackPressed();
    }
    }

    /**
     * Looks up each view by id and registers this activity as the checked-change listener of four
     * switches and the click listener of ten rows. A missing id gives a null view, and the
     * listener call on it throws.
     */
    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        root = (FrameLayout) findViewById(R.id.root);
        contentHamburger = (ImageView) findViewById(R.id.content_hamburger);
        ll_control = (LinearLayout) findViewById(R.id.ll_control);
        sw_control = (SwitchCompat) findViewById(R.id.sw_control);
        rl_favo = (RelativeLayout) findViewById(R.id.rl_favo);
        sw_vibration = (SwitchCompat) findViewById(R.id.sw_vibration);
        sw_touch = (SwitchCompat) findViewById(R.id.sw_touch);
        sw_noti = (SwitchCompat) findViewById(R.id.sw_noti);



        rl_size = (RelativeLayout) findViewById(R.id.rl_size);
        rl_color = (RelativeLayout) findViewById(R.id.rl_color);
        rl_pos = (RelativeLayout) findViewById(R.id.rl_pos);
        rl_music_control = (RelativeLayout) findViewById(R.id.rl_music_control);
        rl_bgr = (RelativeLayout) findViewById(R.id.rl_bgr);
        rl_control = (RelativeLayout) findViewById(R.id.rl_control);
        rl_vibration = (RelativeLayout) findViewById(R.id.rl_vibration);
        rl_touch = (RelativeLayout) findViewById(R.id.rl_touch);
        rl_noti = (RelativeLayout) findViewById(R.id.rl_noti);

        sw_control.setOnCheckedChangeListener(this);
        sw_vibration.setOnCheckedChangeListener(this);
        sw_touch.setOnCheckedChangeListener(this);
        sw_noti.setOnCheckedChangeListener(this);
        rl_size.setOnClickListener(this);
        rl_color.setOnClickListener(this);
        rl_pos.setOnClickListener(this);
        rl_music_control.setOnClickListener(this);
        rl_bgr.setOnClickListener(this);
        rl_vibration.setOnClickListener(this);
        rl_touch.setOnClickListener(this);
        rl_noti.setOnClickListener(this);
        rl_favo.setOnClickListener(this);
        rl_control.setOnClickListener(this);

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Dispatches on the switch id: vibration and touch only save their value, while control
        // and noti also act on NotificationService.
        switch (compoundButton.getId()) {
            case R.id.sw_control:
                checkControlService(isChecked);
                break;
            case R.id.sw_vibration:
                settingsHelper.setStatusVibration(isChecked);
                break;
            case R.id.sw_touch:
                settingsHelper.setStatusTouch(isChecked);
                break;
            case R.id.sw_noti:
                settingsHelper.setStatusShowNoti(isChecked);
                // The new noti value reaches the service only if it is already running, as
                // startService extras; otherwise only the saved preference changes.
                if (xcbndfjn.isMyServiceRunning(this, NotificationService.class)) {
                    Intent intent = new Intent(this, NotificationService.class);
                    intent.putExtra(xcbndfjn.PUT_SHOW_NOTI, isChecked);
                    intent.putExtra(xcbndfjn.ACCESS_SHOW_NOTI, xcbndfjn.ACCESS_SHOW_NOTI);
                    startService(intent);
                }
                break;
        }
    }

    private void checkControlService(boolean check) {
        // The preference is saved before any service call, so it matches the switch even if a
        // later call throws.
        settingsHelper.setStatusControl(check);
        if (check) {
            // showDialog returns at once without waiting for the user, so the service start below
            // runs whether or not listener access is granted.
            if (!checkNotificationAccessPermission()) {
                showDialog();
            }
            // The running check avoids sending a repeat start command to a service that is already
            // up.
            if (!xcbndfjn.isMyServiceRunning(this, NotificationService.class)) {
                startService(new Intent(this, NotificationService.class));
            }
        } else {
            stopService(new Intent(this, NotificationService.class));
        }
    }

    // True if this app is among the enabled notification listeners
    private boolean checkNotificationAccessPermission() {
        // Settings.Secure.getString returns null when the setting was never written, hence the
        // null check before contains.
        return Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners") != null
                && Settings.Secure.getString(getContentResolver(), "enabled_notification_listeners").contains(getApplicationContext().getPackageName());
    }

    private void showDialog() {
        AlertDialog.Builder builder;
        // On API 21 and above the dialog uses the platform Material alert theme; older versions
        // use the activity's theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this);
        }
        builder.setTitle("Notification Listener Service")
                .setMessage("For the app to work you need to enable the Notification Listener Service. Enable it now?")
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system notification access screen by its action string; the
                        // NEW_TASK flag lets it start in its own task.
                        Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_control:
                // Rows flip the switch from the stored value rather than from the switch itself.
                // The resulting setChecked fires onCheckedChanged, which does the saving and
                // service work, so rows and switches share one path.
                sw_control.setChecked(!settingsHelper.getStatusControl());
                break;
            case R.id.rl_size:
                // rl_size, rl_color and rl_pos all open ColorSettingsActivity with the same enter
                // and exit animations.
                intent = new Intent(this, ColorSettingsActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.nfseddzsx, R.anim.sdwev);
                break;
            case R.id.rl_color:
                startActivity(new Intent(this, ColorSettingsActivity.class));
                overridePendingTransition(R.anim.nfseddzsx, R.anim.sdwev);
                break;
            case R.id.rl_pos:
                startActivity(new Intent(this, ColorSettingsActivity.class));
                overridePendingTransition(R.anim.nfseddzsx, R.anim.sdwev);
                break;
            case R.id.rl_bgr:
               showBackgroundDialog();
                break;
            case R.id.rl_music_control:
                // This row opens the notification access settings directly, without the
                // confirmation dialog that showDialog uses.
                intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.nfseddzsx, R.anim.sdwev);
                break;
            case R.id.rl_favo:
                startActivity(new Intent(this, FavoriteActivity.class));
                overridePendingTransition(R.anim.nfseddzsx, R.anim.sdwev);
                break;
            case R.id.rl_vibration:
                sw_vibration.setChecked(!settingsHelper.getStatusVibration());
                break;
            case R.id.rl_touch:
                sw_touch.setChecked(!settingsHelper.getStatusTouch());
                break;
            case R.id.rl_noti:
                sw_noti.setChecked(!settingsHelper.getStatusShowNoti());
                break;
        }
    }

    /**
     * Shows a radio dialog whose choices map to stored indices: 1 wallpaper, 2 default, 3 blur, 4
     * photo. The same numbers are used when reading and writing.
     */
    private void showBackgroundDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.czxbawf);

        // Check the radio button of the current background
        RadioButton rd_wallpaper = (RadioButton) dialog.findViewById(R.id.rd_wallpaper);
        RadioButton rd_default = (RadioButton) dialog.findViewById(R.id.rd_default);
        RadioButton rd_blur = (RadioButton) dialog.findViewById(R.id.rd_blur);
        RadioButton rd_photo = (RadioButton) dialog.findViewById(R.id.rd_photo);
        // Preselection happens before the group listener is attached below, so it neither saves
        // nor dismisses. An index outside 1 to 4 leaves every button unchecked.
        switch (settingsHelper.getIndexBackground()) {
            case 1:
                rd_wallpaper.setChecked(true);
                break;
            case 2:
                rd_default.setChecked(true);
                break;
            case 3:
                rd_blur.setChecked(true);
                break;
            case 4:
                rd_photo.setChecked(true);
                break;
        }
        RadioGroup rg_bgr = (RadioGroup) dialog.findViewById(R.id.rg_bgr);
        rg_bgr.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rd_wallpaper:
                        settingsHelper.setIndexBackground(1);
                        break;
                    case R.id.rd_default:
                        settingsHelper.setIndexBackground(2);
                        break;
                    case R.id.rd_blur:
                        settingsHelper.setIndexBackground(3);
                        break;
                    case R.id.rd_photo:
                        // Choosing photo saves nothing yet. Index 4 is stored only in handleCrop
                        // after a successful crop, so a cancelled pick keeps the previous
                        // background.
                        Crop.pickImage(MainActivity.this);
                        break;
                }
                // Any selection closes the dialog, including photo, where the picker opens as it
                // closes.
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A picked image goes to beginCrop only on RESULT_OK, and a cancelled pick does nothing.
        // Crop results reach handleCrop with any result code, and handleCrop sorts them.
        if (requestCode == Crop.REQUEST_PICK && resultCode == RESULT_OK) {
            beginCrop(data.getData());
        } else if (requestCode == Crop.REQUEST_CROP) {
            handleCrop(resultCode, data);
        }
    }

    private void handleCrop(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // The cropped image's Uri string goes to PathBgr, while beginCrop had already saved
            // the plain file path to UriPathBgr. The index becomes 4 only after the path is
            // stored.
            settingsHelper.setPathBgr(Crop.getOutput(data).toString());
            Toast.makeText(MainActivity.this, "Change Success!", Toast.LENGTH_LONG).show();
            settingsHelper.setIndexBackground(4);
        } else if (resultCode == Crop.RESULT_ERROR) {
            Toast.makeText(MainActivity.this, "Change Fail, Try Again.", Toast.LENGTH_LONG).show();
        }
    }


    private void beginCrop(Uri data) {
        // Removes the file from the previous crop, whose path the last beginCrop call saved under
        // UriPathBgr, before a new file is named.
        File file_old = new File(settingsHelper.getUriPathBgr());
        if (file_old.exists()) {
            file_old.delete();
        }
        // The millisecond timestamp suffix gives each crop a fresh file name in the external
        // storage root.
        File file = new File(Environment.getExternalStorageDirectory(), "BgrImage" + Calendar.getInstance().getTimeInMillis());
        // The path is saved before the crop starts, so it is recorded even if the crop later fails
        // or is cancelled, and the next call can still delete it.
        settingsHelper.setUriPathBgr(file.getPath());
        Uri destination = Uri.fromFile(file);
        // asSquare fixes the crop to a 1:1 aspect; the crop activity reports back to
        // onActivityResult with Crop.REQUEST_CROP.
        Crop.of(data, destination).asSquare().start(this);
    }
}
