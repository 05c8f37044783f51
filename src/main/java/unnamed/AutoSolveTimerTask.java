/*
 * Timer task that hands each auto-solve step to the game activity's UI thread as an AutoSolveStep,
 * and ignores any exception that hand-off throws.
 */
package unnamed;

import com.allevia.mindtest.Game;

import java.util.TimerTask;

public class AutoSolveTimerTask extends TimerTask {
    final Game game;

    AutoSolveTimerTask(Game game) {
        this.game = game;
    }

    public void run() {
        try {
            Game.getActivity(game).runOnUiThread(new AutoSolveStep(this));
        } catch (Exception e) {
        }
    }
}
