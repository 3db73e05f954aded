// Stand-in for Google Mobile Ads: banner events; the stand-in never sends any.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }
}
