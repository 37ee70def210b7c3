/*
 * Shows the four favourite slots saved in SettingsHelper, each with its app's icon and name, and
 * opens AppListActivity for a tapped slot. The slot index goes both as the EXTRA_POS extra and as
 * the request code. Whatever the list screen returns, onActivityResult reloads every slot from
 * settings, so the screen always shows the saved choice.
 */
package com.calrinia.phonex.os11.ipanel.mncv;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrinia.phonex.os11.ipanel.AppListActivity;
import com.calrinia.phonex.os11.ipanel.R;
import com.calrinia.phonex.os11.ipanel.getw.AppItem;
import com.calrinia.phonex.os11.ipanel.hwe.SettingsHelper;
import com.calrinia.phonex.os11.ipanel.vbe.xcbndfjn;

/**
 * The four favourite slots; a tap on one opens the app list for that slot.
 */
public class FavoriteActivity extends Activity {
    /**
     * The three arrays run in parallel: index i in each is slot i+1, matching getItemAppDataMore1
     * to 4.
     */
    private static final int[] SLOTS = {R.id.ll_app1, R.id.ll_app2, R.id.ll_app3, R.id.ll_app4};
    private static final int[] ICONS = {R.id.img_app1, R.id.img_app2, R.id.img_app3, R.id.img_app4};
    private static final int[] NAMES = {R.id.txt_app1, R.id.txt_app2, R.id.txt_app3, R.id.txt_app4};
    private SettingsHelper settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        settings = new SettingsHelper(this);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        for (int i = 0; i < SLOTS.length; i++) {
            // A final copy lets each listener keep its own slot index.
            final int pos = i;
            findViewById(SLOTS[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FavoriteActivity.this, AppListActivity.class);
                    intent.putExtra(xcbndfjn.EXTRA_POS, pos);
                    startActivityForResult(intent, pos);
                    overridePendingTransition(R.anim.nfseddzsx, R.anim.sdwev);
                }
            });
        }
        showApps();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and data are ignored; all slots are read again from settings.
        showApps();
    }

    @Override
    public void onBackPressed() {
        finish();
        // Called right after finish so this animation pair applies to closing the screen.
        overridePendingTransition(R.anim.xfnn, R.anim.zxwsqwe);
    }

    private void showApps() {
        AppItem[] items = {settings.getItemAppDataMore1(), settings.getItemAppDataMore2(),
                settings.getItemAppDataMore3(), settings.getItemAppDataMore4()};
        for (int i = 0; i < items.length; i++) {
            ImageView icon = (ImageView) findViewById(ICONS[i]);
            TextView name = (TextView) findViewById(NAMES[i]);
            try {
                // A package that cannot be found throws NameNotFoundException, and the slot shows
                // the placeholder icon and NON_APP_TEXT.
                icon.setImageDrawable(getPackageManager().getApplicationIcon(items[i].getmPacketName()));
                name.setText(items[i].getmAppName());
            } catch (PackageManager.NameNotFoundException e) {
                icon.setImageResource(R.drawable.zvbfgqa);
                name.setText(xcbndfjn.NON_APP_TEXT);
            }
        }
    }
}
