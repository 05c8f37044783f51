/*
 * Dialog click listener; the which value, a button constant or an item position, goes unchanged to
 * showRewardAd as its second argument.
 */
package unnamed;

import android.content.DialogInterface;

import com.allevia.mindtest.Game;

/**
 * Passes the index of the clicked answer straight to Game.showRewardAd.
 */
public class Need100YesListener implements DialogInterface.OnClickListener {

    final Game game;

    public Need100YesListener(Game game) {
        this.game = game;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Game.showRewardAd(game, which);
    }
}
