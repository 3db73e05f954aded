// Stand-in for Google Mobile Ads: no ad is served; load answers "no fill" at once, unless a test
// has set testAd, which load then hands out.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
    /** Set only by a test's own call; null (the default) means no fill. */
    public static InterstitialAd testAd;

    public static void load(Context context, String adUnitId, AdRequest request,
                            InterstitialAdLoadCallback callback) {
        if (testAd != null) {
            callback.onAdLoaded(testAd);
        } else {
            callback.onAdFailedToLoad(new LoadAdError("no fill"));
        }
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}
