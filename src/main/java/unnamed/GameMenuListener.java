package unnamed;

import android.content.Intent;
import android.view.View;

import com.shehabic.droppy.DroppyClickCallbackInterface;

import com.allevia.mindtest.Email;
import com.allevia.mindtest.Game;

public class GameMenuListener implements DroppyClickCallbackInterface {
    final Game game;

    public GameMenuListener(Game game) {
        this.game = game;
    }

    @Override
    public void call(View view, int index) {
        // When the game reports sound on, the click sound plays on every selection, before the
        // item's action runs.
        if (Game.isSoundOn(game))
            SoundPlayer.playSound(1);
        // Indexes outside 0 to 3 do nothing beyond that sound.
        switch (index) {
            case 0:
                game.shareApp();
                break;
            case 1:
                game.openStore();
                break;
            case 2:
                Game.openDeveloperPage(game);
                break;
            case 3:
                Intent intent = new Intent(game, Email.class);
                game.startActivity(intent);
                break;
        }
    }
}
