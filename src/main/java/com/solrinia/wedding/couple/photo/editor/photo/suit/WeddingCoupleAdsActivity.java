/*
 * Base activity that initializes the Mobile Ads SDK, preloads one interstitial when
 * isToShowInterstialAd is true, and offers a banner helper. The show methods return true only when
 * a loaded ad was handed to show. Whether the ad is dismissed or fails to show, it is dropped, a
 * new one is loaded, and the stored AdClosedListener is called, so callers continue either from
 * that listener or themselves when false is returned.
 */
package com.solrinia.wedding.couple.photo.editor.photo.suit;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class WeddingCoupleAdsActivity extends AppCompatActivity {
    public interface AdClosedListener {
        void onAdClosed();
    }

    /**
     * At most one loaded ad; null before the first load completes, after a load failure and once
     * an ad has been dismissed or failed to show.
     */
    InterstitialAd interstitialAd;
    /**
     * Kept after use, so it fires on every later dismissal or show failure until it is replaced.
     */
    AdClosedListener adListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The completion callback is empty, and the load below does not wait for it.
        MobileAds.initialize(WeddingCoupleAdsActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        if (isToShowInterstialAd()) {
            loadAd();
        }
    }

    /**
     * Delegates to showInterstitialAd(listener), which stores the same listener, so both paths
     * leave adListener identical.
     */
    protected boolean showInterstialAdWithListener(AdClosedListener adClosedListener) {
        this.adListener = adClosedListener;

        return showInterstitialAd(adClosedListener);
    }

    /**
     * This variant leaves adListener untouched, so whichever listener was stored last fires when
     * this ad closes.
     */
    protected boolean showInterstitialAd() {

        if (interstitialAd != null) {
            interstitialAd.show(this);
            return true;
        } else {
            return false;
        }
    }

    public void showBannerAd(final AdView adView) {
        if (adView != null) {
            adView.setVisibility(View.VISIBLE);
            // Both the request and the listener are built fresh on each call, and the view is made
            // visible before any ad has loaded.
            AdRequest adRequest = new AdRequest.Builder().build();

            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adView.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        // The ad unit id comes from the interstitial_ad_id string resource.
        InterstitialAd.load(WeddingCoupleAdsActivity.this, getString(R.string.interstitial_ad_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Clearing first makes the show methods return false until the next load
                        // succeeds and sets the field again.
                        interstitialAd = null;

                        // Each dismissal starts exactly one new load, keeping an ad ready for the
                        // next show.
                        loadAd();

                        if (adListener != null) {
                            // The listener runs after the reload has started, so the caller's next
                            // screen opens without waiting for the new ad.
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        // As on dismissal: dropped and reloaded, and the caller, told that the ad
                        // was showing, goes on in its listener.
                        interstitialAd = null;
                        Log.d("TAG", "The ad failed to show.");

                        loadAd();

                        if (adListener != null) {
                            adListener.onAdClosed();
                        }
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        Log.d("TAG", "The ad was shown.");
                    }
                });
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // No retry here; the field stays null until loadAd runs again, which happens only
                // in onCreate or after an ad closes or fails to show.
                interstitialAd = null;
            }
        });
    }

    protected boolean showInterstitialAd(AdClosedListener listener) {
        this.adListener = listener;

        // show returns at once; true means the ad was handed over, and the caller's work continues
        // in the listener.
        if (interstitialAd != null) {
            interstitialAd.show(this);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Default true; a subclass returns false to skip preloading in onCreate.
     */
    protected boolean isToShowInterstialAd() {
        return true;
    }
}
