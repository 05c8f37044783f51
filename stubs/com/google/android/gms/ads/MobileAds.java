/*
 * initialize ignores its arguments and each call builds a new ad, while AdMob's initializes its
 * SDK and hands back one shared rewarded ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Stand-in for AdMob's entry point. AdMob is an ad service and is not rebuilt: this hands out the
 * stand-in rewarded video ad.
 */
public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd(context);
    }
}
