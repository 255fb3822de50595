/*
 * Shows the user's contacted properties as tabs when logged in, and a sign-in panel otherwise. The
 * tabs depend on remote toggles: chat and appointments each appear only when their toggle is on,
 * and email is always present. In the sign-in panel, email and sign-up open their own activities,
 * while Facebook and Google sign-in run through helpers built in onCreate. Activity results are
 * forwarded to both helpers, and a successful provider result is passed to LoginViewModel. The
 * view model's LoginState stream then drives handleLoginState: success saves a Smart Lock
 * credential and dismisses the progress dialog, an error signs out of both providers and reports
 * it, and loading shows progress. onStart decides each time which of the pager and the sign-in
 * panel to show.
 */
package com.project.vivareal.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.material.tabs.TabLayout;
import com.jalderex.madmetrics.events.consumers.account.LoginFacebookEvent;
import com.project.vivareal.R;
import com.project.vivareal.VivaApplication;
import com.project.vivareal.activity.FacebookEmailConfirmationActivity;
import com.project.vivareal.analytics.Analytics;
import com.project.vivareal.base.api.FacebookAPI;
import com.project.vivareal.core.common.Constants;
import com.project.vivareal.core.common.ErrorHandler;
import com.project.vivareal.core.common.GUIUtils;
import com.project.vivareal.core.common.IAnalyticsManager;
import com.project.vivareal.core.common.RemoteConfigContract;
import com.project.vivareal.core.exceptions.ServerResponseException;
import com.project.vivareal.core.lgpd.LGPDStringProviderImpl;
import com.project.vivareal.core.lgpd.PrivacyTermsTextFactory;
import com.project.vivareal.core.ui.views.snackbar.IconifiedSnackbar;
import com.project.vivareal.core.ui.views.statelayout.StateConstraintLayout;
import com.project.vivareal.listener.UserManagerListener;
import com.project.vivareal.login.LoginActivity;
import com.project.vivareal.login.LoginErrorHandler;
import com.project.vivareal.login.LoginViewModel;
import com.project.vivareal.newAccount.NewAccountActivity;
import com.project.vivareal.pojos.User;
import com.project.vivareal.task.google.GoogleLoginTask;
import com.project.vivareal.task.google.GoogleRequestListener;
import com.project.vivareal.user.LoginState;
import com.project.vivareal.util.SmartlockUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Fragment que exibe as conversas do usuário
 */
public class ContactedPropertiesFragment extends Fragment implements UserManagerListener, FacebookAPI.OnLoginListener, GoogleRequestListener {

    private static final String screen = "contactedDialog";

    /**
     * Created with the fragment and returned by getCallBackManager; onActivityResult feeds it
     * results so the Facebook login can complete.
     */
    private CallbackManager facebookCallbackManager = CallbackManager.Factory.create();
    private View loginView;

    private TabLayout tabLayoutView;
    private ViewPager pagerView;
    private ProgressDialog loadingView;
    /* Login facebook interface */
    private FacebookAPI facebookAPI;
    /* Login google interface */
    private GoogleLoginTask googleApi;

    /**
     * Set by the Facebook and Google success callbacks and passed to LoginErrorHandler; it stays
     * null until one of them runs.
     */
    private User mUser;

    private Lazy<LoginViewModel> loginViewModel = KoinJavaComponent.inject(LoginViewModel.class);
    private Lazy<RemoteConfigContract> remoteConfigLazy = KoinJavaComponent.inject(RemoteConfigContract.class);
    private Lazy<Analytics> analytics = KoinJavaComponent.inject(Analytics.class);
    private Lazy<IAnalyticsManager> analyticsManager = KoinJavaComponent.inject(IAnalyticsManager.class);
    private Lazy<ErrorHandler> errorHandler = KoinJavaComponent.inject(ErrorHandler.class);


    public ContactedPropertiesFragment() {}

