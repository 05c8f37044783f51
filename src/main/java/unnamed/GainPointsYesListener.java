/*
 * Dialog click listener whose which value, a button constant such as BUTTON_POSITIVE or a list
 * position, becomes showRewardAd's second argument unchanged.
 */
package unnamed;

import android.content.DialogInterface;

import com.allevia.mindtest.Game;

/**
 * Passes the index of the clicked choice straight to Game.showRewardAd.
 */
public class GainPointsYesListener implements DialogInterface.OnClickListener {

    final Game game;

    public GainPointsYesListener(Game game) {
        this.game = game;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Game.showRewardAd(game, which);
    }
}
