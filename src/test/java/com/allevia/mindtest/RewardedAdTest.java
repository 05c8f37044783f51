/*
 * Robolectric tests of rewarded videos on level 2 with credits zeroed: the watch button, the order
 * in which showRewardAd uses its ad sources, and the positive button of the need_5_points dialog.
 * rewardedItem reads the reward size from a string resource, so the expectations follow that
 * resource.
 */
package com.allevia.mindtest;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RewardedAdTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private Game open() {
        prefs.edit().putInt("Credits", 0).commit();
        return GameTest.open(2);
    }

    private int rewardedItem(Game game) {
        return Integer.parseInt(game.getString(R.string.rewarded_item));
    }

    @Test
    public void watchButtonShowsOnceAnAdLoadsAndItsVideoAddsPoints() {
        Game game = open();
        View watch = game.findViewById(R.id.watch_video);
        assertEquals(View.VISIBLE, watch.getVisibility());
        watch.performClick();
        assertEquals(rewardedItem(game), prefs.getInt("Credits", 0));
        // The coin label is reached through the counter's root view.
        assertEquals(String.valueOf(rewardedItem(game)), Game.getMoveCounter(game).getRootView()
                .<android.widget.TextView>findViewById(R.id.coin_text).getText().toString());
        // Once the video has paid out, the watch button is hidden.
        assertEquals(View.GONE, watch.getVisibility());
    }

    @Test
    public void showRewardAdPlaysTheAudienceNetworkFirstThenAdMobThenAsksForAnAd() {
        Game game = open();
        RewardedVideoAd adMob = Game.getRewardedAd(game);
        // The connectivity broadcast is expected to trigger an ad load; idling the main looper
        // lets that load finish.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adMob.isLoaded());

        // On the first call the AdMob ad stays loaded, yet rewarded_item credits arrive, so
        // another source played.
        Game.showRewardAd(game, 0);
        assertTrue(adMob.isLoaded());
        assertEquals(rewardedItem(game), prefs.getInt("Credits", 0));

        // The second call consumes the AdMob ad and adds RewardedVideoAd.REWARD_AMOUNT on top.
        Game.showRewardAd(game, 0);
        assertFalse(adMob.isLoaded());
        assertEquals(rewardedItem(game) + RewardedVideoAd.REWARD_AMOUNT, prefs.getInt("Credits", 0));

        // With nothing loaded, a loading toast shows and a new load is queued, which finishes when
        // the looper idles.
        Game.showRewardAd(game, 0);
        assertEquals(game.getString(R.string.loading), ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adMob.isLoaded());
    }

    @Test
    public void needFivePointsDialogYesPlaysAVideo() {
        Game game = open();
        Game.loadRewardedAd(game);
        shadowOf(Looper.getMainLooper()).idle();
        // With 0 credits, the solve_step click is expected to open the need_5_points dialog
        // instead of solving.
        game.findViewById(R.id.solve_step).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.getString(R.string.need_5_points), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(rewardedItem(game), prefs.getInt("Credits", 0));
    }
}
