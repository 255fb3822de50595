/*
 * Collects an e-mail for password recovery and hands it to ExecuteForgotPasswordActivity. onCreate
 * prefills the field from the LoginActivity EMAIL extra, sets the toolbar up as an up-enabled
 * action bar, and lets the keyboard's done action submit. Submitting validates the address and
 * starts the execution screen for result under ACT_FORGOT_PASSWORD. RESULT_OK closes this screen,
 * while RESULT_CANCELED keeps it open with a snackbar saying recovery failed.
 */
package com.project.vivareal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.project.vivareal.R;
import com.project.vivareal.core.common.EmailUtil;
import com.project.vivareal.core.ui.activities.TrackableActionBarActivity;
import com.project.vivareal.legacyAnalytics.AnalyticsManager;

public class ForgotPasswordActivity extends TrackableActionBarActivity {

	private Toolbar mToolbar;
	private TextInputLayout mWrapEmail;
	private View mMainContainer;
	/**
	 * Request code used to recognise the execution screen's result in onActivityResult.
	 */
	public static final int ACT_FORGOT_PASSWORD = 7001;

	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        

        setContentView(R.layout.forgot_password_layout);
		// bind must run first, because setSupportActionBar reads mToolbar.
		this.bind();
        // Calls the private no-argument helper below, not the framework overload that takes a
        // toolbar.
        this.setSupportActionBar();

		// prefill email
		String email = getIntent().getStringExtra("com.project.vivareal.login.LoginActivity.EMAIL");
		// A null or empty extra leaves the field blank.
		if (!TextUtils.isEmpty(email))
			mWrapEmail.getEditText().setText(email);

		// event to press keyboard done button on email to send restore to mail..
		mWrapEmail.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override  
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {  
				// Matches either the field's own action id or the standard done action; returning
				// true consumes the event so no default handling follows.
				if (actionId == R.id.forgotPasswordUsername || actionId == EditorInfo.IME_ACTION_DONE) {  
					// Null is passed as the view because the click handler never reads it.
					ForgotPasswordActivity.this.onButtonForgotPasswordClicked(null);  
					return true;
				}
				return false;  
			}  
		});


	}

	private void bind(){
		mToolbar = (Toolbar)findViewById(R.id.toolbar);
		mWrapEmail = (TextInputLayout)findViewById(R.id.wrap_email);
		mMainContainer = findViewById(R.id.forgot_password_main);
	}

	@Override
	public String getScreenName() {
		return "forgotPasswordScreen";
	}

	private void setSupportActionBar() {

        setSupportActionBar(mToolbar);
		ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle(getString(R.string.label_forgot_password));
        
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	public void onButtonForgotPasswordClicked(View view) {

		// Clears any previous error before revalidating, so a corrected address no longer shows
		// it.
		mWrapEmail.setErrorEnabled(false);
		String email = mWrapEmail.getEditText().getText().toString();

		// EmailUtil.isValidEmailAddress decides validity. On failure the error is shown and focus
		// returns to the field.
		if (!EmailUtil.isValidEmailAddress(email)) {
			mWrapEmail.setError(getString(R.string.label_invalid_email));
			mWrapEmail.setErrorEnabled(true);
			mWrapEmail.getEditText().requestFocus();
		} else {
			email = mWrapEmail.getEditText().getText().toString();
			Intent i = new Intent(this, ExecuteForgotPasswordActivity.class);
			i.putExtra("com.project.vivareal.login.LoginActivity.EMAIL", email);
			startActivityForResult(i, ACT_FORGOT_PASSWORD);
			// The analytics event fires only for valid addresses, after the next screen has been
			// started.
			AnalyticsManager.getInstance().userSubmitsForgotPassword();
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Other request and result code pairs pass through to the superclass only.
		if (requestCode == ACT_FORGOT_PASSWORD && resultCode == RESULT_OK) {
			finish();
		} else if (requestCode == ACT_FORGOT_PASSWORD && resultCode == RESULT_CANCELED) {
			Snackbar.make(mMainContainer,R.string.label_couldnt_recover_password,Snackbar.LENGTH_LONG).show();
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	

}
