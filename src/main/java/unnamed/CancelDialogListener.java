/*
 * Dialog button handler that dismisses the dialog it was pressed in, whichever button index it
 * receives.
 */
package unnamed;

import android.content.DialogInterface;

import com.allevia.mindtest.Game;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    final Game game;

    public CancelDialogListener(Game game) {
        this.game = game;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
