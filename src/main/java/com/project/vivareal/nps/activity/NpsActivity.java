/*
 * Shows a screen that collects an optional written justification for an NPS score handed in by the
 * caller, then returns the Nps to the caller as the activity result. onCreate reads the incoming
 * Nps, shows a loading container for two seconds and then swaps in the justification form. Both
 * the finish button and the back button go through setResult, which copies any typed comment onto
 * mNps before packing it into the result Intent.
 */
package com.project.vivareal.nps.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputLayout;
import com.project.vivareal.R;
import com.project.vivareal.pojos.Nps;

public class NpsActivity extends AppCompatActivity {
    public static final int REQUEST_CODE_NPS_ACTIVITY = 6766;
    public static final String NPS_KEY = "NPSObjectKey";
    private Button mBtnFinish;
    private EditText mEtJustification;
    private View mContainerNpsJustification;
    private TextInputLayout mTilJustification;
    private View mContainerLoading;
    /**
     * Starts as an empty Nps so the hint and the result still work when the launching Intent has
     * no NPS_KEY extra.
     */
    private Nps mNps = new Nps();

    private void retrieveNps() {
        if (getIntent().hasExtra(NPS_KEY)) {
            mNps = getIntent().getParcelableExtra(NPS_KEY);
        }
    }

    @Override public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // receives no data.
        setResult();
        super.onBackPressed();
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_nps_layout);

        // Must run before the hint below is built, because the hint reads the score from mNps.
        retrieveNps();

        mContainerNpsJustification = findViewById(R.id.container_nps_justification);
        mContainerLoading = findViewById(R.id.container_loading);
        mBtnFinish = findViewById(R.id.nps_btn_finish);
        mEtJustification = findViewById(R.id.nps_et_justification);
        mTilJustification = findViewById(R.id.nps_container_et_justification);

        mTilJustification.setHint(getString(R.string.nps_score_hint, mNps.getScore()));

        // After 2000 ms the loading view is hidden (INVISIBLE, so it keeps its space) and the form
        // is shown.
        Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                mContainerLoading.setVisibility(View.INVISIBLE);
                mContainerNpsJustification.setVisibility(View.VISIBLE);
            }
        }, 2000);

        mBtnFinish.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                setResult();
                finish();
            }
        });

        mEtJustification.clearFocus();
        mContainerNpsJustification.requestFocus();
    }

    public void setResult() {
        // An empty field leaves any comment already on the incoming Nps as it was instead of
        // overwriting it with an empty string.
        if (!TextUtils.isEmpty(mEtJustification.getText().toString())) {
            mNps.setComment(mEtJustification.getText().toString());
        }

        Intent result = new Intent();
        result.putExtra(NPS_KEY, mNps);
        setResult(RESULT_OK, result);
    }
}
