/*
 * Level-select button for level 7. It puts 7 in the intent, plays sound 4 if enabled, finishes
 * this screen and starts the game.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.allevia.mindtest.Game_Level;

public class LevelSevenListener implements View.OnClickListener {
    final Game_Level level;
    final Intent intent;

    public LevelSevenListener(Game_Level level, Intent intent) {
        this.level = level;
        this.intent = intent;
    }

    @Override
    public void onClick(View view) {
        // The passed level must exceed 6. A passed level of 6 shows the need-pass message instead.
        if (Game_Level.getPassedLevel(level) > 6) {
            intent.putExtra("level", 7);
            if (Game_Level.isSoundEnabled(level))
                SoundPlayer.playSound(4);
            level.finish();
            level.startActivity(intent);
        } else
            Game_Level.showNeedPassMessage(level);
    }
}
