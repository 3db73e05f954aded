/*
 * Taps each main menu button under Robolectric and checks the intent it starts. Tests use the menu
 * built in setUp, except the ad test, which first puts a fake interstitial into the static
 * InterstitialAd.testAd hook and builds its own.
 */
package com.solrinia.wedding.couple.photo.editor.photo.suit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.solrinia.wedding.couple.photo.editor.photo.suit.frames.App_Frames_Activity;
import com.solrinia.wedding.couple.photo.editor.photo.suit.gallery.AppGalleryActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowResolveInfo;

@RunWith(RobolectricTestRunner.class)
public class MainMenuActivityTest {
    private MainMenuActivity menu;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so its views exist and take
        // clicks.
        menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only what that click
     * started. A click that starts nothing gives null, and the caller's getComponent then throws.
     */
    private Intent click(int id) {
        menu.findViewById(id).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void eachButtonStartsItsScreenOrLink() {
        assertEquals(App_Frames_Activity.class.getName(), click(R.id.iv_start).getComponent().getClassName());
        assertEquals(AppGalleryActivity.class.getName(), click(R.id.iv_my_creation).getComponent().getClassName());

        Intent policy = click(R.id.iv_privacy_policy);
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        assertEquals(menu.getString(R.string.privacy_policy_url), policy.getDataString());

        // The share button starts a wrapper whose EXTRA_INTENT holds the send intent, as a chooser
        // does. The text must name the app and its store page.
        Intent share = click(R.id.iv_share).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.contains(menu.getString(R.string.app_name)) && text.contains("details?id=" + menu.getPackageName()));

        assertEquals("market://search?q=pub:" + menu.getString(R.string.publisher_name),
                click(R.id.iv_more_apps).getDataString());
        assertEquals("market://details?id=" + menu.getPackageName(), click(R.id.iv_rate_us).getDataString());
    }

    @Test
    public void startGoesOnWhenTheLoadedAdFailsToShow() {
        // The fake keeps the callback the menu hands it and reports a failure as soon as it is
        // shown, so the start tap only reaches the frames screen if the menu carries on after that
        // failure.
        InterstitialAd.testAd = new InterstitialAd() {
            FullScreenContentCallback callback;

            @Override
            public void setFullScreenContentCallback(FullScreenContentCallback callback) {
                this.callback = callback;
            }

            @Override
            public void show(Activity activity) {
                callback.onAdFailedToShowFullScreenContent(new AdError("not shown"));
            }
        };
        try {
            // Rebuilt because the menu from setUp was created before the fake was in place.
            menu = Robolectric.buildActivity(MainMenuActivity.class).setup().get();
            assertEquals(App_Frames_Activity.class.getName(), click(R.id.iv_start).getComponent().getClassName());
        } finally {
            // The hook is static, so it is cleared even when an assertion fails, keeping it out of
            // later tests.
            InterstitialAd.testAd = null;
        }
    }

    @Test
    public void withoutStoreAppRateUsOpensTheWebPage() {
        String web = "https://play.google.com/store/apps/details?id=" + menu.getPackageName();
        // Only the https page has a handler. With checkActivities on, starting an intent that
        // nothing resolves throws, so the market link cannot open and the web page is the intent
        // expected.
        shadowOf(menu.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)),
                ShadowResolveInfo.newResolveInfo("Browser", "browser"));
        shadowOf(menu.getApplication()).checkActivities(true);

        assertEquals(web, click(R.id.iv_rate_us).getDataString());
    }
}
