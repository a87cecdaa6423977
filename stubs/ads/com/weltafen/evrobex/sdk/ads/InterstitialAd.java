package com.weltafen.evrobex.sdk.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's interstitial (not the real SDK): it has no ad to show, so show()
 * reports the ad closed at once.
 */
public class InterstitialAd {

    public interface Listener {
        void onAdClosed();
    }

    public InterstitialAd(Context context) {
    }

    public void show(Listener listener) {
        listener.onAdClosed();
    }
}
