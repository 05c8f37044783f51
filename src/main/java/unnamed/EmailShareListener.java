package unnamed;

import android.content.Intent;
import android.view.View;

import com.allevia.mindtest.Email;
import com.allevia.mindtest.R;

/**
 * Builds a send intent from the email's recipient, subject and body and
 * lets the user pick an email client to send it with.
 */
public class EmailShareListener implements View.OnClickListener {

    final Email email;

    public EmailShareListener(Email email) {
        this.email = email;
    }

    @Override
    public void onClick(View view) {
        // Runs first, so the fields read below hold its results.
        email.prepare();

        // Create a new email Intent.
        email.intent = new Intent(Intent.ACTION_SEND);
        // EXTRA_EMAIL expects an array of addresses, even for one recipient.
        email.intent.putExtra(Intent.EXTRA_EMAIL, new String[]{email.recipient});
        email.intent.putExtra(Intent.EXTRA_SUBJECT, email.subject);
        email.intent.putExtra(Intent.EXTRA_TEXT, email.body);
        // The MIME type limits the chooser to apps that handle email messages.
        email.intent.setType("message/rfc822");

        // Open a chooser for the Intent, then finish this Activity.
        email.startActivity(Intent.createChooser(email.intent,
                email.getString(R.string.select_email)));
        // The activity closes right away while the chooser stays open.
        email.finish();
    }
}
