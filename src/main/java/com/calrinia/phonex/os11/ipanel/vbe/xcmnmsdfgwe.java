/*
 * A RelativeLayout that, on creation, fills its parent's width and wraps its content in height.
 */
package com.calrinia.phonex.os11.ipanel.vbe;

import android.content.Context;
import android.widget.RelativeLayout;

public class xcmnmsdfgwe extends RelativeLayout {

    public xcmnmsdfgwe(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

}
