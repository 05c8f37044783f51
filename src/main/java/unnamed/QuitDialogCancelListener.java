/*
 * Dialog button handler that dismisses its dialog and then ends the whole process with
 * System.exit(0), so nothing later in the app runs.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.allevia.mindtest.Game_Level;

public class QuitDialogCancelListener implements View.OnClickListener {
    final Game_Level level;
    final Dialog dialog;

    public QuitDialogCancelListener(Game_Level level, Dialog dialog) {
        this.level = level;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        System.exit(0);
    }
}
