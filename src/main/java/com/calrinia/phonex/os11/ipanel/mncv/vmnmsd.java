/*
 * A RelativeLayout that, on creation, sizes itself to wrap its content in width and fill its
 * parent in height.
 */
package com.calrinia.phonex.os11.ipanel.mncv;

import android.content.Context;
import android.widget.RelativeLayout;

public class vmnmsd extends RelativeLayout {
    public vmnmsd(Context context) {
        super(context);
        setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

}
