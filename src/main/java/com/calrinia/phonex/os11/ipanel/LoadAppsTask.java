/*
 * Builds the list of launchable apps off the UI thread for a DataItemApp callback. onPreExecute
 * shows the progress bar. doInBackground queries launcher activities, resolves each package's
 * label, removes repeated packages and sorts the list. onPostExecute hands the list to the
 * callback on the UI thread and then hides the bar. An AsyncTask instance runs at most once, so
 * each load needs a new task.
 */
package com.calrinia.phonex.os11.ipanel;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import com.calrinia.phonex.os11.ipanel.getw.AppItem;
import com.calrinia.phonex.os11.ipanel.hwe.SettingsHelper;
import com.calrinia.phonex.os11.ipanel.mncv.xcbmted;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoadAppsTask extends AsyncTask<Void, Void, ArrayList<AppItem>> {
    private DataItemApp dataItemApp;
    private ProgressBar pbHeaderProgress;
    private Context mContext;
    private SettingsHelper settings;

    public LoadAppsTask(Context mContext, ProgressBar pbHeaderProgress, DataItemApp dataItemApp) {
        this.mContext = mContext;
        this.pbHeaderProgress = pbHeaderProgress;
        this.dataItemApp = dataItemApp;
        settings= new SettingsHelper(mContext);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pbHeaderProgress.setVisibility(View.VISIBLE);
    }

    @Override
    protected ArrayList<AppItem> doInBackground(Void... params) {
        ArrayList<AppItem> arrItemApp = new ArrayList<>();
        // Matches activities that a home launcher lists; an app with several such activities
        // yields several entries with the same package.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> pkgAppsList = mContext.getPackageManager().queryIntentActivities(mainIntent, 0);
        for (ResolveInfo itemRes : pkgAppsList) {
            String packageName = itemRes.activityInfo.packageName;
            // Stays empty if the package can no longer be found, and the item is still added with
            // that empty name.
            String appName = "";
            try {
                PackageManager packageManager = mContext.getApplicationContext().getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                appName = (String) packageManager.getApplicationLabel(applicationInfo);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Every item starts unchecked; the adapter sets the check later from saved settings.
            arrItemApp.add(new AppItem(false, packageName, appName, 0));
        }
        // Drop entries whose package appears more than once (apps with several launcher activities)
        for (int i = 0; i < arrItemApp.size() - 1; i++) {
            for (int j = i + 1; j < arrItemApp.size(); j++) {
                if (arrItemApp.get(i).getmPacketName().equals(arrItemApp.get(j).getmPacketName())) {
                    arrItemApp.remove(j);
                    // Steps back because remove shifts later items left, so the item now at j is
                    // compared too; e.g. packages [a,b,a,a]: i=0, j=2 removes one a, j returns to
                    // 2 and removes the next, leaving [a,b].
                    j--;
                }
            }
        }
        // Sorting happens after deduplication, so the comparator sees each package once.
        Collections.sort(arrItemApp, new xcbmted());
        return arrItemApp;
    }

    @Override
    protected void onPostExecute(ArrayList<AppItem> arr) {
        super.onPostExecute(arr);
        // Runs on the UI thread, so the callback may build adapters and touch views directly.
        dataItemApp.loadData(arr);
        pbHeaderProgress.setVisibility(View.GONE);
    }

    public interface DataItemApp {
        void loadData(ArrayList<AppItem> arr);
    }
}
