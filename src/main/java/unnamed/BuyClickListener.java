/*
 * Handles the buy button for an automatic solve, which costs 100 credits. The new balance is saved
 * before solving starts. Solving then runs one of two ways: as an AutoSolveTask, or as a chain of
 * timer tasks. With fewer than 100 credits, the user is pointed to a rewarded ad or told the
 * points are short.
 */
package unnamed;

import android.view.View;

import com.allevia.mindtest.Game;
import com.allevia.mindtest.R;

import java.util.Timer;

public class BuyClickListener implements View.OnClickListener {
    final Game game;

    public BuyClickListener(Game game) {
        this.game = game;
    }

    @Override
    public void onClick(View view) {
        if (Game.isSoundOn(game))
            SoundPlayer.playSound(1);

        // For example, 130 credits becomes 30. The total is saved at once, so the charge is kept
        // even if solving stops early.
        if (Game.getCredits(game) >= 100) {
            Game.setCredits(game, Game.getCredits(game) - 100);
            Game.saveCredits(game, "Credits", Game.getCredits(game));
            Game.setAutoSolving(game, true);
            Game.setRewardShown(game, false);
            if (Game.soundOn)
                Game.showToast(game, game.getString(R.string.please_try));
            // The enabled path runs AutoSolveTask. Otherwise the first AutoSolveTimerTask fires
            // after 1000 ms, and each later step reschedules itself at 1500 ms until the history
            // is empty.
            if (Game.isEnabled(game)) {
                Game.setAutoSolveTask(game, new AutoSolveTask(game));
                Game.getAutoSolveTask(game).execute();
            } else {
                Game.setEnabled(game, false);
                Game.setAutoSolveTimerTask(game, new AutoSolveTimerTask(game));
                Game.setTimer(game, new Timer());
                Game.getTimer(game).schedule(Game.getAutoSolveTimerTask(game), 1000);
            }
        } else if (Game.getRewardedAd(game).isLoaded()) {
            Game.showNeed100Dialog(game);
        } else
            Game.showToast(game, game.getString(R.string.no_enough_points));
    }
}
