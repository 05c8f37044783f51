/*
 * Handles the reset button by putting the board back to a fresh arrangement. It hides the ninth
 * tile and clears the solved and auto-solving flags, which also stops any running auto-solve timer
 * chain at its next step. It then restores the solve buttons except on level 7 and redraws the
 * move counter.
 */
package unnamed;

import android.view.View;

import com.allevia.mindtest.Game;

public class ResetClickListener implements View.OnClickListener {
    final Game game;

    public ResetClickListener(Game game) {
        this.game = game;
    }

    @Override
    public void onClick(View view) {
        Game.resetBoard(game);
        Game.arrangeTiles(game);
        // Index 8 is the ninth tile, hidden after each rearrangement.
        Game.getTiles(game)[8].setVisibility(View.GONE);
        Game.setSolved(game, false);
        Game.setEnabled(game, true);
        Game.setAutoSolving(game, false);
        Game.getSolvedTimeText(game).setVisibility(View.INVISIBLE);

        if (Game.getCurrentLevel() != 7) {
            Game.getSolveStepButton(game).setVisibility(View.VISIBLE);
            Game.getSolveAllButton(game).setVisibility(View.VISIBLE);
        }
        // The count is turned into text by string concatenation, so setText gets a string.
        Game.getMoveCounter(game).setText("" + Game.getMoveCount(game));
    }
}
