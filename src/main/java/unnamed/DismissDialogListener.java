package unnamed;

import android.content.DialogInterface;

import com.allevia.mindtest.Game;

/**
 * Dialog button handler that dismisses the dialog it was pressed in, for any button index.
 */
public class DismissDialogListener implements DialogInterface.OnClickListener {
    final Game game;

    public DismissDialogListener(Game game) {
        this.game = game;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
