package unnamed;

import android.content.DialogInterface;

import com.allevia.mindtest.Game;

/**
 * Passes the index of the clicked choice straight to Game.showRewardAd.
 */
public class GameChoiceListener implements DialogInterface.OnClickListener {

    final Game game;

    public GameChoiceListener(Game game) {
        this.game = game;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Game.showRewardAd(game, which);
    }
}
