/*
 * Robolectric tests of the level screen. Each test seeds passed_level, exit_counter and rate_key,
 * starts Game_Level, then checks the level buttons, the dialog the back key opens, and what that
 * dialog's confirm button saves and starts. open and back are the shared steps, and text reads a
 * view's label from a dialog.
 */
package com.allevia.mindtest;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameLevelTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private Game_Level open(int passedLevel, int exitCounter, boolean rated) {
        // commit writes synchronously, so the activity created next sees these values.
        prefs.edit().putInt("passed_level", passedLevel).putInt("exit_counter", exitCounter)
                .putBoolean("rate_key", rated).commit();
        return Robolectric.setupActivity(Game_Level.class);
    }

    private Dialog back(Game_Level level) {
        // Both DOWN and UP are sent, as a real press delivers them; the dialog that opens is then
        // read from ShadowDialog.
        level.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        level.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void openLevelStartsGameAndLockedLevelShowsWhatToPass() {
        Game_Level level = open(2, 0, false);
        assertEquals(2, prefs.getInt("app_opened", 0));
        // An opened level's button is expected to show the forrst drawable.
        assertEquals(R.drawable.forrst, shadowOf(level.findViewById(R.id.Level_button1).getBackground()).getCreatedFromResId());

        level.findViewById(R.id.Level_button3).performClick();
        // The locked level's toast is the message with the required level appended, here 2, and
        // nothing starts.
        assertEquals(level.getString(R.string.need_pass_level_message) + 2, ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(level).getNextStartedActivity());
        assertFalse(level.isFinishing());

        level.findViewById(R.id.Level_button2).performClick();
        Intent started = shadowOf(level).getNextStartedActivity();
        assertEquals(Game.class.getName(), started.getComponent().getClassName());
        // The clicked level's number travels to Game as the level extra.
        assertEquals(2, started.getIntExtra("level", 0));
    }

    @Test
    public void backShowsTheDialogThatTheExitCounterCallsFor() {
        // Rows are the saved exit counter, rate_key and expected dialog title; for example,
        // counter 7 with rate_key true expects the contact title and leaves 8 saved.
        Object[][] cases = {{0, false, R.string.rate}, {1, false, R.string.contact}, {5, true, R.string.App_Sharing},
                {6, false, R.string.rate}, {7, true, R.string.contact}, {11, true, R.string.App_Sharing}};
        for (Object[] c : cases) {
            Game_Level level = open(1, (Integer) c[0], (Boolean) c[1]);
            Dialog dialog = back(level);
            assertEquals(level.getString((Integer) c[2]), text(dialog, R.id.exit_dialogTitle));
            assertEquals((Integer) c[0] + 1, prefs.getInt("exit_counter", 0));
            assertFalse(level.isFinishing());
        }
    }

    @Test
    public void shareAndContactConfirmSaveTheirFlagLowerTheCounterAndOpenTheirScreen() {
        Game_Level level = open(1, 5, true);
        // Counter 5 becomes 6 on back, and confirming share brings it back to 5 while setting
        // share_pressed and starting a send chooser.
        back(level).findViewById(R.id.confirm).performClick();
        assertTrue(prefs.getBoolean("share_pressed", false));
        assertEquals(5, prefs.getInt("exit_counter", 0));
        Intent chooser = shadowOf(level).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        level = open(1, 7, true);
        // The same holds for contact: 7 goes to 8 and back to 7, and the Email screen starts.
        back(level).findViewById(R.id.confirm).performClick();
        assertTrue(prefs.getBoolean("contact_pressed", false));
        assertEquals(7, prefs.getInt("exit_counter", 0));
        assertEquals(Email.class.getName(), shadowOf(level).getNextStartedActivity().getComponent().getClassName());
    }
}
