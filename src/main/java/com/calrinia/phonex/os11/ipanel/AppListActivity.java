/*
 * Lets the user pick one launcher app, or a leading "no app" entry, for one of four numbered
 * slots. onCreate starts a LoadAppsTask, and its callback builds the AppListAdapter once the apps
 * are loaded. The adapter saves the choice to settings as soon as a row is tapped. Both exits, the
 * back image and the back key, return RESULT_OK with an empty intent and play the same transition.
 */
package com.calrinia.phonex.os11.ipanel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.calrinia.phonex.os11.ipanel.getw.AppListAdapter;
import com.calrinia.phonex.os11.ipanel.getw.AppItem;
import com.calrinia.phonex.os11.ipanel.vbe.xcbndfjn;

import java.util.ArrayList;

public class AppListActivity extends Activity {
    private ProgressBar pbHeaderProgress;
    private AppListAdapter adapter;
    private ArrayList<AppItem> arrItemApp;
    private LoadAppsTask loadDataApp;
    private ListView lv_item_add;
    private int extra = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdzvqefgvas);

        Intent intent = getIntent();
        // Slot index, 0 when absent; the adapter reads and writes only slots 0 to 3, so other
        // values leave nothing saved.
        extra = intent.getIntExtra(xcbndfjn.EXTRA_POS, 0);
        pbHeaderProgress = (ProgressBar) findViewById(R.id.pbHeaderProgress);
        lv_item_add = (ListView) findViewById(R.id.lv_item_add);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent = new Intent();
                // The result carries no data because the adapter has already stored the selection.
                setResult(RESULT_OK, returnIntent);
                finish();
                overridePendingTransition(R.anim.xfnn, R.anim.zxwsqwe);
            }
        });

        // Created before the task starts so the callback has a list to append to.
        arrItemApp = new ArrayList<>();
        loadDataApp = new LoadAppsTask(AppListActivity.this, pbHeaderProgress, new LoadAppsTask.DataItemApp() {
            @Override
            public void loadData(ArrayList<AppItem> arr) {
                arrItemApp.addAll(arr);
                // The adapter is built only after loading ends, so until then the list has no
                // adapter and only the progress bar shows.
                adapter = new AppListAdapter(AppListActivity.this, arrItemApp, extra);
                lv_item_add.setAdapter(adapter);
            }
        });
        // Returns at once; loading runs off the UI thread, so onCreate finishes before the list
        // fills.
        loadDataApp.execute();
    }

    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        setResult(RESULT_OK, returnIntent);
        finish();
        overridePendingTransition(R.anim.xfnn, R.anim.zxwsqwe);
    }
}
