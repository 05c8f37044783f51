/*
 * Runs PuzzleSolver in the background like AutoSolveTask. Afterwards, on the UI thread, it plays
 * just the first move of the path, deducts 5 credits and saves the new total under "Credits". The
 * rest of the path stays in the static Game.history with enabled set to false.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.allevia.mindtest.Game;

/**
 * Hint variant: solves, plays only the first move, then charges 5 credits.
 */
public class HintTask extends AsyncTask<Void, Boolean, Void> {
    ProgressDialogFragment dialog = new ProgressDialogFragment();
    final Game game;

    public HintTask(Game game) {
        this.game = game;
    }

    protected void onPreExecute() {
        dialog.show(game.getSupportFragmentManager(), "tag");
        Game.getSolveStepButton(game).setEnabled(false);
        Game.getSolveAllButton(game).setEnabled(false);
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            // The flag and history are reset before solve; solve sets isDestroyed to true when
            // done, which ends the polling loop below.
            Game.isDestroyed = false;
            Game.history.clear();

            PuzzleSolver.solve(TextUtils.join("", Game.getCurrentState(game)).replace("9", "0"));
            // This runs on the background thread, so enabled is already false when onSolved runs.
            Game.setEnabled(game, false);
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
        // Logs the board and the remaining path length before and after the move.
        Log.e("sam post execute", "cells are" + Game.getCurrentState(game) + " solved cells are  " + Game.history.size());
        // The last history entry is the first move's cell, and its value in the current state is
        // the tile number, so tiles[n - 1] is that tile's button; for example, entry 2 holding
        // tile 6 moves tiles[5].
        int next = Game.getCurrentState(game).get(Game.history.get(Game.history.size() - 1));
        Game.history.remove(Game.history.size() - 1);
        Game.moveTile(game, Game.getTiles(game)[next - 1]);
        // Credits are taken only after the move is played.
        Game.setCredits(game, Game.getCredits(game) - 5);
        // Saved right after the change, so the charge persists even if the activity closes.
        Game.saveCredits(game, "Credits", Game.getCredits(game));
        // No timer is started here, so the rest of the path waits for later hints reusing history.
        Game.getSolveStepButton(game).setEnabled(true);
        Game.getSolveAllButton(game).setEnabled(true);
        Log.e("sam", "cells are" + Game.getCurrentState(game) + " length " + Game.history.size());
    }
}
