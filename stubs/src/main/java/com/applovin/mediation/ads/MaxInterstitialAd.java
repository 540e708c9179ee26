// Stand-in for AppLovin MAX: no ad server is reachable here, so an interstitial never becomes
// ready and every load reports a failed load on the main thread.
package com.applovin.mediation.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;
    private boolean destroyed;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!destroyed && listener != null) {
                listener.onAdLoadFailed(adUnitId, new MaxError(MaxAdView.ERROR_NO_FILL, "No ad server for interstitial"));
            }
        });
    }

    public boolean isReady() {
        return false;
    }

    /**
     * Empty in this stub. The SDK shows a loaded interstitial here.
     */
    public void showAd() {
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
