// Stand-in for Google Mobile Ads: an ad error carrying its message.
package com.google.android.gms.ads;

public class AdError {
    final String message;

    public AdError(String message) {
        this.message = message;
    }
}
