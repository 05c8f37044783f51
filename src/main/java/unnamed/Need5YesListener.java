/*
 * Dialog click listener for the Game it holds: any click, whatever the button or item, asks that
 * Game to show a rewarded ad.
 */
package unnamed;

import android.content.DialogInterface;

import com.allevia.mindtest.Game;

public class Need5YesListener implements DialogInterface.OnClickListener {
    final Game game;

    public Need5YesListener(Game game) {
        this.game = game;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The clicked item or button index is passed on as the reward choice.
        Game.showRewardAd(game, which);
    }
}
