package com.calrinia.phonex.os11.ipanel.getw;

/**
 * One app in a favourite slot or the app list; SettingsHelper stores it as Gson JSON.
 */
public class AppItem {
    /**
     * The package name is the key for the icon and launch lookups; a package that is no longer
     * installed gets the placeholder icon.
     */
    private boolean mCheck;
    private String mPacketName;
    private String mAppName;
    private int mIcon;

    public AppItem(boolean mCheck, String mPacketName, String mAppName, int mIcon) {
        this.mCheck = mCheck;
        this.mPacketName = mPacketName;
        this.mAppName = mAppName;
        this.mIcon = mIcon;
    }

    public boolean ismCheck() {
        return mCheck;
    }

    public void setmCheck(boolean mCheck) {
        this.mCheck = mCheck;
    }

    public String getmPacketName() {
        return mPacketName;
    }

    public String getmAppName() {
        return mAppName;
    }
}
