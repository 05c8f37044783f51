package unnamed;

import com.allevia.mindtest.Game;

import java.util.Timer;

class AutoSolveStep implements Runnable {
    final AutoSolveTimerTask timerTask;

    AutoSolveStep(AutoSolveTimerTask timerTask) {
        this.timerTask = timerTask;
    }

    @Override
    public void run() {
        // Once autoSolving is cleared, no step runs and the chain ends.
        if (Game.isAutoSolving(timerTask.game)) {
            // Each step plays one move and schedules the next 1.5 s later on a fresh Timer, after
            // cancelling the one that ran it. An empty history clears autoSolving instead.
            if (Game.history.size() > 0) {
                int next = Game.getCurrentState(timerTask.game).get(Game.history.get(Game.history.size() - 1));
                Game.history.remove(Game.history.size() - 1);
                Game.moveTile(timerTask.game, Game.getTiles(timerTask.game)[next - 1]);
                Game.setAutoSolveTimerTask(timerTask.game, new AutoSolveTimerTask(timerTask.game));
                Game.getTimer(timerTask.game).cancel();
                Game.setTimer(timerTask.game, new Timer());
                Game.getTimer(timerTask.game).schedule(Game.getAutoSolveTimerTask(timerTask.game), 1500);
            } else
                Game.setAutoSolving(timerTask.game, false);
        }
    }
}
