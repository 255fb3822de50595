/*
 * Shows one listing and runs the contact actions its buttons offer. newInstance packs the listing
 * and four options into the arguments. onCreateView builds a PropertyDetailsViewModel and inflates
 * the full or card layout. onViewCreated observes the model's three LiveData streams, wires the
 * buttons, and either asks the server for the listing again or treats the passed one as shown.
 * Contact buttons flow through askConsentThen, which may detour through the consent dialog and the
 * model's state stream before runLeadAction picks the phones dialog, scheduler, chat or lead form;
 * leads leave through LeadDispatcherActivity. Every action shares the property field, which is
 * replaced when the server's copy arrives.
 */
package com.project.vivareal.propertyDetails;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.jalderex.core.domain.interactor.listing.GetListingByIdInteractor;
import com.jalderex.videoplayer.VideoPlayer;
import com.project.vivareal.analytics.Analytics;
import com.project.vivareal.core.BR;
import com.project.vivareal.core.R;
import com.project.vivareal.core.analytics.ListingRenderedExtKt;
import com.project.vivareal.core.analytics.enums.ScreenOption;
import com.project.vivareal.core.common.ErrorHandler;
import com.project.vivareal.core.common.FavoriteUtil;
import com.project.vivareal.core.common.GUIUtils;
import com.project.vivareal.core.common.IAnalyticsManager;
import com.project.vivareal.core.common.LeadFormListener;
import com.project.vivareal.core.common.Navigation;
import com.project.vivareal.core.common.PropertyDetailsClickListeners;
import com.project.vivareal.core.common.RemoteConfigContract;
import com.project.vivareal.core.common.SystemPreferences;
import com.project.vivareal.core.common.Util;
import com.project.vivareal.core.common.events.ShareMessagePreparedEvent;
import com.project.vivareal.core.controllers.UserController;
import com.project.vivareal.core.enums.ChatActionType;
import com.project.vivareal.core.managers.PrivacyTermConsentManager;
import com.project.vivareal.core.ui.activities.LeadDispatcherActivity;
import com.project.vivareal.core.ui.activities.PhotoGalleryActivity;
import com.project.vivareal.core.ui.activities.ReportFragment;
import com.project.vivareal.core.ui.fragments.GenericFragment;
import com.project.vivareal.core.ui.fragments.OneClickLeadDialogFragment;
import com.project.vivareal.core.ui.viewModels.OriginLeadActionType;
import com.project.vivareal.core.ui.viewModels.PropertyDetailsState;
import com.project.vivareal.core.ui.viewModels.PropertyDetailsViewModel;
import com.project.vivareal.core.ui.views.SimilarListingsView;
import com.project.vivareal.login.LoginActivity;
import com.project.vivareal.pojos.ChatStartProperties;
import com.project.vivareal.pojos.Lead;
import com.project.vivareal.pojos.Property;
import com.project.vivareal.pojos.User;
import com.project.vivareal.propertyDetails.obj.VideoListenerKt;
import com.project.vivareal.propertyDetails.view.MortgageFragment;
import com.project.vivareal.propertyDetails.viewmodel.adapter.GalleryPageAdapter;

import java.util.Arrays;
import java.util.Calendar;

import de.greenrobot.event.EventBus;
import kotlin.Lazy;
import kotlin.Unit;

import org.koin.java.KoinJavaComponent;

/**
 * One listing's page: its photos, prices, features, address and advertiser, bound from
 * PropertyDetailsViewModel, with the actions its buttons offer. The suggestion screens show it
 * simplified, as a card without the contact parts.
 */
public class PropertyDetailsFragment extends GenericFragment implements PropertyDetailsClickListeners, LeadFormListener {

    /**
     * The host's loading indicator, dismissed once the listing is shown.
     */
    public interface Progressable {
        /**
         * Called from onPropertyShown and onPropertyError, and only when the host activity
         * implements this interface.
         */
        void dismissProgress();
    }

