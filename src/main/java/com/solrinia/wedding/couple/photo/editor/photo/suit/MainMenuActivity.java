/*
 * Home screen that hides the action bar, loads a banner and routes six image buttons through one
 * shared click listener. Because isToShowInterstialAd returns true, the base class's onCreate
 * preloads an interstitial before this layout is set. The start button tries to show that ad first
 * and opens the frames screen only after it closes, or at once if no ad is ready. The other
 * buttons open the gallery or hand off to SocialUtils.
 */
package com.solrinia.wedding.couple.photo.editor.photo.suit;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solrinia.wedding.couple.photo.editor.photo.suit.frames.App_Frames_Activity;
import com.solrinia.wedding.couple.photo.editor.photo.suit.gallery.AppGalleryActivity;
import com.solrinia.wedding.couple.photo.editor.photo.suit.utils.SocialUtils;

public class MainMenuActivity extends WeddingCoupleAdsActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_menu);
        getSupportActionBar().hide();
        // showBannerAd does nothing when the view is null, so a layout without adView still works.
        showBannerAd(findViewById(R.id.adView));
        findViewById(R.id.iv_start).setOnClickListener(this.clickListener);
        findViewById(R.id.iv_my_creation).setOnClickListener(this.clickListener);
        findViewById(R.id.iv_privacy_policy).setOnClickListener(this.clickListener);
        findViewById(R.id.iv_share).setOnClickListener(this.clickListener);
        findViewById(R.id.iv_more_apps).setOnClickListener(this.clickListener);
        findViewById(R.id.iv_rate_us).setOnClickListener(this.clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int itemId = view.getId();
            // The nested inequality checks act as a switch tested in this order: more apps, share,
            // privacy policy, rate us, my creation, start; an unknown id falls through and does
            // nothing.
            if (itemId != R.id.iv_more_apps) {
                if (itemId != R.id.iv_share) {
                    if (itemId != R.id.iv_privacy_policy) {
                        if (itemId != R.id.iv_rate_us) {
                            if (itemId != R.id.iv_my_creation) {
                                // showInterstialAdWithListener returns true when an ad was handed
                                // to show, in which case the frames screen is opened from
                                // onAdClosed instead of here.
                                if (itemId == R.id.iv_start && !MainMenuActivity.this.showInterstialAdWithListener(new AdClosedListener() {
                                    @Override
                                    public void onAdClosed() {
                                        MainMenuActivity.this.startActivity(new Intent(MainMenuActivity.this, App_Frames_Activity.class));
                                    }
                                })) {
                                    // No ad was loaded, so the frames screen opens directly, and
                                    // only once.
                                    MainMenuActivity.this.startActivity(new Intent(MainMenuActivity.this, App_Frames_Activity.class));
                                    return;
                                }
                                return;
                            }
                            MainMenuActivity.this.startActivity(new Intent(MainMenuActivity.this, AppGalleryActivity.class));
                        } else {
                            // Rate us opens this app's own package, passed from getPackageName.
                            SocialUtils.openApp(MainMenuActivity.this, MainMenuActivity.this.getPackageName());
                        }
                    } else {
                        SocialUtils.privacyPolicy(MainMenuActivity.this);
                    }
                } else {
                    SocialUtils.share(MainMenuActivity.this);
                }
            } else {
                SocialUtils.moreAppsPlayStore(MainMenuActivity.this);
            }
        }
    };

    /**
     * Returning true makes the base onCreate start loading an interstitial for the start button.
     */
    @Override
    protected boolean isToShowInterstialAd() {
        return true;
    }
}
