/*
 * Robolectric tests of the share menu and the Email screen. The menu test opens the Droppy popup
 * once per item and checks what each item starts. The Email test fills in the fields and checks
 * the chooser that send starts.
 */
package com.allevia.mindtest;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.shehabic.droppy.views.DroppyMenuItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Walks the view tree depth-first and keeps every DroppyMenuItemView, so popup items are found
     * from the decor view without knowing their ids.
     */
    private static void collectItems(View view, List<View> items) {
        if (view instanceof DroppyMenuItemView) items.add(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectItems(((ViewGroup) view).getChildAt(i), items);
    }

    @Test
    public void menuItemsShareRateShowMoreAppsAndOpenContact() {
        Game game = GameTest.open(1);
        // The expected result per item, in menu order: the share chooser action, this app's store
        // page, the developer's store search, and the Email screen.
        String[] expected = {Intent.ACTION_CHOOSER, "market://details?id=" + game.getPackageName(),
                "market://search?q=pub:" + game.getString(R.string.Developer_Name), Email.class.getName()};
        for (int i = 0; i < expected.length; i++) {
            game.findViewById(R.id.game_share_picture).performClick();
            List<View> items = new ArrayList<>();
            collectItems(game.getWindow().getDecorView(), items);
            assertEquals(4, items.size());
            items.get(i).performClick();
            Intent started = shadowOf(game).getNextStartedActivity();
            // An explicit intent is compared by class name, a URI intent by its data, and
            // otherwise by its action.
            assertEquals(expected[i], started.getComponent() != null ? started.getComponent().getClassName()
                    : started.getData() != null ? started.getData().toString() : started.getAction());
        }
        // One tone is expected per loop pass, four in all.
        assertEquals(4, ShadowToneGenerator.getPlayedTones().size());
    }

    @Test
    public void emailSendsTheTypedSubjectAndMessageToTheContactAddress() {
        Email email = Robolectric.setupActivity(Email.class);
        ((EditText) email.findViewById(R.id.email_subject)).setText("Level 7");
        ((EditText) email.findViewById(R.id.email_message)).setText("Is it solvable?");
        email.findViewById(R.id.email_send).performClick();
        Intent chooser = shadowOf(email).getNextStartedActivity();
        assertEquals(email.getString(R.string.select_email), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", send.getType());
        // The recipient is an array holding only contact_email, with the typed subject and message
        // as extras.
        assertArrayEquals(new String[]{email.getString(R.string.contact_email)}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Level 7", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Is it solvable?", send.getStringExtra(Intent.EXTRA_TEXT));
        // Send is expected to close the Email screen.
        assertTrue(email.isFinishing());
    }
}
