package com.google.android.gms.ads.reward;

/**
 * Stand-in for AdMob's reward of a watched video (an ad service, not rebuilt).
 */
public class RewardItem {
    private final int amount;
    private final String type;

    RewardItem(int amount, String type) {
        this.amount = amount;
        this.type = type;
    }

    public int getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }
}
