/*
 * Sends the password reset for the e-mail passed in the LoginActivity EMAIL extra and reports the
 * outcome to the caller. onCreate fills the title and support text, then asks the user controller
 * to reset the password, with this activity as the RequestCallBack. Success reveals the main view.
 * An error sets RESULT_CANCELED and finishes, while leaving through back or the back button sets
 * RESULT_OK.
 */
package com.project.vivareal.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.project.vivareal.R;
import com.project.vivareal.VivaApplication;
import com.project.vivareal.core.net.callbacks.RequestCallBack;
import com.project.vivareal.core.ui.activities.TrackableActionBarActivity;
import com.project.vivareal.pojos.User;

public class ExecuteForgotPasswordActivity extends TrackableActionBarActivity implements RequestCallBack {

    private TextView title, textSupport;
    private View mainView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.execute_forgot_password_layout);
        // Views must be bound before the texts below are set on them.
        this.bind();
        String email = getIntent().getStringExtra("com.project.vivareal.login.LoginActivity.EMAIL");

        title.setText(getResources().getString(R.string.forgot_password_label_success, email));
        // The help string holds HTML and is rendered as styled spans.
        textSupport.setText(Html.fromHtml(getString(R.string.label_forgot_password_help)), TextView.BufferType.SPANNABLE);

        // Only the e-mail is set on the User sent with the reset request.
        User user = new User();
        user.setEmail(email);

        VivaApplication.getInstance().getUserController().resetPassword(user, this);
    }

    private void bind(){
        mainView = findViewById(R.id.forgot_password_main);
        title = (TextView)findViewById(R.id.title);
        textSupport = (TextView)findViewById(R.id.text_support);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    public void onButtonBack(View view) {
        onBackPressed();
    }

    @Override
    public void onSuccess(String response) {
        // The callback can arrive after the user has left, so the view is revealed only while the
        // activity is not finishing.
        if (!isFinishing()) {
            mainView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(String erro) {
        // ForgotPasswordActivity treats RESULT_CANCELED as a failed recovery and shows a snackbar.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public String getScreenName() {
        return "executeForgotPasswordScreen";
    }


    /**
     * Opens a chooser for a mailto intent addressed to the support e-mail resource, with the
     * forgot-password subject filled in.
     */
    public void onTextViewSupportClicked(View view) {
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto",getString(R.string.label_support_email), null));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.label_forgot_password_subject));
        startActivity(Intent.createChooser(emailIntent, getString(R.string.label_send_email_share)));
    }

}
