/*
 * Reads the subject and message fields found in onCreate. The send button's EmailShareListener
 * gets this activity and can call prepare, which copies both texts and the contact_email string
 * into the public fields. prepare needs onCreate to have run, because the EditText references are
 * null before it.
 */
package com.allevia.mindtest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import unnamed.EmailShareListener;

/**
 * Contact screen: the player writes a subject and a message, and send hands them to an e-mail app.
 */
public class Email extends Activity {
    public Intent intent;
    public String recipient, subject, body;
    private EditText subjectField, messageField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email);
        subjectField = findViewById(R.id.email_subject);
        messageField = findViewById(R.id.email_message);
        findViewById(R.id.email_send).setOnClickListener(new EmailShareListener(this));
    }

    /**
     * Takes the typed subject and message; the recipient is the app's contact address.
     */
    public void prepare() {
        recipient = getString(R.string.contact_email);
        subject = subjectField.getText().toString();
        body = messageField.getText().toString();
    }
}
