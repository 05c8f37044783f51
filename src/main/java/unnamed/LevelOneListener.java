/*
 * Level-select button for level 1, which has no passed-level check. It puts 1 in the intent, plays
 * sound 4 if enabled, finishes this screen and starts the game.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.allevia.mindtest.Game_Level;

public class LevelOneListener implements View.OnClickListener {
    final Game_Level level;
    final Intent intent;

    public LevelOneListener(Game_Level level, Intent intent) {
        this.level = level;
        this.intent = intent;
    }

    @Override
    public void onClick(View view) {
        intent.putExtra("level", 1);
        if (Game_Level.isSoundEnabled(level))
            SoundPlayer.playSound(4);
        level.finish();
        level.startActivity(intent);
    }
}
