// Stand-in for an unnamed third-party SDK (not served by any registry here): does nothing.
package com.name.pac;

import android.content.Context;

public final class Fin {
    private Fin() {
    }

    public static void bit(Context context) {
    }
}
