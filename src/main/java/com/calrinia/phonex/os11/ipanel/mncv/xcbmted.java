package com.calrinia.phonex.os11.ipanel.mncv;

import com.calrinia.phonex.os11.ipanel.getw.cvbsedhrwe;

import java.util.Comparator;

public class xcbmted implements Comparator<cvbsedhrwe> {

    @Override
    public int compare(cvbsedhrwe o1, cvbsedhrwe o2) {
        // Plain String.compareTo, so the order is case-sensitive (uppercase before lowercase) and
        // a null app name throws.
        return o1.getmAppName().compareTo(o2.getmAppName());
    }
}
