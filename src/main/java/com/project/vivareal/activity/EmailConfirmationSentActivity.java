/*
 * Shows the confirmation-sent screen. It fills the label with the e-mail passed under the
 * LoginActivity EMAIL extra key, and keeps the layout's default text when that value is empty.
 */
package com.project.vivareal.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.project.vivareal.R;

public class EmailConfirmationSentActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.email_confirmation_sent);

        String email = getIntent().getStringExtra("com.project.vivareal.login.LoginActivity.EMAIL");
        TextView lblEmailSent = (TextView) findViewById(R.id.lbl_email_sent);

        // An empty address keeps the label's original text.
        if (!email.isEmpty()) {
            lblEmailSent.setText(getResources().getString(R.string.label_email_sent,email));
        }

    }

}
