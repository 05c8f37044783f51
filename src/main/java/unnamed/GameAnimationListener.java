/*
 * Animation callback that acts only at the end. It starts a 2000 ms DelayedButtonsTimer and stores
 * it in the game, so the solve buttons appear about two seconds later.
 */
package unnamed;

import android.view.animation.Animation;

import com.allevia.mindtest.Game;

public class GameAnimationListener implements Animation.AnimationListener {
    final Game game;

    public GameAnimationListener(Game game) {
        this.game = game;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        Game.setCountDownTimer(game, new DelayedButtonsTimer(this, 2000, 4000).start());
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
