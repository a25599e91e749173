/*
 * Stand-in for androidx.multidex (served only as an AAR): on the API levels this app runs on, the
 * runtime loads every dex file itself, so installing has nothing left to do.
 */
package androidx.multidex;

import android.content.Context;

public final class MultiDex {
    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
