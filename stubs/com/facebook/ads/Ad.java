package com.facebook.ads;

/**
 * Stand-in for the Audience Network's ad type (an ad service, not rebuilt).
 */
public interface Ad {
}
