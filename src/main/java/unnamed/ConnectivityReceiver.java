/*
 * Registered for connectivity broadcasts, it checks the active network on each one and calls
 * Game.loadRewardedAd only when that network is connected.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.allevia.mindtest.Game;

/**
 * Asks for a rewarded ad again once a network is there.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    final Game game;

    public ConnectivityReceiver(Game game) {
        this.game = game;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, so null is tested before
        // isConnected.
        if (network != null && network.isConnected()) {
            Game.loadRewardedAd(game);
        }
    }
}