    /**
     * The steps run in order: close the progress dialog, sign out of both Facebook and Google so
     * the next attempt starts from scratch, then report the error only while the fragment is
     * attached to an activity.
     */
    private void handleLoginError(Throwable error) {

        if (loadingView != null) {
            loadingView.dismiss();
        }

        if (facebookAPI != null) {
            facebookAPI.logout();
        }

        if (googleApi != null) {
            googleApi.getSignInClient().signOut();

        }
        if (getActivity() != null) {
            LoginErrorHandler.INSTANCE.handle(getActivity(), error, mUser);
        }
    }

    /**
     * The remote toggle is read on every call, and both setupViewPager and setupTabIcons call it.
     */
    private boolean hasChat() {
        return remoteConfigLazy.getValue().getToggle("chat_android");
    }

    private boolean hasScheduler() {
        return remoteConfigLazy.getValue().getToggle("scheduler_android");
    }

    private void handleLoginState(LoginState state) {

        if (state instanceof LoginState.Success) {
            analyticsManager.getValue().loginSuccess();
            // The credential is saved with a null account type here, while the Facebook path
            // passes the Facebook URL instead.
            new SmartlockUtil(getActivity()).saveCredential(((LoginState.Success) state).getUser(), null);
            onSignUpSuccess();
        } else if (state instanceof LoginState.Error) {
            handleLoginError(((LoginState.Error) state).getEx());
        } else if (state instanceof LoginState.Loading) {
            // A new ProgressDialog is built on every Loading state and replaces the previous
            // reference, which is dismissed first.
            onSignUpSuccess();
            loadingView = new ProgressDialog(getContext());
            loadingView.setMessage(getString(R.string.label_facebook_signin));
            // When loading has finished, onSignUpSuccess dismisses the dialog just built, so it is
            // never shown.
            boolean inProgress = ((LoginState.Loading) state).getInProgress();
            if (inProgress) {
                loadingView.show();
            } else {
                onSignUpSuccess();
            }
        }
    }

    private void showTermsWarning(View v, Boolean value) {
        // Formats the terms warning with the sign-in action label and shows it as a snackbar with
        // a warning icon on the given view.
        IconifiedSnackbar.Companion.show(v, String.format(getString(R.string.terms_and_policy_warning), getString(R.string.enter_action)), getContext().getDrawable(R.drawable.ic_warning));
    }

    private void onEmailSignIn(View v) {
        Intent loginActivity = new Intent(getContext(), LoginActivity.class);
        startActivity(loginActivity);
    }

    private void onFacebookSignIn(View v) {
        // Passes this fragment as the Facebook login listener, so onFbLoginSuccess or
        // onFbLoginFailed receives the outcome. The analytics event is sent as soon as login
        // starts, before any result is known.
        facebookAPI.login(this);

        analytics.getValue().sendEvent(new LoginFacebookEvent(), null);
    }

    private void onGoogleSignIn(View v) {
        // Starts Google sign-in from this fragment; googleApi was built in onCreate with this
        // fragment as its listener.
        googleApi.launchSignInFromFragment(this);
    }

    private void onSignUp(View v) {
        Intent newAccountActivity = new Intent(getContext(), NewAccountActivity.class);
        startActivity(newAccountActivity);
    }

    private void setupListeners(View v) {
        v.findViewById(R.id.btn_signup).setOnClickListener(this::onSignUp);
        v.findViewById(R.id.btn_email).setOnClickListener(this::onEmailSignIn);
        v.findViewById(R.id.btn_facebook).setOnClickListener(this::onFacebookSignIn);
        v.findViewById(R.id.btn_google).setOnClickListener(this::onGoogleSignIn);
    }

