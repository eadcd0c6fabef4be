// Stand-in for the ad network's SDK, which is not served: no ad ever loads, so loadAd answers
// the listener, after the caller returns, with a no-fill error, and isAdLoaded stays false.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        NoFill.answer(this, listener);
    }

    /** Drops the listener, so the ad no longer holds the screen that made it. */
    public void destroy() {
        listener = null;
    }

    public boolean isAdLoaded() {
        // Always false here; in the real SDK a successful load makes it true.
        return false;
    }

    public void show() {
    }
}
