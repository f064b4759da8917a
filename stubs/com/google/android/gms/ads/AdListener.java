// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): told of an ad's events,
// of which the stand-in has none.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
