/*
 * A TextView that draws its text in the Canaro extra bold font loaded from assets. Each
 * constructor chains down to the three-argument one, which loads the font and applies it. The one-
 * and two-argument constructors then load it again.
 */
package com.calrinia.phonex.os11.ipanel.getw;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CanaroTextView extends TextView {

    private static final String CANARO_EXTRA_BOLD_PATH = "fonts/canaro_extra_bold.otf";

    /**
     * Shared by all instances and replaced by every load, so it holds the typeface from the most
     * recent construction.
     */
    public static Typeface canaroExtraBold;

    public CanaroTextView(Context context) {
        this(context, null);
        CanaroTextView.canaroExtraBold = Typeface.createFromAsset(context.getAssets(), CANARO_EXTRA_BOLD_PATH);
    }

    public CanaroTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        CanaroTextView.canaroExtraBold = Typeface.createFromAsset(context.getAssets(), CANARO_EXTRA_BOLD_PATH);
    }

    public CanaroTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        CanaroTextView.canaroExtraBold = Typeface.createFromAsset(context.getAssets(), CANARO_EXTRA_BOLD_PATH);
        // Every constructor reaches this line, so each instance gets the font.
        setTypeface(canaroExtraBold);
    }
}
