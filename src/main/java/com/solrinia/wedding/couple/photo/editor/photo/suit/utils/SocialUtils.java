/*
 * Builds the intents behind the home menu's store, share and privacy entries. openApp and
 * moreAppsPlayStore both go through openStore. openStore first starts a market: Uri, and if no
 * activity handles it, starts the web-page Uri instead. share sends plain text through a chooser,
 * and privacyPolicy opens a URL taken from resources.
 */
package com.solrinia.wedding.couple.photo.editor.photo.suit.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.solrinia.wedding.couple.photo.editor.photo.suit.R;

/**
 * Store, share and policy links for the home menu. Store links try the store app first, then the
 * web page.
 */
public class SocialUtils {
    private static final String MARKET = "market://";
    private static final String WEB = "https://play.google.com/store/apps/";

    public static void openApp(Activity activity, String packageName) {
        // The store app and the web page use the same "details?id=" path; for package p, the
        // fallback is WEB + "details?id=p".
        openStore(activity, "details?id=" + packageName, "details?id=" + packageName);
    }

    public static void moreAppsPlayStore(Activity activity) {
        String name = activity.getString(R.string.publisher_name);
        // The store app is asked for a publisher search, and the web fallback for the developer
        // page, both keyed by the publisher_name string.
        openStore(activity, "search?q=pub:" + name, "developer?id=" + name);
    }

    public static void share(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        // The text is the app name, a newline, then the web details link for this app's own
        // package.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + "\n"
                + WEB + "details?id=" + activity.getPackageName());
        // A chooser titled with the app name lets the user pick the sharing app each time.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.app_name)));
    }

    public static void privacyPolicy(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(activity.getString(R.string.privacy_policy_url))));
    }

    /**
     * Opens market://{marketPath}; with no store app installed, the web page WEB + webPath.
     */
    private static void openStore(Activity activity, String marketPath, String webPath) {
        try {
            // ActivityNotFoundException here means no app handles the market scheme, which
            // triggers the fallback.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET + marketPath)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WEB + webPath)));
        }
    }
}
