/*
 * Handles the hint button. While no auto-solve runs and at least 5 credits remain, it plays one
 * solving move. That move comes either from HintTask or directly from the history stack. With too
 * few credits, it offers the need-5 dialog or a toast.
 */
package unnamed;

import android.view.View;

import com.allevia.mindtest.Game;
import com.allevia.mindtest.R;

public class HintClickListener implements View.OnClickListener {
    final Game game;

    public HintClickListener(Game game) {
        this.game = game;
    }

    @Override
    public void onClick(View view) {
        // The reward flag is set even when auto-solving makes the rest of the click do nothing.
        Game.setRewardShown(game, true);
        if (!Game.isAutoSolving(game)) {
            if (Game.isSoundOn(game))
                SoundPlayer.playSound(1);
            // One hint costs 5 credits. HintTask deducts them after its first move.
            if (Game.getCredits(game) >= 5) {
                // The enabled path hands the whole hint, including the credit charge, to HintTask.
                if (Game.isEnabled(game)) {
                    Game.setHintTask(game, new HintTask(game));
                    Game.getHintTask(game).execute();
                } else if (Game.soundOn)
                    Game.showToast(game, game.getString(R.string.please_try));
                else {
                    // Pops the last history entry and looks it up in the current state to get a
                    // tile number; that tile is at array index number minus one. For example, a
                    // lookup giving 3 moves tiles[2]. An empty history would make the index -1 and
                    // throw, so this path needs at least one recorded move.
                    Game.setEnabled(game, false);
                    int next = Game.getCurrentState(game).get(Game.history.get(Game.history.size() - 1));
                    Game.history.remove(Game.history.size() - 1);
                    Game.moveTile(game, Game.getTiles(game)[next - 1]);
                    Game.setCredits(game, Game.getCredits(game) - 5);
                    Game.saveCredits(game, "Credits", Game.getCredits(game));
                }
            } else if (Game.getRewardedAd(game).isLoaded()) {
                Game.showNeed5Dialog(game);
            } else
                Game.showToast(game, game.getString(R.string.no_enough_points));
        }
    }
}
