/*
 * Dialog button handler that dismisses its dialog, then terminates the process through
 * System.exit(0), so no further app code runs.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.allevia.mindtest.Game_Level;

public class QuitDialogListener implements View.OnClickListener {
    final Game_Level level;
    final Dialog dialog;

    public QuitDialogListener(Game_Level level, Dialog dialog) {
        this.level = level;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        System.exit(0);
    }
}
