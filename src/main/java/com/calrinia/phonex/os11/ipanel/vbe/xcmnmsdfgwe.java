package com.calrinia.phonex.os11.ipanel.vbe;

import android.content.Context;
import android.widget.RelativeLayout;

public class xcmnmsdfgwe extends RelativeLayout {

    public xcmnmsdfgwe(Context context) {
        super(context);
        // Width -1 is MATCH_PARENT and height -2 is WRAP_CONTENT, so the view spans the full width
        // and is only as tall as its children.
        setLayoutParams(new LayoutParams(-1, -2));
    }

}
