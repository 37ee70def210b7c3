/*
 * A SeekBar subclass adding no behaviour; the two-argument constructor lets layouts inflate it
 * with XML attributes.
 */
package com.calrinia.phonex.os11.ipanel.mncv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The panel's slider for brightness and volume.
 */
public class xcbmsdfgbdc extends SeekBar {
    public xcbmsdfgbdc(Context context) {
        super(context);
    }

    public xcbmsdfgbdc(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
