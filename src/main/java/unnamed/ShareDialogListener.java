/*
 * Handles the share button of a level-screen dialog. It records the press in the level and in the
 * saved "share_pressed" boolean. It then lowers the exit counter by one and saves it. Finally it
 * starts sharing and dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.allevia.mindtest.Game_Level;

public class ShareDialogListener implements View.OnClickListener {
    final Game_Level level;
    final Dialog dialog;

    public ShareDialogListener(Game_Level level, Dialog dialog) {
        this.level = level;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Game_Level.setSharePressed(level, true);
        level.saveBoolean("share_pressed", true);
        Game_Level.setExitCounter(level, Game_Level.getExitCounter(level) - 1);
        Game_Level.putInt(level, "exit_counter", Game_Level.getExitCounter(level));
        level.shareApp();
        dialog.dismiss();
    }
}
