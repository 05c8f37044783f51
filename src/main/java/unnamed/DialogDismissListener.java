/*
 * Click listener for a dialog button that only dismisses that dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.allevia.mindtest.Game;

public class DialogDismissListener implements DialogInterface.OnClickListener {

    final Game game;

    public DialogDismissListener(Game game) {
        this.game = game;
    }

    @Override
    public void onClick(DialogInterface dialog, int whichButton) {
        dialog.dismiss();
    }
}
