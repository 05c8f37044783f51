/*
 * Runs PuzzleSolver off the UI thread and blocks until it reports completion. It then plays the
 * path's first move and hands the remaining moves to AutoSolveTimerTask, scheduled 1500 ms later.
 * Game.history and Game.isDestroyed are static and shared with PuzzleSolver and HintTask, so their
 * values belong to whichever solve ran last.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.allevia.mindtest.Game;

import java.util.Timer;

/**
 * Solves once, plays the first move, then lets AutoSolveTimerTask play the rest while autoSolving
 * holds.
 */
public class AutoSolveTask extends AsyncTask<Void, Boolean, Void> {
    ProgressDialogFragment dialog = new ProgressDialogFragment();
    final Game game;

    public AutoSolveTask(Game game) {
        this.game = game;
    }

    protected void onPreExecute() {
        dialog.show(game.getSupportFragmentManager(), "tag");
        // Both solve buttons stay disabled until onSolved, so a second solve cannot start
        // meanwhile.
        Game.getSolveStepButton(game).setEnabled(false);
        Game.getSolveAllButton(game).setEnabled(false);
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // The solver signals completion through static isDestroyed. The thread polls every 250
            // ms for as long as that takes.
            Game.isDestroyed = false;
            // solve only appends to history, so without this clear a leftover path would be mixed
            // in with the new one.
            Game.history.clear();

            // The board goes out as a digit string with blank 9 written as 0, the form PuzzleBoard
            // uses.
            PuzzleSolver.solve(TextUtils.join("", Game.getCurrentState(game)).replace("9", "0"));
            while (!Game.isDestroyed) {
                Thread.sleep(250);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        return null;
    }

    protected void onPostExecute(Void v) {
        onSolved(v);
    }

    protected void onSolved(Void v) {
        if (dialog != null) {
            dialog.requestDismiss();
        }

        // History is consumed from its end, so the solver must leave it non-empty.
        int next = Game.getCurrentState(game).get(Game.history.get(Game.history.size() - 1));
        Game.history.remove(Game.history.size() - 1);
        // Tiles are numbered 1 to 9, so tile n is tiles[n - 1]; for example, a last entry of 5
        // with state[5] == 7 moves tiles[6].
        Game.moveTile(game, Game.getTiles(game)[next - 1]);
        // With enabled false, later buy or hint clicks reuse this history instead of solving
        // again.
        Game.setEnabled(game, false);

        Game.getSolveStepButton(game).setEnabled(true);
        Game.getSolveAllButton(game).setEnabled(true);
        // A new Timer and task are built on each run because a java.util.TimerTask can be
        // scheduled only once.
        Game.setAutoSolveTimerTask(game, new AutoSolveTimerTask(game));
        Game.setTimer(game, new Timer());
        Game.getTimer(game).schedule(Game.getAutoSolveTimerTask(game), 1500);
    }
}