    private void setupTabIcons(TabLayout tabLayoutView, List<Fragment> listFragments) {
        // The tab bar is set up only when chat or scheduler is enabled; with just the email page,
        // its visibility stays as the layout defines it.
        if (hasChat() || hasScheduler()) {
            tabLayoutView.setVisibility(View.VISIBLE);
            // Must follow esp.setAdapter in setupViewPager so that a tab exists for each page;
            // requireNonNull turns a missing tab into an immediate exception.
            tabLayoutView.setupWithViewPager(pagerView);
            int numberFragments = listFragments.size();

            for (int i = 0; i < numberFragments; i++) {
                // Labels are chosen by fragment type rather than by index because positions shift.
                // For example, with chat off and scheduler on, appointments is tab 0 and email is
                // tab 1.
                if (listFragments.get(i) instanceof ChatContactedPropertiesFragment) {
                    Objects.requireNonNull(tabLayoutView.getTabAt(i)).setIcon(R.drawable.ic_contacted_chat);
                    Objects.requireNonNull(tabLayoutView.getTabAt(i)).setText(R.string.label_chat);
                } else if (listFragments.get(i) instanceof AppointmentsContactedPropertiesFragment) {
                    Objects.requireNonNull(tabLayoutView.getTabAt(i)).setIcon(R.drawable.ic_contacted_appointment);
                    Objects.requireNonNull(tabLayoutView.getTabAt(i)).setText(R.string.label_appointments);
                } else if (listFragments.get(i) instanceof EmailContactedPropertiesFragment) {
                    Objects.requireNonNull(tabLayoutView.getTabAt(i)).setIcon(R.drawable.ic_contacted_email);
                    Objects.requireNonNull(tabLayoutView.getTabAt(i)).setText(R.string.label_edit_hint_email);
                }
            }
        }
    }

