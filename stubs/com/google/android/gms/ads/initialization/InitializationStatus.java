// Stand-in for Google Mobile Ads: an empty initialization status.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
