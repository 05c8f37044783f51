/*
 * Click listener that asks the Game it holds to show a rewarded ad whenever its view is clicked.
 */
package unnamed;

import android.view.View;

import com.allevia.mindtest.Game;

public class WatchVideoClickListener implements View.OnClickListener {
    final Game game;

    public WatchVideoClickListener(Game game) {
        this.game = game;
    }

    @Override
    public void onClick(View view) {
        // The view's resource id, not a position, becomes the reward choice.
        Game.showRewardAd(game, view.getId());
    }
}
