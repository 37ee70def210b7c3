/*
 * A RelativeLayout that sets MATCH_PARENT width and height on itself when constructed, so it fills
 * its parent.
 */
package com.calrinia.phonex.os11.ipanel.hwe;

import android.content.Context;
import android.widget.RelativeLayout;

public class FullScreenLayout extends RelativeLayout {
    public FullScreenLayout(Context context) {
        super(context);
        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
