/*
 * Forwards screen-off, screen-on and boot-completed broadcasts to NotificationService when the
 * control status setting is on. The service gets false in CHECK_SERVICE for screen off and true
 * for the other two. Any exception, including one from a broadcast with no action, is logged and
 * swallowed.
 */
package com.calrinia.phonex.os11.ipanel.getw;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.calrinia.phonex.os11.ipanel.hwe.SettingsHelper;
import com.calrinia.phonex.os11.ipanel.vbe.xcbndfjn;

public class ServiceStarterReceiver extends BroadcastReceiver {
    private SettingsHelper settings;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Created on each broadcast before showService reads it.
        settings= new SettingsHelper(context);
        try {
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                showService(intent, context, false);

            } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                showService(intent, context, true);

            } else if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
                showService(intent, context, true);
            }
        } catch (Exception e) {
            Log.i("ContentValues", e.toString());
        }
    }

    private void showService(Intent mIntent, Context mContext, boolean servicecheck) {
        if (settings.getStatusControl()) {
            // Reuses the received intent, so the service gets its original action together with
            // the added extra.
            mIntent.setClass(mContext, NotificationService.class);
            mIntent.putExtra(xcbndfjn.CHECK_SERVICE, servicecheck);
            mContext.startService(mIntent);
        }
    }
}
