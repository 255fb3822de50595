/*
 * The account tab shows the login state, the user's name with an avatar or initials, and links to
 * profile, login, ad management, contacted properties, legal pages, help and store rating. bind
 * wires views and clicks in onCreateView before initViews fills them. updateUserUi reapplies the
 * signed-in or signed-out layout from stored preferences after login, profile and logout results.
 * Logout runs through AccountViewModel; its state LiveData, observed from onCreate, drives the
 * progress dialog created in onViewCreated. A LogOut state resets the lead-alert flag and notifies
 * the host's UserManagerListener. While resumed, the fragment is registered on EventBus for sticky
 * UpdateProfileEvent posts.
 */
package com.project.vivareal.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.facebook.Profile;
import com.jalderex.core.domain.interactor.common.GetCUIDInteractor;
import com.jalderex.madmetrics.events.consumers.account.LogoutEmailEvent;
import com.jalderex.madmetrics.events.consumers.account.LogoutEvent;
import com.jalderex.madmetrics.events.consumers.account.LogoutFacebookEvent;
import com.jalderex.madmetrics.events.consumers.account.LogoutGoogleEvent;
import com.project.vivareal.R;
import com.project.vivareal.VivaApplication;
import com.project.vivareal.account.AccountScreenState;
import com.project.vivareal.account.AccountViewModel;
import com.project.vivareal.activity.ContactedPropertiesActivity;
import com.project.vivareal.activity.UserProfileActivity;
import com.project.vivareal.core.adapters.main.MainTabListener;
import com.project.vivareal.core.common.Constants;
import com.project.vivareal.core.common.IAnalyticsManager;
import com.project.vivareal.core.common.Navigation;
import com.project.vivareal.core.common.Util;
import com.project.vivareal.core.controllers.UserController;
import com.project.vivareal.listener.UserManagerListener;
import com.project.vivareal.login.LoginActivity;
import com.project.vivareal.pojos.User;
import com.project.vivareal.util.CircleTransform;
import com.project.vivareal.util.UidEasterEggClickListener;
import com.project.vivareal.util.events.UpdateProfileEvent;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import de.greenrobot.event.EventBus;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class AccountFragment extends Fragment implements MainTabListener {

    public TextView versionText;
    public View userProfileView;
    public View loginButtonView;
    public TextView initialsText;
    public TextView nameText;
    public CardView logoutCard;
    public ImageView avatarImage;

    public ProgressDialog progressDialog;
    public UserManagerListener userManagerListener;
    /**
     * Whether the one-click lead screen alert has been seen. It is read from preferences in
     * initViews, kept across recreation through the saved state, and reset on logout.
     */
    public boolean leadScreenAlertSeen = false;
    public String screenName;

    /**
     * Each Koin lazy resolves its dependency on the first getValue call, not when the fragment is
     * constructed.
     */
    public Lazy<AccountViewModel> accountViewModel = KoinJavaComponent.inject(AccountViewModel.class);
    public Lazy<UserController> userController = KoinJavaComponent.inject(UserController.class);
    public Lazy<IAnalyticsManager> analyticsManager = KoinJavaComponent.inject(IAnalyticsManager.class);
    public Lazy<GetCUIDInteractor> cuidInteractor = KoinJavaComponent.inject(GetCUIDInteractor.class);


    @Override
    public void trackOpenFragmentEvent() {
        analyticsManager.getValue().accountTabClicked();
    }

    private void showLogoutDialog(View target) {
        final View layout = View.inflate(getActivity(), R.layout.alert_logout, null);
        final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        alert.setView(layout);
        // Only the positive button triggers logout; the negative button just closes the dialog.
        alert.setPositiveButton(R.string.label_exit, (dialog, which) -> onLogoutConfirmed(dialog, which));
        alert.setNegativeButton(R.string.label_cancel, null);
        alert.show();
    }

    private void onLogoutConfirmed(DialogInterface dialog, int which){
        logout();
    }

    private void openUserProfile(View target) {
        Intent intent = new Intent(getContext(), UserProfileActivity.class);
        // This starts from the fragment, so the result arrives in this fragment's onActivityResult
        // with 5201, whichever activity hosts it.
        startActivityForResult(intent, Constants.REQUEST_OPEN_PROFILE);
    }

    private void openLoginFromClick(View target) {
        openLoginScreen();
    }

    private void openManageAds(View target) {
        // Opens the ad management page in a custom tab, then logs the click with screenName, which
        // onCreateView sets.
        Util.customIntentTab(getContext(), "https://ads.example/anuncios?" +
                "utm_source=app_android&" +
                "utm_medium=app&" +
                "utm_campaign=gerenciar-anuncio");

        analyticsManager.getValue().manageAdvertisesClicked(screenName);
    }

    private void openContactedProperties(View target) {
        // Contacted properties need a logged-in user; otherwise the login screen opens, and its
        // result returns to onActivityResult.
        if(accountViewModel.getValue().isLogged()){
            startActivity(new Intent(getActivity(), ContactedPropertiesActivity.class));
        } else{
            openLoginScreen();
        }
    }

    private void showTermsOfUse(View target) {
        Util.showTermsOfUseTab(getContext());
    }

    private void showPrivacyPolicy(View target) {
        Util.showPrivacPolicyTab(getContext());
    }

    private void showHelpCenter(View target) {
        Util.showHelpCenterTab(getContext());
    }

    private void rateApp(View target) {
        analyticsManager.getValue().userClicksOnAvalieApp(VivaApplication.getInstance().getUserController().getUser());
        analyticsManager.getValue().rateTheApp("profile");

        // getActivity is null while the fragment is detached, so the store only opens while it is
        // attached.
        if (getActivity() != null) {
            Navigation.Companion.navToStore(getActivity());
        }
    }

    public final void logout() {
        // Chooses the logout analytics event from the stored provider; any value other than
        // FACEBOOK or GOOGLE counts as email.
        String userProvider = VivaApplication.getInstance().getSystemPreferences().userAccountProvider();
        LogoutEvent logoutEvent;
        switch (userProvider) {
            case "FACEBOOK":
                logoutEvent = new LogoutFacebookEvent();
                break;
            case "GOOGLE":
                logoutEvent = new LogoutGoogleEvent();
                break;
            default:
                logoutEvent = new LogoutEmailEvent();
                break;
        }
        // requireContext throws if the fragment is not attached at this point.
        accountViewModel.getValue().logout(requireContext(), userController.getValue(), logoutEvent);
    }

    public final void initViews(){
        // Needs the views found by bind. The version label gets a UidEasterEggClickListener
        // holding the stored user id and the id from GetCUIDInteractor.
        String uid = VivaApplication.getInstance().getSystemPreferences().loadUser().getId();
        String cuid = cuidInteractor.getValue().execute();
        versionText.setText(String.format("%s %s", getString(R.string.label_version), "5.50.3"));
        versionText.setOnClickListener(new UidEasterEggClickListener(uid, cuid));
        leadScreenAlertSeen = VivaApplication.getInstance().getSystemPreferences().hasOneClickLeadScreenAlertSeen();
        updateUserUi();
    }

    public final void openLoginScreen() {
        Intent intent = new Intent(getActivity(), LoginActivity.class);
        intent.putExtra("request_code", 1);
        // The result for REQUEST_OPEN_LOGIN comes back to onActivityResult, where RESULT_OK
        // refreshes the user info.
        startActivityForResult(intent, Constants.REQUEST_OPEN_LOGIN);
    }

    public final void refreshUserInfo() {
        updateUserUi();
    }

    /**
     * Must run before initViews and updateUserUi, which use the fields found here.
     */
    public final void bind(final View rootView) {
        versionText = rootView.findViewById(R.id.txt_version_number);
        userProfileView = rootView.findViewById(R.id.user_profile_view);
        loginButtonView = rootView.findViewById(R.id.login_button_view);
        initialsText = rootView.findViewById(R.id.initials_text);
        nameText = rootView.findViewById(R.id.name_text);
        logoutCard = rootView.findViewById(R.id.logout_card);
        avatarImage = rootView.findViewById(R.id.avatar_image);
        // profile
        userProfileView.setOnClickListener(this::openUserProfile);
        // login
        rootView.findViewById(R.id.login_button).setOnClickListener(this::openLoginFromClick);
        // manageAds
        rootView.findViewById(R.id.manage_advert_view).setOnClickListener(this::openManageAds);
        // contacted
        rootView.findViewById(R.id.contacted_view).setOnClickListener(this::openContactedProperties);
        // terms of use
        rootView.findViewById(R.id.terms_of_use_view).setOnClickListener(this::showTermsOfUse);
        // privacy
        rootView.findViewById(R.id.privacy_policy_view).setOnClickListener(this::showPrivacyPolicy);
        // help center
        rootView.findViewById(R.id.help_center_view).setOnClickListener(this::showHelpCenter);
        // rate app
        rootView.findViewById(R.id.rate_app_view).setOnClickListener(this::rateApp);
        // logout
        logoutCard.setOnClickListener(this::showLogoutDialog);
    }

    public final void onScreenStateChanged(AccountScreenState state){
        // The dialog is dismissed first for every state, so a Progress state with inProgress true
        // reopens it and any other state leaves it closed.
        progressDialog.dismiss();

        if(state instanceof AccountScreenState.LogOut){
            leadScreenAlertSeen = false;
            // Logout clears the alert flag both in memory and in preferences, so the alert counts
            // as unseen afterwards.
            VivaApplication.getInstance().getSystemPreferences().setOneClickLeadScreenAlert(false);
            updateUserUi();
            // userManagerListener is set in onAttach, so it is present here.
            userManagerListener.onLogoutClicked();
        } else if(state instanceof AccountScreenState.Progress){
            if(((AccountScreenState.Progress) state).getInProgress()){
                progressDialog.show();
            } else{
                progressDialog.dismiss();
            }
        }
    }

    public final void updateUserUi() {
        User user = VivaApplication.getInstance().getSystemPreferences().loadUser();
        boolean isLogged = VivaApplication.getInstance().getUserController().isUserLogged();

        // The logged-in layout needs both a non-anonymous stored user and the controller reporting
        // a login.
        if(!user.isAnonymous() && isLogged) {
            nameText.setText(user.getName());
            initialsText.setVisibility(View.VISIBLE);
            avatarImage.setVisibility(View.GONE);

            // Facebook users get their 40x40 profile picture, circle-cropped by Picasso, in place
            // of the initials. Without a picture URI the initials are used, and without a current
            // profile neither is set here.
            if(user.getProvider().equals("FACEBOOK")){
                Profile profile = Profile.getCurrentProfile();
                if(profile != null){
                    Uri uri = profile.getProfilePictureUri(40, 40);

                    if(uri != null){
                        RequestCreator imageBuilder = Picasso.get().load(uri);
                        imageBuilder.transform(new CircleTransform());
                        imageBuilder.centerCrop();
                        imageBuilder.fit();
                        imageBuilder.into(avatarImage);
                        initialsText.setVisibility(View.GONE);
                        avatarImage.setVisibility(View.VISIBLE);
                    } else{
                        initialsText.setText(Util.getFirstCharNameAndFirstCharLastName(user.getName()));
                    }
                }
            } else if(!TextUtils.isEmpty(user.getName())){
                initialsText.setText(Util.getFirstCharNameAndFirstCharLastName(user.getName()));
            }
        }

        // These three visibilities are set in every case, so a logged-out user sees only the login
        // button, even though the name and avatar branch above was skipped.
        logoutCard.setVisibility(!user.isAnonymous() && isLogged ? View.VISIBLE : View.GONE);
        loginButtonView.setVisibility(!user.isAnonymous() && isLogged ? View.GONE : View.VISIBLE);
        userProfileView.setVisibility(user.isAnonymous() || !isLogged ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // An invalid token reported by the profile screen refreshes the UI and shows a toast.
        // RESULT_USER_LOGOUT from that screen runs the same logout as the dialog.
        if (requestCode == Constants.REQUEST_OPEN_LOGIN &&
                resultCode == Activity.RESULT_OK) {
            refreshUserInfo();
        } else if (requestCode == Constants.REQUEST_OPEN_PROFILE &&
                resultCode == Constants.RESULT_USER_LOGOUT) {
            logout();
        } else if (requestCode == Constants.REQUEST_OPEN_PROFILE &&
                resultCode == Activity.RESULT_OK) {
            updateUserUi();
        } else if (requestCode == Constants.REQUEST_OPEN_PROFILE &&
                resultCode == Constants.RESULT_CODE_ERROR_INVALID_TOKEN) {
            refreshUserInfo();
            Toast.makeText(getContext(), getString(R.string.label_invalid_credentials), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must implement UserManagerListener. A listener that is already set is kept;
        // otherwise a context that does not implement it throws at attach.
        if (userManagerListener == null) {
            if (context instanceof UserManagerListener) {
                userManagerListener = (UserManagerListener) context;
            } else {
                throw new RuntimeException("UserManagerListener not implemented in context");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The alert flag is restored after recreation, and the settings-opened event is tracked
        // only on a fresh creation.
        if(savedInstanceState != null){
            leadScreenAlertSeen = savedInstanceState.getBoolean("com.project.vivareal.fragment.AccountFragment.Extra.LeadSean");
        }

        if(savedInstanceState == null) {
            analyticsManager.getValue().settingsOpened();
        }

        // Using the fragment as the owner ties this observer to the fragment's lifecycle rather
        // than its view's; states arrive only once the fragment is started.
        accountViewModel.getValue().getState().observe(this, this::onScreenStateChanged);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.account_layout, container, false);
        bind(rootView);
        initViews();
        // screenName is assigned right after the click handlers are wired, before the
        // screen-opened event that uses it.
        screenName = "accountScreen";
        analyticsManager.getValue().accountScreenOpened(screenName);
        return rootView;
    }

    // this method is received UpdateProfileEvent and clear the sticky event flag, then refresh the user info
    public void onEventMainThread(UpdateProfileEvent eventFinishRefresh) {

        // Remove this event.
        EventBus.getDefault().removeStickyEvent(eventFinishRefresh);
        refreshUserInfo();
    }

    @Override
    public void onPause() {
        // Registration covers only the resumed period. registerSticky also delivers a pending
        // sticky UpdateProfileEvent on resume, and onEventMainThread removes it so it is handled
        // once.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("com.project.vivareal.fragment.AccountFragment.Extra.LeadSean", leadScreenAlertSeen);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog is created once and hidden at once so that onScreenStateChanged can show and
        // dismiss it. That method calls dismiss without a null check, and states only arrive after
        // this point.
        progressDialog = ProgressDialog.show(getActivity(), "", getString(R.string.label_sending));
        progressDialog.dismiss();
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed before the view is destroyed so it does not stay shown over a
        // view that is gone.
        progressDialog.dismiss();
        super.onDestroyView();
    }
}