    /**
     * @param esp Add os fragments em uma lista para poder alterar o titulo e icone das tabs
     **/
    private void setupViewPager(ViewPager esp) {
        // The page order is chat, then appointments, then email, so email is always the last page.
        final List<Fragment> listFragments = new ArrayList<>();

        if (hasChat()) {
            listFragments.add(new ChatContactedPropertiesFragment());
        }
        if (hasScheduler()) {
            listFragments.add(new AppointmentsContactedPropertiesFragment());
        }
        listFragments.add(new EmailContactedPropertiesFragment());
        // Each call builds new page fragments and a new adapter; onStart calls this on every start
        // while the user is logged in. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the page
        // being shown reaches the resumed state.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(
                getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override public Fragment getItem(int i) {
                return listFragments.get(i);
            }

            @Override public int getCount() {
                return listFragments.size();
            }
        };
        esp.setAdapter(adapter);
        setupTabIcons(tabLayoutView, listFragments);
    }

    /**
     * Necessario para gerenciar a resposta do login facebook
     *
     * @return CallBackManager do fragment
     */
    @Override
    public CallbackManager getCallBackManager() {
        return facebookCallbackManager;
    }

    public void loginGoogleError(Throwable e) {
        onSignUpError((Exception) e);
    }

    public void loginGoogleSuccess(User user) {
        // Stores the user for later error reporting, then closes any progress dialog.
        mUser = user;
        onSignUpSuccess();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both the Facebook and Google handlers, whatever its request code.
        facebookCallbackManager.onActivityResult(requestCode, resultCode, data);
        googleApi.onActivityResult(requestCode, resultCode, data);

        // A RESULT_OK for request code 1 also closes the progress dialog.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            onSignUpSuccess();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Guarda o objeto no create para poder gerenciar a resposta do login facebook
        facebookAPI = new FacebookAPI(getActivity());
        googleApi = new GoogleLoginTask(getContext(), Constants.RESULT_CODE_CONTACTED_DIALOG_GOOGLE_LOGIN, this);
        // Both observers are tied to the fragment's own lifecycle rather than its view's, so they
        // stay active from onCreate until the fragment is destroyed.
        loginViewModel.getValue().getState().observe(this, this::handleLoginState);
        // Errors published by the view model are recorded through ErrorHandler without being shown
        // to the user.
        loginViewModel.getValue().getError().observe(this, errorHandler.getValue()::recordException);
    }

    @Override public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contacted, container, false);
    }

    public void onFacebookEmailNotVerified(User user) {
        Activity activity = getActivity();
        // Skips the launch when the fragment is detached or its activity is finishing.
        if (activity != null && !activity.isFinishing()) {
            FacebookEmailConfirmationActivity.launchActivity(activity, user);
        }
    }

    @Override
    public void onFbLoginSuccess(final User user) {
        mUser = user;
        // Sends the Facebook signed request to the view model, whose LoginState answer arrives
        // later in handleLoginState. The credential is saved right away, before that check
        // finishes.
        loginViewModel.getValue().checkFacebook(user.getFbSignedRequest());
        new SmartlockUtil(getActivity()).saveCredential(user, "https://www.facebook.com");
    }

    @Override
    public void onFbLoginFailed(final Exception e) { }

    @Override
    public void onLogoutClicked() {

        // Only shows the sign-in panel again; the pager and its adapter are left as they are.
        loginView.setVisibility(View.VISIBLE);
    }

    /**
     * Exibe mensagem de erro no login/cadastro.
     *
     * @param e Exception que deve ser mostrada no dialog
     */
    public void onSignUpError(final Exception e) {
        if (getActivity() != null) {
            if (e != null && e instanceof ServerResponseException) {
                ServerResponseException error = (ServerResponseException) e;
                // The "WRONG_PROVIDER" server response is replaced by a "WRONG_PROVIDER_FB" error
                // so that the dialog shows the custom message.
                if (error.getResponse().equals("WRONG_PROVIDER")) {
                    error = new ServerResponseException("WRONG_PROVIDER_FB"); // change message to the custom one
                }
                GUIUtils.showServerErrorDialog(getActivity(), error, null);
            } else {
                // Covers non-server exceptions and a null e, which requestGoogleSuccess passes
                // when the account lacks data.
                GUIUtils.showErrorDialog(getActivity(), e, null);
            }
        }
    }

    @Override
    public void requestGoogleError(ApiException e) {
        onSignUpError(e);
    }

    @Override
    public void requestGoogleSuccess(GoogleSignInAccount account) {
        // Both the ID token and the email are needed for the Google login request; if either is
        // missing, the generic error dialog is shown.
        if (account.getIdToken() != null && account.getEmail() != null) {
            loginViewModel.getValue().loginWithGoogle(account.getIdToken(), account.getEmail());
        } else {
            //TODO String
            onSignUpError(null);
        }
    }

    /**
     * Esconde tela de progresso do signup/signin
     */
    public void onSignUpSuccess() {
        if (loadingView != null) {
            loadingView.dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Deciding this on every start means that returning from the login or sign-up activity
        // switches to the pager without any other step.
        if (VivaApplication.getInstance().getUserController().isUserLogged()) {
            loginView.setVisibility(View.GONE);
            setupViewPager(pagerView);
        } else {
            loginView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loginView = view.findViewById(R.id.layout_signin);
        pagerView = view.findViewById(R.id.main_pager);
        tabLayoutView = view.findViewById(R.id.tabs);

        StateConstraintLayout btnSignContainer = view.findViewById(R.id.layout_signin_contact);

        // Observed with the view's lifecycle, so it stops when the view is destroyed. Every value
        // it emits shows the terms warning.
        btnSignContainer.getOnClick().observe(getViewLifecycleOwner(), value -> {
            showTermsWarning(view, value);
        });

        TextView labelView = view.findViewById(com.project.vivareal.propertyDetails.R.id.label_checkbox);
        PrivacyTermsTextFactory factory = new PrivacyTermsTextFactory(new LGPDStringProviderImpl(getContext()));
        // LinkMovementMethod is what makes the links inside the privacy terms text respond to
        // taps.
        labelView.setMovementMethod(LinkMovementMethod.getInstance());
        labelView.setText(factory.createText());

        CheckBox checkBox = view.findViewById(com.project.vivareal.propertyDetails.R.id.checkbox_login);
        checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            // Ties the sign-in container's enabled state to the terms checkbox, so it changes each
            // time the box is ticked or cleared.
            btnSignContainer.setEnabled(isChecked);
        });

        setupListeners(view);
    }
}
