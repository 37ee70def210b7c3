/*
 * Backs a single-choice list of apps for one of four settings slots chosen by pos. The constructor
 * copies the given apps behind a "no app" entry at index 0 and marks the row whose package matches
 * the slot's saved item, or the "no app" row if nothing is saved. getView binds each row and
 * routes taps on the radio button or icon to itemCheckChanged. That method stores the tapped item
 * in the same slot at once and redraws the list.
 */
package com.calrinia.phonex.os11.ipanel.getw;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.calrinia.phonex.os11.ipanel.R;
import com.calrinia.phonex.os11.ipanel.hwe.SettingsHelper;
import com.calrinia.phonex.os11.ipanel.vbe.xcbndfjn;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<AppItem> arrItem;
    private LayoutInflater inflater;
    /**
     * -1 means no row tapped yet; getView then uses each item's own check flag instead.
     */
    private int selectedPosition = -1;
    private AppItem savedItem;
    private int extra = 0;
    private SettingsHelper settings;

    public AppListAdapter(Context mContext, ArrayList<AppItem> arrItem, int pos) {
        this.mContext = mContext;
        // A new list, so inserting the entry at 0 leaves the caller's list unchanged, though the
        // AppItem objects themselves are shared and setmCheck marks them too.
        this.arrItem = new ArrayList<>();
        // getView treats position 0 as this entry, so it must stay first.
        this.arrItem.add(new AppItem(false, xcbndfjn.NON_APP, xcbndfjn.NON_APP, 0));
        this.arrItem.addAll(arrItem);
        inflater = LayoutInflater.from(mContext);
        this.extra = pos;
        settings= new SettingsHelper(mContext);
        // Any pos other than 0 to 3 leaves savedItem null, which selects the "no app" row.
        if (pos == 0) {
            savedItem = settings.getItemAppDataMore1();
        } else if (pos == 1) {
            savedItem = settings.getItemAppDataMore2();
        } else if (pos == 2) {
            savedItem = settings.getItemAppDataMore3();
        } else if (pos == 3) {
            savedItem = settings.getItemAppDataMore4();
        }
        if (savedItem != null) {
            // Compares package names and marks only the first match; the "no app" entry is
            // included, so a saved "no app" choice checks row 0.
            for(AppItem item : this.arrItem){
                if (item.getmPacketName().equals(savedItem.getmPacketName())) {
                    item.setmCheck(true);
                    break;
                }
            }
        }else {
            this.arrItem.get(0).setmCheck(true);
        }
    }

    @Override
    public int getCount() {
        return arrItem.size();
    }

    @Override
    public Object getItem(int position) {
        return arrItem.get(position);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply the position.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Rows are recycled: a new view is inflated only when none is offered, and its holder is
        // kept in the view's tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = inflater.inflate(R.layout.zxvbbnasdf, viewGroup, false);
            viewHolder.img_icon = (ImageView) view.findViewById(R.id.img_icon);
            viewHolder.cb_item = (RadioButton) view.findViewById(R.id.cb_item);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        AppItem item = arrItem.get(i);

        // Row 0 gets fixed text and a fixed image instead of a package lookup.
        if (i == 0) {
            viewHolder.cb_item.setText(xcbndfjn.NON_APP_TEXT);
            viewHolder.img_icon.setImageResource(R.drawable.zvbfgqa);
        } else {
            viewHolder.cb_item.setText(item.getmAppName());
            try {
                Drawable img = mContext.getPackageManager().getApplicationIcon(arrItem.get(i).getmPacketName());
                viewHolder.img_icon.setImageDrawable(img);
            } catch (PackageManager.NameNotFoundException e) {
                // If the icon cannot be found, the image view is left as it was.
                e.printStackTrace();
            }
        }

        // Once a row is tapped only that row shows as checked; before any tap the saved mark shows.
        viewHolder.cb_item.setChecked(selectedPosition == -1 ? item.ismCheck() : i == selectedPosition);
        // The position is stored on both clickable views so the shared handler knows which row was
        // hit.
        viewHolder.cb_item.setTag(i);
        viewHolder.img_icon.setTag(i);
        // Listeners are set on every bind because a recycled view may now show a different row.
        viewHolder.cb_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemCheckChanged(v);
            }
        });
        viewHolder.img_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemCheckChanged(v);
            }
        });
        return view;
    }

    private class ViewHolder {
        private ImageView img_icon;
        private RadioButton cb_item;
    }

    private void itemCheckChanged(View v) {
        // The item check flags are not changed here, so from now on selectedPosition alone decides
        // which row shows as checked.
        selectedPosition = (Integer) v.getTag();
        // Uses the same index-to-slot mapping as the constructor, so the stored choice is reloaded
        // on the next visit.
        if (extra == 0) {
            settings.setItemAppDataMore1(arrItem.get(selectedPosition));
        } else if (extra == 1) {
            settings.setItemAppDataMore2(arrItem.get(selectedPosition));
        } else if (extra == 2) {
            settings.setItemAppDataMore3(arrItem.get(selectedPosition));
        } else if (extra == 3) {
            settings.setItemAppDataMore4(arrItem.get(selectedPosition));
        }
        // Redraws so the previously checked row turns unchecked.
        notifyDataSetChanged();
    }
}
