// Stand-in for the Google Mobile Ads SDK (an ad service, not served here): a banner that a
// layout holds and that stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * loadAd does nothing in this stub, while the SDK's AdView requests and shows an ad.
     */
    public void loadAd(AdRequest request) {
    }
}
