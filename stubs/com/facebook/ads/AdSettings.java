/*
 * addTestDevice ignores its hash here, while the Audience Network's registers that device to
 * receive test ads.
 */
package com.facebook.ads;

/**
 * Stand-in for the Audience Network's settings (an ad service, not rebuilt): every ad of the
 * stand-in is a test ad already.
 */
public class AdSettings {

    public static void addTestDevice(String deviceIdHash) {
    }
}
