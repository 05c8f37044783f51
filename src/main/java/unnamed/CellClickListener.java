/*
 * Handles a tap on a board cell by moving that tile. Taps are ignored while auto-solving runs. A
 * manual tap also re-enables the game, clears the reward and soundOn flags, and shows the move
 * counter.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import com.allevia.mindtest.Game;

public class CellClickListener implements View.OnClickListener {
    final Game game;

    public CellClickListener(Game game) {
        this.game = game;
    }

    @Override
    public void onClick(View view) {
        if (!Game.isAutoSolving(game)) {
            Game.setRewardShown(game, false);
            Game.setEnabled(game, true);
            Game.soundOn = false;
            // The counter starts hidden and is revealed on the first manual move.
            if (Game.getMoveCounter(game).getVisibility() == View.GONE) {
                Game.getMoveCounter(game).setVisibility(View.VISIBLE);
            }
            Game.moveTile(game, (Button) view);
        }
    }
}
