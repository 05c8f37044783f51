/*
 * Countdown that, when it finishes, shows the solve-step and solve-all buttons. Both buttons must
 * exist and the current level must not be 7.
 */
package unnamed;

import android.os.CountDownTimer;
import android.view.View;

import com.allevia.mindtest.Game;

class DelayedButtonsTimer extends CountDownTimer {
    int ticks = 0;
    final GameAnimationListener animationListener;

    DelayedButtonsTimer(GameAnimationListener animationListener, long millisInFuture, long countDownInterval) {
        // GameAnimationListener passes 2000 ms with a 4000 ms interval. Since onTick does nothing,
        // the only effect comes when the 2000 ms run out.
        super(millisInFuture, countDownInterval);
        this.animationListener = animationListener;
    }

    @Override
    public void onFinish() {
        if (Game.getSolveStepButton(animationListener.game) != null && Game.getSolveAllButton(animationListener.game) != null
                && Game.getCurrentLevel() != 7) {
            Game.getSolveStepButton(animationListener.game).setVisibility(View.VISIBLE);
            Game.getSolveAllButton(animationListener.game).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }
}
