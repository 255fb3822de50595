/*
 * Onboarding screen that asks for fine location permission. Allow requests it with code 9. When
 * the result comes back granted, the screen moves to the user info step, or calls the Listener
 * instead if the HANDLE_NEXT_STEP_AFTER_PERMISSION argument is false. Not now moves to the user
 * info step without asking.
 */
package com.project.vivareal.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.project.vivareal.R;
import com.project.vivareal.core.common.Utils;

public class OnboardingLocationPermissionFragment extends Fragment {

    public interface Listener {
        void onPermissionGranted();
    }

    private static final int REQUEST_CODE_LOCATION_PERMISSION = 9;

    /**
     * Stays true when there are no arguments or the key is absent; only an explicit false hands
     * the grant to the listener.
     */
    public boolean handleNextStep = true;
    public Listener listener;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        if (args != null) {
            handleNextStep = args.getBoolean("HANDLE_NEXT_STEP_AFTER_PERMISSION", true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_onboarding_location_permission, container, false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Guards against an empty grantResults array, which Android delivers when the request is
        // cancelled, before index 0 is read.
        boolean granted = grantResults.length > 0;
        if (requestCode == REQUEST_CODE_LOCATION_PERMISSION && granted && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // A denied or cancelled request does nothing, so the user stays on this screen.
            if (handleNextStep) {
                navigateToUserInfo();
            } else {
                // With no listener set, a grant in listener mode leads nowhere.
                if (listener != null) {
                    listener.onPermissionGranted();
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.button_allow).setOnClickListener(this::onAllowClicked);
        view.findViewById(R.id.button_not_now).setOnClickListener(this::onNotNowClicked);

        View background = view.findViewById(R.id.background);
        // Elevation of 32 dp is converted to pixels. The animation then scales the background to
        // full size over 2000 ms, from whatever scale the layout starts it at.
        ViewCompat.setElevation(background, Utils.dpToPx(getContext(), 32));
        ViewPropertyAnimatorCompat animation = ViewCompat.animate(background);
        animation.scaleX(1);
        animation.scaleY(1);
        animation.setDuration(2000);
        animation.start();
    }

    public final void navigateToUserInfo() {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
        transaction.addToBackStack(getClass().getName());

        transaction.replace(R.id.large_container, new OnboardingUserInfoFragment());
        transaction.commit();
    }

    private void onAllowClicked(View v) {
        requestLocationPermission();
    }

    public void requestLocationPermission() {
        // The fragment's own requestPermissions sends the result back to this fragment's
        // onRequestPermissionsResult under the same code.
        requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, REQUEST_CODE_LOCATION_PERMISSION);
    }

    private void onNotNowClicked(View v) {
        navigateToUserInfo();
    }
}
