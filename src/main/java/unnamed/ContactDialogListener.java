/*
 * Handles the contact button of a level-screen dialog. It records the press in the level and in
 * the saved "contact_pressed" boolean. It then lowers the exit counter by one and saves the new
 * value. Finally it opens the Email activity and dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.allevia.mindtest.Email;
import com.allevia.mindtest.Game_Level;

public class ContactDialogListener implements View.OnClickListener {
    final Game_Level level;
    final Dialog dialog;

    public ContactDialogListener(Game_Level level, Dialog dialog) {
        this.level = level;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        Game_Level.setContactPressed(level, true);
        level.saveBoolean("contact_pressed", true);
        // The counter is decremented in memory first, so the saved value is the one just reduced.
        Game_Level.setExitCounter(level, Game_Level.getExitCounter(level) - 1);
        Game_Level.putInt(level, "exit_counter", Game_Level.getExitCounter(level));
        Intent intent = new Intent(level, Email.class);
        level.startActivity(intent);
        dialog.dismiss();
    }
}
