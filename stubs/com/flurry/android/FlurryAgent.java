// Stand-in for the Flurry analytics SDK (its served versions have no init(Context, String)):
// collects and sends nothing.
package com.flurry.android;

import android.content.Context;

public final class FlurryAgent {
    private FlurryAgent() {
    }

    public static void init(Context context, String apiKey) {
    }
}
