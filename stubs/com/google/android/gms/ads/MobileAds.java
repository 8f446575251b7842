// Stand-in for the ad service's MobileAds: no ad service is reached, so there is nothing to start.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Ignores the app id, which the library's initialize uses to start the ad SDK.
     */
    public static void initialize(Context context, String appId) {
    }
}
