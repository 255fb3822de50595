/*
 * Confirms an account e-mail from a link. onCreate reads the token and source query parameters
 * from the launching URI. Only when the source matches the expected value does it post the token
 * to AccountService.confirmEmail through the application's account REST adapter. On success it
 * shows a toast, opens LoginActivity and finishes; on failure it shows a message where it can and
 * finishes. Any other source leaves the layout shown and sends no request.
 */
package com.project.vivareal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.project.vivareal.R;
import com.project.vivareal.VivaApplication;
import com.project.vivareal.core.common.ErrorHandler;
import com.project.vivareal.core.exceptions.AccountResponseException;
import com.project.vivareal.core.net.services.AccountService;
import com.project.vivareal.login.LoginActivity;

import java.util.HashMap;
import java.util.Map;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EmailConfirmationActivity extends AppCompatActivity {

    /**
     * Resolved lazily from Koin; used only when reading the error body fails.
     */
    private  Lazy<ErrorHandler> errorHandler = KoinJavaComponent.inject(ErrorHandler.class);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_email_confirmation);

        String token = getIntent().getData().getQueryParameter("token");
        String source = getIntent().getData().getQueryParameter("source");

        // With the constant first, a missing source parameter yields false and skips the request
        // instead of throwing.
        if("vivareal".equals(source)) {
            Map<String, String> params = new HashMap<>();
            // The request body is a single-entry map, e.g. {token=abc} for a link carrying
            // token=abc.
            params.put("token", token);

            VivaApplication.getInstance().getAccountApiRestAdapter().create(AccountService.class).confirmEmail(params, new Callback<String>() {

                @Override
                public void success(String emailObject, Response response) {
                    Toast.makeText(EmailConfirmationActivity.this, "E-mail confirmado. Agora efetue o login.", Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(EmailConfirmationActivity.this, LoginActivity.class));
                    finish();
                }

                @Override
                public void failure(final RetrofitError error) {
                    final Response response = error.getResponse();
                    // The response is null when no HTTP reply arrived, so only a real 403 is shown
                    // as an expired token.
                    if (response != null && response.getStatus() == 403){
                        final Toast toast = Toast.makeText(EmailConfirmationActivity.this, R.string.expired_email_confirmation_token, Toast.LENGTH_SHORT);
                        toast.show();

                    } else { // otherwise try to read a field error from the body
                        try{
                            // A body that cannot be read as a FieldError lands in the catch and is
                            // recorded instead of shown.
                            final AccountResponseException.FieldError fieldError = (AccountResponseException.FieldError) error.getBodyAs(AccountResponseException.FieldError.class);
                            final Toast toast = Toast.makeText(EmailConfirmationActivity.this, fieldError.getError(), Toast.LENGTH_SHORT);
                            toast.show();
                        }catch (Exception e){
                            errorHandler.getValue().recordException(e);
                        }

                    }
                    // Reached after every failure branch, whether or not a message was shown.
                    finish();
                }
            });
        }
    }
}
