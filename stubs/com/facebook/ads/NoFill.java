// Stand-in for the ad network's SDK, which is not served: its one answer to every ad load.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

final class NoFill {

    private NoFill() {
    }

    /** Tells the listener, after the caller returns, that no ad was to be had. */
    static void answer(final Ad ad, final AdListener listener) {
        // Every load fails here, while the real SDK can deliver ads.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ad, new AdError(1001, "No fill"));
            }
        });
    }
}