    /**
     * Passed as the screen name to favorites, shares, analytics, the phones dialog, similar
     * listings and the scheduling screen.
     */
    private static final String SCREEN_SOURCE = "propertyDetailScreen";
    /**
     * Request code for LoginActivity in startChat; onActivityResult resumes the chat when the
     * login returns RESULT_OK.
     */
    private static final int REQUEST_CODE_CHAT_LOGIN = 5301;

    /**
     * Koin resolves each of these lazily, on the first getValue, not when the fragment is built.
     */
    private final Lazy<SystemPreferences> systemPreferences = KoinJavaComponent.inject(SystemPreferences.class);
    private final Lazy<RemoteConfigContract> remoteConfig = KoinJavaComponent.inject(RemoteConfigContract.class);
    private final Lazy<PrivacyTermConsentManager> privacyTermConsentManager = KoinJavaComponent.inject(PrivacyTermConsentManager.class);
    private final Lazy<IAnalyticsManager> analyticsManager = KoinJavaComponent.inject(IAnalyticsManager.class);
    private final Lazy<Analytics> analytics = KoinJavaComponent.inject(Analytics.class);
    private final Lazy<UserController> userController = KoinJavaComponent.inject(UserController.class);

    /**
     * Starts as the argument's listing and is replaced by the server's copy in onPropertyLoaded,
     * so every action afterwards uses the loaded data.
     */
    private Property property;
    private PropertyDetailsViewModel viewModel;
    private ViewDataBinding binding;
    /**
     * Held only in this instance; each page selection in the gallery adds one, starting from 0.
     */
    private int numberOfSwipes;

    public static PropertyDetailsFragment newInstance(Property property, boolean loadFromServer, String transportDistanceInformation) {
        // Defaults to the full interface with similar listings shown.
        return newInstance(property, loadFromServer, false, true, transportDistanceInformation);
    }

