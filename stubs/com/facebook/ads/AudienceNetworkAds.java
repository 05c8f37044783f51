/*
 * initialize does nothing here, while the Audience Network's starts its SDK.
 */
package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the Audience Network's start-up (an ad service, not rebuilt).
 */
public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
