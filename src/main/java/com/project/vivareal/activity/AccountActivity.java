/*
 * Hosts the account screen: onCreate sets an up-enabled action bar titled for the account screen
 * and places a new AccountFragment into the generic container. Results go back to the caller
 * through setResult. Logout reports Constants.RESULT_USER_LOGOUT, while the up button reports
 * RESULT_OK and finishes. Activity results are forwarded to the hosted fragment.
 */
package com.project.vivareal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.project.vivareal.R;
import com.project.vivareal.core.common.Constants;
import com.project.vivareal.fragment.AccountFragment;
import com.project.vivareal.listener.UserManagerListener;

import java.lang.ref.WeakReference;

public class AccountActivity extends AppCompatActivity implements UserManagerListener {
    /**
     * Weak reference to the fragment created in onCreate; onActivityResult reads it to forward
     * results.
     */
    private WeakReference<AccountFragment> mAccountFragmentRef;
    private ActionBar mActionBar;

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the fragment whatever its request code, after the framework's own
        // handling.
        mAccountFragmentRef.get().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.generic_container_layout);

        mActionBar = getSupportActionBar();
        mActionBar.setTitle(getString(R.string.screen_name_account));
        mActionBar.setDisplayHomeAsUpEnabled(true);

        mAccountFragmentRef = new WeakReference<>(new AccountFragment());
        final FragmentManager fm = getSupportFragmentManager();
        final FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.container, mAccountFragmentRef.get());
        ft.commit();
    }

    @Override
    public void onLogoutClicked() {
        // Only records the result; the screen stays open, and a later up-press replaces this code
        // with RESULT_OK before finishing.
        setResult(Constants.RESULT_USER_LOGOUT);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            setResult(RESULT_OK);
            finish();
        }
        // Still delegates to the superclass so other items keep their default handling.
        return super.onOptionsItemSelected(item);
    }
}
