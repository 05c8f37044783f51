package unnamed;

import android.util.Log;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAdListener;
import com.allevia.mindtest.Game;
import com.allevia.mindtest.R;

public class RewardedAdListener implements RewardedVideoAdListener {
    final Game game;

    public RewardedAdListener(Game game) {
        this.game = game;
    }

    @Override
    public void onError(Ad ad, AdError error) {
        // Rewarded video ad failed to load
        Log.e(Game.getTag(game), "FB Rewarded video ad failed to load: " + error.getErrorMessage());
        // A failed load immediately triggers another load.
        Game.loadRewardedAd(game);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Rewarded video ad is loaded and ready to be displayed
        Log.d(Game.getTag(game), "Rewarded video ad is loaded and ready to be displayed!");
        // The watch button appears only once an ad is ready.
        Game.getWatchVideoButton(game).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdClicked(Ad ad) {
        // Rewarded video ad clicked
        Log.d(Game.getTag(game), "Rewarded video ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        // Rewarded video ad impression logged
        Log.d(Game.getTag(game), "Rewarded video ad impression logged!");
    }

    @Override
    public void onRewardedVideoCompleted() {
        // Rewarded video has been played to the end
        Log.d(Game.getTag(game), "FB Rewarded video completed!");

        // Call method to give reward
        Game.showToast(game, game.getString(R.string.rewarded_txt)
                + game.getString(R.string.rewarded_item) + " " + game.getString(R.string.coin));
        // The amount comes from the same string resource shown in the toast, so it must hold an
        // integer or parseInt throws.
        Game.setCredits(game, Game.getCredits(game) + Integer.parseInt(game.getString(R.string.rewarded_item)));
        // Saved under "Credits", the key the click listeners also use.
        Game.saveCredits(game, "Credits", Game.getCredits(game));
    }

    @Override
    public void onRewardedVideoClosed() {
        // Rewarded video ad was closed
        Log.d(Game.getTag(game), "FB Rewarded video ad closed!");
        // Clears the requested flag so another ad can be asked for. The button returns only if a
        // next ad is already loaded.
        Game.setAdRequested(game, false);
        if (Game.getRewardedAd(game).isLoaded()) {
            Game.getWatchVideoButton(game).setVisibility(View.VISIBLE);
        }
    }
}
