/*
 * Handles the rate button. It marks the level as rated in memory and in the saved "rate_key"
 * boolean. Then it opens the store page from the level screen and ends the process with
 * System.exit(0).
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.allevia.mindtest.Game_Level;

public class RateDialogListener implements View.OnClickListener {
    final Game_Level level;
    final Dialog dialog;

    public RateDialogListener(Game_Level level, Dialog dialog) {
        this.level = level;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Game_Level.setRated(level, true);
        level.saveBoolean("rate_key", true);
        Game_Level.openMarketFromLevel(level);
        System.exit(0);
        dialog.dismiss();
    }
}
