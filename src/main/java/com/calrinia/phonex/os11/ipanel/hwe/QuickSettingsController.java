/*
 * Backs a quick-settings panel by reading and changing device state (airplane mode, Wi-Fi,
 * Bluetooth, auto-rotation, ringer mode, torch, mobile data, brightness, screen timeout and ring
 * volume) and setting matching icons on the ImageViews passed in. A single instance holds the
 * system managers it fetches in its constructor, and every UI method reads the current state again
 * before it acts. Airplane mode is toggled through su commands on rooted devices, and otherwise
 * the settings screen is opened. Mobile data is read through private API found by reflection. The
 * torch needs getCamera to run first, because the flash methods use the opened camera and its
 * parameters.
 */
package com.calrinia.phonex.os11.ipanel.hwe;

import static android.content.ContentValues.TAG;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrinia.phonex.os11.ipanel.R;
import com.calrinia.phonex.os11.ipanel.mncv.xcbmsdfgbdc;
import com.calrinia.phonex.os11.ipanel.vbe.xcbndfjn;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class QuickSettingsController {
    private Context mContext;
    private WifiManager wifiManager;
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private NotificationManager mNotificationManager;
    /**
     * Assigned in the constructor, which reads the maximum ring volume from it straight away, so
     * the audio service has to be available when the object is built.
     */
    private AudioManager mAudioManager = null;
    /**
     * Read once when the object is built and not refreshed afterwards; the airplane-mode methods
     * read the setting again through isFlightModeEnabled.
     */
    private boolean isEnabledAirPlane;
    /**
     * Stays null until getCamera succeeds and goes back to null in stopCamera; both flash toggles
     * return early while it is null.
     */
    private Camera camera;
    /**
     * isFlashOn tracks what this object last set, not the hardware state, and checkflash picks its
     * branch from it.
     */
    private boolean hasFlash, isFlashOn;
    Camera.Parameters params;
    /**
     * Ring-stream maximum, cached once and used as the seek bar maximum and as the base for the
     * quarter thresholds in setupImageVolumn.
     */
    private int maxVolume;

    public QuickSettingsController(Context context) {
        mContext = context;
        wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        try {
            mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            // If this throws, a toast is shown and both Bluetooth fields stay null. The Bluetooth
            // methods then either catch the resulting exception or pass it on to their caller.
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        } catch (Exception e) {
            Toast.makeText(context, "No Bluetooth!", Toast.LENGTH_SHORT).show();
        }
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The Global key is read through Settings.System here; only the boolean result (1 means
        // on) is kept.
        isEnabledAirPlane = Settings.System.getInt(context.getContentResolver(),
                Settings.Global.AIRPLANE_MODE_ON, 0) == 1;

        // get audio service
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // With a maximum of 7, the volume thresholds later work out to 1, 3 and 5.
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
    }


    /**
     * The state digit (0 or 1) is appended after a space before the command runs.
     */
    private String COMMAND_FLIGHT_MODE_1 = "settings put global cbnsdbe";
    /**
     * Also takes the state appended after a space, giving the boolean extra for the broadcast.
     */
    private String COMMAND_FLIGHT_MODE_2 = "am broadcast -a android.intent.action.AIRPLANE_MODE --ez state";


    /**
     * Toggles airplane mode. On API 17 and later it writes the setting through su if the device
     * looks rooted, and otherwise opens the airplane-mode settings screen. Below that it writes
     * the System setting directly and broadcasts the change itself.
     */
    public void setFlightMode(Context context) {

        // JELLY_BEAN is API 16, so this branch covers API 17 and later, where the airplane setting
        // is in Settings.Global and a normal app cannot write it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {

            // isRooted can run up to three blocking "which su" processes, so this call may take
            // noticeable time on the calling thread.
            if (isRooted()) {//needs a rooted phone!

                //detect current flight mode:
                int state = isFlightModeEnabled(context) ? 0 : 1;

                //decide which command to use:
                String command = COMMAND_FLIGHT_MODE_1 + " " + state;
                //run command:
                String option = "-c";
                // The global setting is written first and the broadcast is sent after it, unless su
                // could not start. Receivers of the broadcast then find the new value already stored.
                boolean failed = executeCommandWithoutWait(context, option, command);

                // Uses the same inverted state as the first command. If airplane mode was on,
                // state is 0, and both the setting and the broadcast turn it off.
                command = COMMAND_FLIGHT_MODE_2 + " " + state;
                if (!failed) executeCommandWithoutWait(context, option, command);
            } else {//open settings (cannot change flight mode otherwise!)

                // The intent has FLAG_ACTIVITY_NEW_TASK so that it can start from a non-activity
                // context; a device without this screen only produces a log entry.
                try {
                    Intent intent = new Intent(android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "Setting screen not found due to: " + e.fillInStackTrace());
                }
            }
        } else {
            // Older platforms allow a direct write to Settings.System. The broadcast carries the
            // new state as the boolean extra "state", which is the inverse of the state just read.
            boolean enabled = isFlightModeEnabled(context);
            Settings.System.putInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, enabled ? 0 : 1);
            Intent intent = new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            intent.putExtra("state", !enabled);
            context.sendBroadcast(intent);
        }
    }


    /**
     * Starts su with the given option and command, trying a bare "su" first, then /system/xbin/su,
     * then /system/bin/su. It returns true only if all three throw IOException. It does not wait
     * for the process, so a command that su starts but later rejects still counts as success.
     */
    private boolean executeCommandWithoutWait(Context context, String option, String command) {

        boolean failed = true;

        int i = 0;
        String su = "su";
        // The loop stops at the first path whose exec does not throw. For example, if "su" is not
        // on the PATH but /system/xbin/su exists, i goes from 0 to 1 and the loop ends with failed
        // false.
        while (i < 3 && failed) {
            switch (i) {//try different root command locations:
                case 1:
                    su = "/system/xbin/su";
                    break;
                case 2:
                    su = "/system/bin/su";
                    break;
            }
            try {
                // The array form passes the whole command string to su as a single argument after
                // "-c", so the spaces inside it are not split by exec.
                Runtime.getRuntime().exec(new String[]{su, option, command});
                failed = false;//assume it was successful if no exception
            } catch (IOException e) {
                Log.e(TAG, "su command has failed due to: " + e.fillInStackTrace());
            }
            i++;
        }
        // When all three paths fail, the airplane mode settings screen opens once.
        if (failed) {
            //now, open settings (cannot change flight mode otherwise!)
            Intent intent = new Intent(android.provider.Settings.ACTION_AIRPLANE_MODE_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        // setFlightMode uses a true result to skip the broadcast command, because the settings
        // screen has already been opened.
        return failed;
    }


    /**
     * Returns true only when the stored value is exactly 1; a missing setting counts as 0, meaning
     * off.
     */
    private boolean isFlightModeEnabled(Context ctx) {
        boolean isEnabled;
        // Same API 17 split as in setFlightMode: Global on newer platforms, System on older ones.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN)
            isEnabled = Settings.Global.getInt(ctx.getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
        else
            isEnabled = Settings.System.getInt(ctx.getContentResolver(),
                    Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
        return isEnabled;
    }


    /**
     * This reports true as soon as any of three checks passes: a test-keys build tag, a
     * Superuser.apk in /system/app, or a "which su" command that finds su.
     */
    public static boolean isRooted() {

        // get from build info
        String buildTags = android.os.Build.TAGS;
        // Build.TAGS can be null, so it is checked first; the first check that passes returns
        // right away.
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }

        // check if /system/app/Superuser.apk is present
        try {
            // Checks only whether the file exists; it is not read.
            File file = new File("/system/app/Superuser.apk");
            if (file.exists()) {
                return true;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

// try executing commands
        return canExecuteCommand("/system/xbin/which su")
                || canExecuteCommand("/system/bin/which su") || canExecuteCommand("which su");
    }


    // executes a command on the system
    private static boolean canExecuteCommand(String command) {
        // Runs the command, blocks until it exits, and reports success only for exit code 0. Any
        // exception, such as a missing binary or an interrupted wait, gives false.
        boolean executedSuccesfully;
        try {
            // exec(String) splits the string on whitespace, so "which su" runs "which" with the
            // argument "su".
            Process process = Runtime.getRuntime().exec(command);
            executedSuccesfully = process.waitFor() == 0;
            process.destroy();
        } catch (Exception e) {
            executedSuccesfully = false;
        }

        return executedSuccesfully;
    }

    /**
     * Only shows the current airplane state on the icon; it changes nothing.
     */
    public void setAirMode(ImageView imgbairPlane, Context context) {
        if (isFlightModeEnabled(context)) {
            imgbairPlane.setImageResource(R.drawable.cbnsdbe);
        } else {
            imgbairPlane.setImageResource(R.drawable.hndfbwe);
        }
    }

    /**
     * Reaches the connectivity service binder stored in the manager's private "mService" field and
     * invokes its hidden setMobileDataEnabled(boolean). When the field or method is missing or the
     * call is refused, the stack trace is printed and nothing else happens.
     */
    public void setMobileDataEnabled(boolean enabled) {
        try {
            ConnectivityManager conman = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The runtime class of the manager is looked up by name, so getDeclaredField searches
            // that exact class and not its superclasses.
            Class<?> conmanClass = Class.forName(conman.getClass().getName());
            Field iConnectivityManagerField = conmanClass.getDeclaredField("mService");
            iConnectivityManagerField.setAccessible(true);
            Object iConnectivityManager = iConnectivityManagerField.get(conman);
            Class<?> iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
            Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
            setMobileDataEnabledMethod.setAccessible(true);
            setMobileDataEnabledMethod.invoke(iConnectivityManager, enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the Wi-Fi manager from the constructor on each call, so every icon update reflects the
     * radio's state at that moment.
     */
    private Boolean checkWifi() {
        return wifiManager.isWifiEnabled();
    }

    public void getStatusWifi(ImageView ibtnWifi) {
        if (!checkWifi()) {
            ibtnWifi.setImageResource(R.drawable.qwfasvzx);
        } else {
            ibtnWifi.setImageResource(R.drawable.svbafzx);
        }
    }

    /**
     * Enable or disable Wifi
     */
    public void setWifi(Boolean enabled) {
        // The result of setWifiEnabled is ignored, so callers cannot tell whether the change was
        // accepted.
        wifiManager.setWifiEnabled(enabled);
    }

    /**
     * Toggles Wi-Fi and sets the icon to the state it requested, without checking whether the
     * radio actually changed.
     */
    public void wifisettingMode(ImageView img) {
        if (checkWifi()) {
            setWifi(false);
            img.setImageResource(R.drawable.qwfasvzx);
        } else {
            setWifi(true);
            img.setImageResource(R.drawable.svbafzx);
        }
    }

    /**
     * Check Bluetooth
     */
    private Boolean checBlueTooth() {
        // A null adapter (see the constructor) makes isEnabled throw, and this is reported as
        // disabled.
        Boolean b;
        try {
            b = mBluetoothAdapter.isEnabled();
        } catch (Exception e) {
            b = false;
        }
        return b;
    }

    /**
     * The icon is set to the enabled image once enable() returns, whatever its boolean result.
     * Only an exception leads to the toast and the disabled image.
     */
    public void OnBlueTooth(ImageView img) {
        try {
            mBluetoothAdapter.enable();
            img.setImageResource(R.drawable.cbsfhnwr);
        } catch (Exception e) {
            Toast.makeText(mContext, "Enable Bluetooth Fail, Try again!", Toast.LENGTH_SHORT).show();
            img.setImageResource(R.drawable.nbrfnasd);
        }
    }

    /**
     * No exception is caught here, so a null adapter or a refused disable() reaches the caller.
     */
    public void OffBlueTooth() {
        mBluetoothAdapter.disable();
    }

    public void setStatusBluetooth(ImageView img) {
        if (checBlueTooth()) {
            img.setImageResource(R.drawable.cbsfhnwr);
        } else {
            img.setImageResource(R.drawable.nbrfnasd);
        }
    }

    /**
     * Toggles from the live adapter state. The enable path sets its own icon, and the disable path
     * sets the disabled icon right after the request.
     */
    public void bluetoothSettingMode(ImageView img) {
        if (!checBlueTooth()) {
            OnBlueTooth(img);

        } else {
            OffBlueTooth();
            img.setImageResource(R.drawable.nbrfnasd);
        }
    }

    /**
     * The accelerometer-rotation setting counts as on only when it equals 1; a missing value gives
     * 0, meaning off.
     */
    private Boolean isAutoOrientationEnabled() {
        return Settings.System.getInt(mContext.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1;

    }

    public void getStatusOrientation(ImageView img) {
        if (isAutoOrientationEnabled()) {
            img.setImageResource(R.drawable.bsdnasfa);
        } else {
            img.setImageResource(R.drawable.xcbavf);
        }
    }

    private void turnOnRotation() {
        Settings.System.putInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
    }

    private void turnOffRotation() {
        Settings.System.putInt(mContext.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
    }

    /**
     * Writes to Settings.System, which can throw when the app lacks the write-settings permission.
     * The catch then shows a failure toast, and the icon is left as it was.
     */
    public void ScreenSettingOrtation(ImageView img) {
        try {
            if (!isAutoOrientationEnabled()) {
                turnOnRotation();
                img.setImageResource(R.drawable.bsdnasfa);
            } else {
                turnOffRotation();
                img.setImageResource(R.drawable.xcbavf);
            }
        } catch (Exception e) {
            xcbndfjn.showToastFail(mContext, "Setting Fail, Try Again!");
        }
    }

    /**
     * Normal and vibrate modes share one icon; any other ringer value leaves the icon unchanged.
     */
    public void getStatusBother(ImageView img) {
        int ringermode = mAudioManager.getRingerMode();
        switch (ringermode) {
            case AudioManager.RINGER_MODE_SILENT:
                img.setImageResource(R.drawable.zdvbavbzx);
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                img.setImageResource(R.drawable.zvbbax);
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                img.setImageResource(R.drawable.zvbbax);
                break;
            default:
                break;
        }
    }

    /**
     * Cycles the ringer mode: silent goes to normal, while normal and vibrate both go to silent.
     * The icon is set before the mode change, so it shows the new mode even if setRingerMode
     * throws.
     */
    public void setupBother(ImageView img) {
        int ringermode = mAudioManager.getRingerMode();
        switch (ringermode) {
            case AudioManager.RINGER_MODE_SILENT:
                img.setImageResource(R.drawable.zvbbax);
                mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                img.setImageResource(R.drawable.zdvbavbzx);
                mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                img.setImageResource(R.drawable.zdvbavbzx);
                mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the default camera only when none is held and keeps its parameters for the flash
     * methods. A failed open is ignored, leaving both camera and params as they were, so the torch
     * toggles later do nothing.
     */
    public void getCamera() {
        if (camera == null) {
            try {
                camera = Camera.open();
                params = camera.getParameters();
            } catch (RuntimeException e) {
            }
        }

    }

    /**
     * Reads the flash mode from the cached params. A null params or any other exception releases
     * the camera and returns false.
     */
    public boolean checkStatusFlashLight() {
        boolean check;
        try {
            if ("on".equals(params.getFlashMode()))
                check = true;
            else check = false;
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            stopCamera();
            check = false;
        }

        return check;
    }

    /**
     * Torch mode is not "on", so while the torch is lit through FLASH_MODE_TORCH this check picks
     * the off images.
     */
    public void getStatusFlashLight(ImageView img) {
        try {
            if ("on".equals(params.getFlashMode())) {
                img.setImageResource(R.drawable.zsvas);
                img.setBackgroundResource(R.drawable.xnedgzdx);
            } else {
                img.setImageResource(R.drawable.zxvasdvs);
                img.setBackgroundResource(R.drawable.zbshnd);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            stopCamera();
            img.setImageResource(R.drawable.zxvasdvs);
            img.setBackgroundResource(R.drawable.zbshnd);
        }

    }

    /**
     * Asks the package manager for the camera-flash feature and stores the answer in hasFlash as a
     * side effect.
     */
    public Boolean checkFlashship() {
        hasFlash = mContext
                .getApplicationContext()
                .getPackageManager()
                .hasSystemFeature(
                        PackageManager.FEATURE_CAMERA_FLASH);
        return hasFlash;

    }

    public void checkflashsystem() {
        if (!checkFlashship()) {
            xcbndfjn.showToastFail(mContext, "No Flash!");
        }

    }

    /**
     * Chooses from the isFlashOn flag alone, so the first call after construction always tries to
     * turn the torch on.
     */
    public void checkflash(ImageView img) {
        if (isFlashOn) {
            turnOffFlash(img);
        } else {
            turnOnFlash(img);
        }

    }

    /**
     * Releases the camera and clears the field, so a later getCamera opens it again. params is not
     * cleared here, and the toggles still return early because camera is null.
     */
    public void stopCamera() {
        try {
            if (camera != null) {
                camera.release();
                camera = null;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Does nothing unless the flag says the torch is on and both camera and params are present.
     * The flag changes only after the parameters are applied and the preview is stopped.
     */
    private void turnOffFlash(ImageView img) {

        if (isFlashOn) {
            if (camera == null || params == null) {
                return;
            }
            // Fresh parameters are fetched from the camera instead of reusing the cached object,
            // so the flash mode is the only value changed.
            params = camera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            camera.setParameters(params);
            camera.stopPreview();
            isFlashOn = false;
            toggleButtonImage(img);
        }

    }

    /**
     * The flag must already hold the new state when this runs, because the images are chosen from
     * it.
     */
    private void toggleButtonImage(ImageView img) {
        if (isFlashOn) {
            img.setImageResource(R.drawable.zsvas);
            img.setBackgroundResource(R.drawable.xnedgzdx);
        } else {
            img.setImageResource(R.drawable.zxvasdvs);
            img.setBackgroundResource(R.drawable.zbshnd);
        }
    }

    /**
     * Mirrors turnOffFlash: it uses torch mode and starts the preview, then sets the flag and the
     * images. It returns quietly when getCamera has not yet opened a camera.
     */
    private void turnOnFlash(ImageView ibtnApp) {
        if (!isFlashOn) {
            if (camera == null || params == null) {
                return;
            }
            params = camera.getParameters();
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            camera.setParameters(params);
            // The preview is started after setParameters so that the torch setting applied to the
            // camera takes effect.
            camera.startPreview();
            isFlashOn = true;
            toggleButtonImage(ibtnApp);
        }

    }

    /**
     * Uses the same reflective path as setMobileDataEnabled, but catches only the listed
     * reflection exceptions, so any other runtime exception reaches the caller.
     */
    private void setMobileDataEnabledBelowKITKAT(Context context, boolean enabled) {
        ConnectivityManager conman =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Class<?> conmanClass = Class.forName(conman.getClass().getName());
            Field iConnectivityManagerField = conmanClass.getDeclaredField("mService");
            iConnectivityManagerField.setAccessible(true);
            Object iConnectivityManager = iConnectivityManagerField.get(conman);
            Class<?> iConnectivityManagerClass = Class.forName(iConnectivityManager.getClass().getName());
            Method setMobileDataEnabledMethod = iConnectivityManagerClass.getDeclaredMethod("setMobileDataEnabled", Boolean.TYPE);
            setMobileDataEnabledMethod.setAccessible(true);
            setMobileDataEnabledMethod.invoke(iConnectivityManager, enabled);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts the Settings app's data usage activity by its explicit component name. If no such
     * activity exists, startActivity throws ActivityNotFoundException, which is not caught here.
     */
    private void openDataUsageSettings() {
        final Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The "$" marks a nested class, so the component name must match that inner activity class
        // exactly.
        intent.setComponent(new ComponentName("com.android.settings",
                "com.android.settings.Settings$DataUsageSummaryActivity"));
        mContext.startActivity(intent);
    }


    /**
     * Returns false when the hidden getter cannot be found or called, so an error reads the same
     * as data being off.
     */
    private boolean mobileDataEnabled() {
        boolean mobileDataEnabled = false; // Assume disabled
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        try {
            Class<?> cmClass = Class.forName(cm.getClass().getName());
            // getDeclaredMethod searches only the runtime class named above, not its superclasses.
            Method method = cmClass.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true); // Make the method callable
            // get the setting for "mobile data"
            mobileDataEnabled = (Boolean) method.invoke(cm);
        } catch (Exception e) {
            Log.e("QuickPanel", "BUG: " + e.getMessage());
            // Some problem accessible private API
        }
        return mobileDataEnabled;
    }

    /**
     * Shows data state as read by mobileDataEnabled, so a failed reflection call shows the off
     * icon.
     */
    public void checkMobileDataEnable(ImageView img) {
        if (mobileDataEnabled()) {
            img.setImageResource(R.drawable.zxvbzsda);
        } else {
            img.setImageResource(R.drawable.bvzxcqa);
        }
    }

    /**
     * Both branches open the data usage screen, so mobile data is never toggled from here.
     */
    public void dataMobile() {
        if (!mobileDataEnabled()) {
            openDataUsageSettings();
        } else {
            openDataUsageSettings();
        }
    }

    /**
     * SCREEN_OFF_TIMEOUT is measured in milliseconds, so a value of 30000 gives a 30-second
     * timeout.
     */
    public void setupScreenTimeout(int time) {
        android.provider.Settings.System.putInt(mContext.getContentResolver(), android.provider.Settings.System.SCREEN_OFF_TIMEOUT, time);
    }

    /**
     * Fills the seek bar and icon from the stored brightness. getInt without a default throws
     * SettingNotFoundException when the value is missing, and then neither the bar nor the icon is
     * updated.
     */
    public void getProgressBarBrightness(xcbmsdfgbdc sb, ImageView img) {
        try {
            int brightness = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
            sb.setProgress(brightness);
            setupImageBrightness(img, brightness);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks one of four icons by range: up to 60, 61 to 130, 131 to 190, and above 190. For
     * example, 100 is above 60 and at most 130, so it gets the second icon.
     */
    private void setupImageBrightness(ImageView img, int brightness) {
        if (brightness <= 60) {
            img.setImageResource(R.drawable.begsd);
        } else {
            if (brightness <= 130) {
                img.setImageResource(R.drawable.sdfbna);
            } else {
                if (brightness <= 190) {
                    img.setImageResource(R.drawable.zxbsd);
                } else img.setImageResource(R.drawable.zxbbasda);
            }
        }
    }

    /**
     * A missing mode counts as manual. The text has a leading space, " ON" or " OFF", which
     * suggests a label placed in front of it.
     */
    public void setAutoBrightness(TextView txtBrighr) {
        txtBrighr.setText(Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC ? " ON" : " OFF");
    }

    private void OnAutoBright() {
        Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
    }

    private void OffAutoBright() {
        Settings.System.putInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /**
     * Writes the value as given without clamping. Any exception, such as a missing write-settings
     * permission, is swallowed before the icon update, so the icon stays as it was.
     */
    public void setBrightness(int br, ImageView img) {
        try {
            android.provider.Settings.System.putInt(mContext.getContentResolver(), android.provider.Settings.System.SCREEN_BRIGHTNESS, br);
            setupImageBrightness(img, br);
        } catch (Exception e) {
        }
    }

    /**
     * Always switches auto brightness off and sets the text to " OFF"; OnAutoBright is never
     * called anywhere here.
     */
    public void settingAutoBrightness(TextView txtBrighr) {
        OffAutoBright();
        txtBrighr.setText(" OFF");
    }

    /**
     * The seek bar runs from 0 to the cached ring maximum, and its position and icon come from the
     * current ring volume.
     */
    public void getSeekbarVolumn(xcbmsdfgbdc sb, ImageView img) {
        int curVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_RING);
        sb.setMax(maxVolume);
        sb.setProgress(curVolume);
        setupImageVolumn(img, curVolume);
    }

    /**
     * Uses integer-divided quarter thresholds. With a maximum of 7 they are 1, 3 and 5, so a
     * volume of 4 is above 3 but at most 5 and gets the fourth icon, and 0 always gets the first.
     */
    private void setupImageVolumn(ImageView img, int curVolume) {
        if (curVolume == 0) {
            img.setImageResource(R.drawable.zxvqwvb);
        } else {
            // When maxVolume is below 4, maxVolume / 4 is 0, so every non-zero volume skips this
            // branch.
            if (curVolume <= maxVolume / 4) {
                img.setImageResource(R.drawable.bdvbz);
            } else {
                if (curVolume <= maxVolume / 2) {
                    img.setImageResource(R.drawable.zxbafa);
                } else {
                    if (curVolume <= (maxVolume * 3 / 4)) {
                        img.setImageResource(R.drawable.cbasdgvzx);
                    } else img.setImageResource(R.drawable.bhasefqa);
                }
            }
        }
    }

    /**
     * FLAG_ALLOW_RINGER_MODES lets this volume change also change the ringer mode, for example to
     * vibrate or silent at 0. The icon comes from the requested value, not from a read-back.
     */
    public void setVolume(int vol, ImageView img) {
        mAudioManager.setStreamVolume(AudioManager.STREAM_RING, vol, AudioManager.FLAG_ALLOW_RINGER_MODES);
        setupImageVolumn(img, vol);
    }
}
