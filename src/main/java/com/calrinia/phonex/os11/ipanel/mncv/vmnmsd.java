package com.calrinia.phonex.os11.ipanel.mncv;

import android.content.Context;
import android.widget.RelativeLayout;

public class vmnmsd extends RelativeLayout {
    public vmnmsd(Context context) {
        super(context);
        // Width -2 is WRAP_CONTENT and height -1 is MATCH_PARENT, so the view fills its parent's
        // height and shrinks to its children's width.
        setLayoutParams(new LayoutParams(-2, -1));
    }

}
