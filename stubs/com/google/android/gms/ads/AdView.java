// Stand-in for the ad service's banner: a real, empty view that layouts hold; no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the request, while the library's loadAd needs ad size and unit id set first, then
     * fetches a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
