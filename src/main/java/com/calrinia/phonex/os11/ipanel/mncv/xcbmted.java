/*
 * Orders AppItem objects by comparing their app names with compareTo, so a sort follows that
 * method's ordering.
 */
package com.calrinia.phonex.os11.ipanel.mncv;

import com.calrinia.phonex.os11.ipanel.getw.AppItem;

import java.util.Comparator;

public class xcbmted implements Comparator<AppItem> {

    @Override
    public int compare(AppItem o1, AppItem o2) {
        return o1.getmAppName().compareTo(o2.getmAppName());
    }
}