    /**
     * @param loadFromServer the listing is read again from the server by its id
     * @param simplifiedInterface the card form, without contact parts
     * @param showSimilarListings the similar listings are asked for and shown
     */
    public static PropertyDetailsFragment newInstance(Property property, boolean loadFromServer, boolean simplifiedInterface,
                                                      boolean showSimilarListings, String transportDistanceInformation) {
        // The options live in the arguments so the system can rebuild the fragment with them; the
        // keys must match those read in onCreateView, onViewCreated, showProperty and
        // onPropertyShown.
        Bundle args = new Bundle();
        args.putParcelable("extra_property", property);
        args.putBoolean("loadFromServer", loadFromServer);
        args.putBoolean("simplifiedInterface", simplifiedInterface);
        args.putBoolean("showSimilarListings", showSimilarListings);
        args.putString("transportDistanceInformation", transportDistanceInformation);
        PropertyDetailsFragment fragment = new PropertyDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public Property getProperty() {
        return property;
    }

    /**
     * How many times the user moved through the photos.
     */
    public int getNumberOfSwipes() {
        return numberOfSwipes;
    }

    public void onBookmarkButtonClicked() {
        FavoriteUtil.saveFavorite(property, getContext(), null, SCREEN_SOURCE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read again on every view creation, so a recreated view starts from the argument's
        // listing, not from a copy loaded earlier.
        property = requireArguments().getParcelable("extra_property");
        boolean simplified = requireArguments().getBoolean("simplifiedInterface");
        // A model left from an earlier view of this same instance is cleared before a new one
        // replaces it.
        if (viewModel != null) {
            viewModel.onCleared();
        }
        // The business id comes from the filter saved at this moment, and this fragment is passed
        // in as the model's click listener.
        viewModel = new PropertyDetailsViewModel(requireContext(), property, simplified,
                systemPreferences.getValue().loadCurrentFilter().getBusinessId(), this,
                KoinJavaComponent.get(GetListingByIdInteractor.class));
        viewModel.setLeadFormListener(this);
        // Both layouts must carry the ids looked up in onViewCreated and showProperty, since those
        // lookups are used without null checks.
        binding = DataBindingUtil.inflate(inflater, simplified ? R.layout.property_details_layout_card : R.layout.property_details_new_layout,
                container, false);
        binding.setVariable(BR.viewModel, viewModel);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Observers follow the view's lifecycle, so they stop when the view is destroyed and are
        // not doubled when it is rebuilt.
        viewModel.getState().observe(getViewLifecycleOwner(), this::onStateChanged);
        viewModel.getPropertyData().observe(getViewLifecycleOwner(), this::onPropertyLoaded);
        viewModel.getErrorProperty().observe(getViewLifecycleOwner(), this::onPropertyError);

        ViewPager gallery = view.findViewById(R.id.prop_details_pager);
        gallery.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each selected page counts as one swipe, and the position goes to the model.
                numberOfSwipes++;
                viewModel.setPhotoSelectedPosition(position);
            }
        });
        view.findViewById(R.id.prop_details_photo).setOnClickListener(v -> openGallery());
        ((RadioGroup) view.findViewById(R.id.rg_video_tour)).setOnCheckedChangeListener(this::onMediaChosen);
        // Plays the listing's video with the YouTube key from the string resources.
        view.findViewById(R.id.iv_play_youtube).setOnClickListener(v -> VideoPlayer.INSTANCE.play(requireContext(),
                property.getVideo(), getString(R.string.google_youtube_api_key), VideoListenerKt.getVideoPlayerListener()));
        view.findViewById(R.id.button_virtual_tour).setOnClickListener(v ->
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(property.getVirtualTour()))));
        view.findViewById(R.id.prop_details_map_overlay).setOnClickListener(v ->
                startActivity(Navigation.Companion.navPropertyMap(property, null)));
        // Both contact buttons open the lead form from the tapped button's centre; the second one
        // asks for WhatsApp.
        view.findViewById(R.id.prop_details_contact_button).setOnClickListener(v -> openLeadForm(false, centre(v)));
        view.findViewById(R.id.prop_details_whatsapp_button).setOnClickListener(v -> openLeadForm(true, centre(v)));
        view.findViewById(R.id.prop_details_share).setOnClickListener(v ->
                GUIUtils.requestBranchPropertyShare(property, getContext(), SCREEN_SOURCE));
        view.findViewById(R.id.prop_details_favorite).setOnClickListener(v -> onBookmarkButtonClicked());
        view.findViewById(R.id.chatView).setOnClickListener(v -> askConsentThen(OriginLeadActionType.CHAT_LEAD));

        // Binding now inflates the stub of an active listing, which holds the advertiser, the
        // contact form and the similar listings.
        binding.executePendingBindings();
        // getBinding returns null when that view has no binding, and then none of the stub's
        // buttons get listeners.
        ViewDataBinding stub = DataBindingUtil.getBinding(view.findViewById(R.id.prop_details_stub));
        if (stub != null) {
            // The stub's layout names its variable model, not viewModel.
            stub.setVariable(BR.model, viewModel);
            stub.getRoot().findViewById(R.id.prop_details_inline_contact_button).setOnClickListener(v -> openLeadForm(false, centre(v)));
            stub.getRoot().findViewById(R.id.schedulerView).setOnClickListener(v -> askConsentThen(OriginLeadActionType.SCHEDULER_LEAD));
            stub.getRoot().findViewById(R.id.formChatView).setOnClickListener(v -> askConsentThen(OriginLeadActionType.CHAT_LEAD));
            stub.getRoot().findViewById(R.id.property_details_scheduling_button).setOnClickListener(v -> startActivityForResult(
                    new Intent(getContext(), SchedulingActivity.class)
                            .putExtra("extra_property", property)
                            .putExtra("screenSource", SCREEN_SOURCE)
                            .putExtra("buttonSource", "schedulingButton"),
                    SchedulingActivity.REQUEST_CODE_SCHEDULING));
        }
        // Shows the passed listing at once, before any server answer.
        showProperty();

        // With a server load, onPropertyLoaded later runs onPropertyShown; otherwise it runs now,
        // so either way it follows the first display.
        if (requireArguments().getBoolean("loadFromServer")) {
            viewModel.loadPropertyById(property.getPropertyId());
        } else {
            onPropertyShown();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so share events reach onEventMainThread only while the
        // page is visible; EventBus finds that method by its name.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null if no view was ever created.
        if (viewModel != null) {
            viewModel.onCleared();
        }
    }

    /**
     * A visit asked for today or tomorrow gets the dialog that asks to call the advertiser too. The
     * chat goes on once its log-in succeeds.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHAT_LOGIN && resultCode == Activity.RESULT_OK) {
            startChat();
        }
        if (requestCode == SchedulingActivity.REQUEST_CODE_SCHEDULING && resultCode == Activity.RESULT_OK && data != null) {
            // Hour and minute default to 0 when missing.
            Calendar day = (Calendar) data.getSerializableExtra(SchedulingActivity.EXTRA_CALENDAR);
            int hour = data.getIntExtra(SchedulingActivity.EXTRA_HOUR, 0);
            int minute = data.getIntExtra(SchedulingActivity.EXTRA_MINUTE, 0);
            // Midnight two days ahead, the first moment that is not a late visit. Example: at
            // 15:00 on a Monday this is Wednesday 00:00:00.000; a visit on Tuesday at any hour is
            // before it and gets the late dialog, while Wednesday at 00:00 is not before it and
            // gets the usual one. Calendar.add carries over into the next year at year end.
            Calendar dayAfterTomorrow = Calendar.getInstance();
            dayAfterTomorrow.add(Calendar.DAY_OF_YEAR, 2);
            dayAfterTomorrow.set(Calendar.HOUR_OF_DAY, 0);
            dayAfterTomorrow.set(Calendar.MINUTE, 0);
            dayAfterTomorrow.set(Calendar.SECOND, 0);
            dayAfterTomorrow.set(Calendar.MILLISECOND, 0);
            if (day.before(dayAfterTomorrow)) {
                LateSchedulingDialogFragment.newInstance(property, day, hour, minute).show(getChildFragmentManager(), LateSchedulingDialogFragment.TAG);
            } else {
                SchedulingDialogFragment.newInstance(property, day, hour, minute).show(getChildFragmentManager(), SchedulingDialogFragment.TAG);
            }
        }
    }

    /**
     * EventBus calls this on the main thread once a share message is prepared; the share is logged
     * before the share sheet opens.
     */
    public void onEventMainThread(ShareMessagePreparedEvent event) {
        analyticsManager.getValue().userSendsShare("share", SCREEN_SOURCE, property);
        GUIUtils.launchShareIntent(getContext(), event, getString(R.string.share), SCREEN_SOURCE);
    }

    private void onPropertyLoaded(Property loaded) {
        property = loaded;
        viewModel.setProperty(loaded);
        // Makes the bindings read every model property again, now from the loaded listing.
        viewModel.notifyChange();
        // Rebuilds the texts and the gallery adapter for the loaded listing, and onPropertyShown
        // follows.
        showProperty();
        onPropertyShown();
    }

    private void onPropertyShown() {
        if (getActivity() instanceof Progressable) {
            ((Progressable) getActivity()).dismissProgress();
        }
        ListingRenderedExtKt.sendListingRendered(analytics.getValue(), property,
                systemPreferences.getValue().getBusinessTypeContext(), e -> {
                    ErrorHandler.INSTANCE.recordException(e);
                    return Unit.INSTANCE;
                });
        if (requireArguments().getBoolean("showSimilarListings")) {
            // The answer comes back as OnRecommendationsLoaded through the state stream, and
            // onStateChanged handles it.
            viewModel.getRecommendations(property.getPropertyId());
        }
        if (property.isSale() && !requireArguments().getBoolean("simplifiedInterface")) {
            // replace, not add, so a second call swaps the mortgage form instead of stacking
            // another one.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.mortgageFormView, MortgageFragment.newInstance(property.getPropertyId(), property.getSalePrice()))
                    .commit();
        }
    }

    /**
     * A listing the server does not give hides the page behind the error dialog.
     */
    private void onPropertyError(Throwable error) {
        // onPropertyShown never runs on a failed load, so the progress is dismissed here.
        if (getActivity() instanceof Progressable) {
            ((Progressable) getActivity()).dismissProgress();
        }
        requireView().setVisibility(View.GONE);
        // A Throwable that is not an Exception, such as an Error, is wrapped so the dialog can
        // take it.
        GUIUtils.showErrorDialog(getContext(), error instanceof Exception ? (Exception) error : new Exception(error), null);
    }

    /**
     * The texts that no binding sets, and the photos.
     */
    private void showProperty() {
        // Runs twice on a server load: once for the passed listing and again for the loaded one.
        View view = requireView();
        ((TextView) view.findViewById(R.id.prop_details_title)).setText(viewModel.getMainTitle());
        ((TextView) view.findViewById(R.id.prop_details_text_address_title)).setText(viewModel.getAddressTitleText());
        ((TextView) view.findViewById(R.id.prop_details_text_address_subtitle)).setText(viewModel.getAddressSubtitleText());
        String transport = requireArguments().getString("transportDistanceInformation");
        TextView transportView = view.findViewById(R.id.prop_details_transport);
        transportView.setText(transport);
        // Only null hides the line; an empty string keeps it visible with no text. Below, a
        // listing without images gives the gallery adapter a null list.
        transportView.setVisibility(transport == null ? View.GONE : View.VISIBLE);
        ((ViewPager) view.findViewById(R.id.prop_details_pager)).setAdapter(new GalleryPageAdapter(getContext(),
                property.getImages() == null ? null : Arrays.asList(property.getImages()), this));
    }

    private void onStateChanged(PropertyDetailsState state) {
        if (state instanceof PropertyDetailsState.OnRecommendationsLoaded) {
            LinearLayout container = requireView().findViewById(R.id.prop_details_similar_container);
            // If the current view has no such container, the result is dropped.
            if (container != null) {
                SimilarListingsView similar = new SimilarListingsView(getContext());
                similar.setProperties(((PropertyDetailsState.OnRecommendationsLoaded) state).getRecommendations(),
                        systemPreferences.getValue().loadCurrentFilter().getBusinessId(), SCREEN_SOURCE);
                // Cleared first, so a repeated result replaces the list instead of adding a second
                // one.
                container.removeAllViews();
                container.addView(similar);
            }
        } else if (state instanceof PropertyDetailsState.UserPrivacyTermsConsentResult) {
            PropertyDetailsState.UserPrivacyTermsConsentResult result = (PropertyDetailsState.UserPrivacyTermsConsentResult) state;
            // An accepted answer runs the action that asked for consent; a refusal, or a failure
            // to send the answer, shows the no-consent snackbar.
            if (result.getUserConsent()) {
                runLeadAction(result.getOriginAction());
            } else {
                privacyTermConsentManager.getValue().showNoConsentSnackbar(requireView(), getContext());
            }
        } else if (state instanceof PropertyDetailsState.UserPrivacyTermsSendError) {
            privacyTermConsentManager.getValue().showNoConsentSnackbar(requireView(), getContext());
        }
    }

    /**
     * While the consent is switched on and not yet given, the user is asked first and the action
     * follows an accepted answer.
     */
    private void askConsentThen(OriginLeadActionType action) {
        // With the toggle off, or with consent already given, runLeadAction runs directly and no
        // round trip through the state stream happens.
        if (remoteConfig.getValue().getToggle("lead_userConsent_active")
                && !privacyTermConsentManager.getValue().userHasConsentWithPrivacyTerms()) {
            privacyTermConsentManager.getValue().showUserConsentDialog(getContext(), result -> {
                // A refusal is sent too; the model's answer comes back through the state stream to
                // onStateChanged, which then runs the action or shows the snackbar.
                viewModel.sendLGPDConsent(result == PrivacyTermConsentManager.UserConsentDialogResult.ACCEPTED, action);
                return Unit.INSTANCE;
            });
        } else {
            runLeadAction(action);
        }
    }

    private void runLeadAction(OriginLeadActionType action) {
        // Any other action opens the lead form from the centre of the whole page, as there is no
        // tapped button to start from.
        if (action == OriginLeadActionType.PHONE_LEAD) {
            PhonesDialogFragment.newInstance(property, SCREEN_SOURCE).show(getChildFragmentManager(), "phones");
        } else if (action == OriginLeadActionType.SCHEDULER_LEAD) {
            SchedulerActivity.Companion.startActivity(this, property.getAccount(), property.getPropertyId());
        } else if (action == OriginLeadActionType.CHAT_LEAD) {
            startChat();
        } else {
            openLeadForm(false, centre(requireView()));
        }
    }

    /**
     * WhatsApp and a contact not yet saved go through the lead form; a saved contact is sent at
     * once, after the one-click dialog the first time, from the tapped button's centre.
     */
    private void openLeadForm(boolean whatsApp, int[] origin) {
        ScreenOption screen = property.isDevelopmentUnit() ? ScreenOption.DEVELOPMENT_DETAIL_PAGE : ScreenOption.LISTING_DETAIL_PAGE;
        Lead lead = systemPreferences.getValue().loadLead();
        // The form is told through IS_EXTERNAL_APP_LEAD whether the contact is for WhatsApp.
        if (whatsApp || !lead.isValid()) {
            Intent intent = Navigation.Companion.navLeadForm(property, screen);
            intent.putExtra(LeadFormActivity.IS_EXTERNAL_APP_LEAD, whatsApp);
            startActivity(intent);
        } else if (systemPreferences.getValue().hasOneClickLeadScreenAlertSeen()) {
            sendLead(lead, screen, origin);
        } else {
            // The dialog hands back the lead to send, which then goes out as in the direct case.
            OneClickLeadDialogFragment.newInstance(property, confirmed -> sendLead(confirmed, screen, origin))
                    .show(getChildFragmentManager(), "oneClickLeadAlert");
        }
    }

    private void sendLead(Lead lead, ScreenOption screen, int[] origin) {
        // Stamps this listing onto the lead object it is given, which on the direct path is the
        // one loaded from preferences.
        lead.setType("CONTACT_FORM");
        lead.setListingType(property.getListingType());
        lead.setReference(property.getPropertyId());
        lead.setAccountNumber(property.getAccountLegacy());
        lead.setMoreInfoOptIn(false);
        // The origin's x and y go to the dispatcher along with the lead and the listing.
        LeadDispatcherActivity.launch(requireActivity(), lead, property, origin[0], origin[1], true, screen,
                null, null, "email", "", false, false);
    }

    /**
     * A signed-out user logs in first. The dialog asks for the first message, which goes to the
     * advertiser as a chat lead; the back end opens the conversation with it. Each step is reported.
     */
    private void startChat() {
        // A signed-out user is sent to log in; a RESULT_OK there calls startChat again, which then
        // finds the user logged in.
        if (!userController.getValue().isUserLogged()) {
            reportChat(ChatActionType.LOGIN, null);
            startActivityForResult(new Intent(getContext(), LoginActivity.class), REQUEST_CODE_CHAT_LOGIN);
            return;
        }
        // A new input field is built for each dialog.
        EditText input = new EditText(getContext());
        input.setHint(R.string.chat_input_hint);
        reportChat(ChatActionType.CHAT_DIALOG, null);
        // The text is sent as typed, an empty one included. The cancel button calls dialog.cancel,
        // which fires the cancel listener, so both cancelling and dismissing with back report
        // CHAT_DIALOG_EXIT, while sending does not.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.pdp_chat)
                .setView(input)
                .setPositiveButton(R.string.chat_send, (dialog, which) -> sendChatLead(input.getText().toString()))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
                .setOnCancelListener(dialog -> reportChat(ChatActionType.CHAT_DIALOG_EXIT, null))
                .show();
    }

    private void sendChatLead(String message) {
        reportChat(ChatActionType.CHAT_DIALOG_SEND, message);
        // Name and e-mail come from the user stored in preferences.
        User user = systemPreferences.getValue().loadUser();
        Lead lead = new Lead();
        lead.setName(user.getName());
        lead.setEmail(user.getEmail());
        lead.setMessage(message);
        lead.setType(Lead.TYPE_CONTACT_CHAT);
        lead.setListingType(property.getListingType());
        lead.setReference(property.getPropertyId());
        lead.setAccountNumber(property.getAccountLegacy());
        lead.setMoreInfoOptIn(false);
        // The dialog leaves no button to start from, so the page's centre is the origin.
        int[] origin = centre(requireView());
        LeadDispatcherActivity.launch(requireActivity(), lead, property, origin[0], origin[1], false,
                property.isDevelopmentUnit() ? ScreenOption.DEVELOPMENT_DETAIL_PAGE : ScreenOption.LISTING_DETAIL_PAGE,
                null, null, "chat", "chatButton", false, false);
    }

    private void reportChat(ChatActionType action, String message) {
        analyticsManager.getValue().chatStarted(new ChatStartProperties(action, message), systemPreferences.getValue().loadUser());
    }

    private static int[] centre(View view) {
        // getLocationOnScreen gives the top-left corner, and half the size is added to it.
        // Example: a 200 by 50 view at (100, 400) gives (200, 425); with integer division, a width
        // of 201 also adds 100.
        int[] origin = new int[2];
        view.getLocationOnScreen(origin);
        return new int[]{origin[0] + view.getWidth() / 2, origin[1] + view.getHeight() / 2};
    }

    private void openGallery() {
        analyticsManager.getValue().userOpenFullScreenGallery(property);
        // The gallery opens at the photo the pager currently shows.
        startActivity(new Intent(getContext(), PhotoGalleryActivity.class)
                .putExtra("extra_property", property)
                .putExtra(PhotoGalleryActivity.EXTRA_POSITION, ((ViewPager) requireView().findViewById(R.id.prop_details_pager)).getCurrentItem()));
    }

    private void onMediaChosen(RadioGroup group, int checkedId) {
        View view = requireView();
        // Each panel shows only when its own radio is checked, so a cleared group (id -1) hides
        // both.
        view.findViewById(R.id.view_youtube_video).setVisibility(checkedId == R.id.prop_details_video_radio ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.view_tour).setVisibility(checkedId == R.id.prop_details_tour_radio ? View.VISIBLE : View.GONE);
    }

    //region PropertyDetailsClickListeners and LeadFormListener
    @Override
    public void onActionCallButtonClicked() {
        // Calling goes through the consent check like the other contact actions.
        askConsentThen(OriginLeadActionType.PHONE_LEAD);
    }

    @Override
    public void onDetailsDescriptionClicked() {
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.pdp_description_title)
                .setMessage(viewModel.getDescription())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * The report form takes this page's place; sending it closes the screen.
     */
    @Override
    public void onReportButtonClicked() {
        // The report replaces the whole container, found as this page's parent view, and is put on
        // the back stack so back returns here.
        getParentFragmentManager().beginTransaction()
                .replace(((View) requireView().getParent()).getId(), new ReportFragment(property.getPropertyId(), property.getAccount()))
                .addToBackStack("report")
                .commit();
    }

    @Override
    public void onGalleryLeadButtonClicked(int[] origin) {
        // The gallery's lead button supplies its own origin.
        openLeadForm(false, origin);
    }

    @Override
    public void onTextTermClicked() {
        Util.showTermsOfUseTab(getContext());
    }

    @Override
    public void onPrivacyTextClicked() {
        Util.showPrivacPolicyTab(getContext());
    }
    //endregion
}
