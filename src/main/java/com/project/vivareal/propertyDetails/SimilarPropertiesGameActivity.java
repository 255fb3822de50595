/*
 * Shows a list of recommended properties one at a time, each in a PropertyDetailsFragment, and
 * lets the user dismiss the current one or send it a lead before moving on. onCreate builds a
 * parameter map from the intent extras and any deep-link data and hands it to the view model. The
 * view model's states reach handleStates, which either feeds the list into
 * onEvent(SimilarListingsLoadedEvent) and initialSetup or finishes the screen. Both lead paths end
 * in animateLeadButton, whose animation end calls loadNextFragment. The flags isPaused,
 * mHidingButtons and mPendingNextFragment tie advancing to the lifecycle, so an advance requested
 * while paused is replayed in onResume.
 */
package com.project.vivareal.propertyDetails;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.project.vivareal.core.analytics.enums.ScreenOption;
import com.project.vivareal.core.common.SystemPreferences;
import com.project.vivareal.core.common.events.ScrollHitTopEvent;
import com.project.vivareal.core.common.events.SimilarListingsLoadFailedEvent;
import com.project.vivareal.core.common.events.SimilarListingsLoadedEvent;
import com.project.vivareal.core.enums.PreferredContact;
import com.project.vivareal.core.events.ExecuteLeadEvent;
import com.project.vivareal.core.tasks.SendLeadsTask;
import com.project.vivareal.core.ui.activities.TrackableActionBarActivity;
import com.project.vivareal.legacyAnalytics.AnalyticsManager;
import com.project.vivareal.pojos.Lead;
import com.project.vivareal.pojos.Property;
import com.project.vivareal.propertyDetails.viewmodel.SimilarPropertiesGameViewModel;
import com.project.vivareal.propertyDetails.viewmodel.states.SimilarPropertiesGameState;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import it.sephiroth.android.library.tooltip.Tooltip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class SimilarPropertiesGameActivity extends TrackableActionBarActivity {
  /**
   * Request code that onActivityResult matches for the lead form; showTooltip also passes it as
   * the tooltip id.
   */
  public static final int LEAD_FORM_REQUEST_CODE = 101;
  /**
   * Bundle key under which mPendingLead survives recreation; read in onCreate, written in
   * onSaveInstanceState.
   */
  private static final String SAVE_INSTANCE_PENDING_LEAD =
      "SimilarPropertiesGameActivityVarB.pending_lead";
  private AlertDialog mBackDialog;
  private View mButtonsLayout;
  private PropertyDetailsFragment mCurrentFragment;
  private Property mCurrentProperty;
  private ImageView mFavoriteButton;
  private String mScreenSource;
  /**
   * Starts empty so the isEmpty() guards work before any list arrives;
   * onEvent(SimilarListingsLoadedEvent) replaces it wholesale.
   */
  private List<Property> mSimilarProperties = new ArrayList<>();
  private SystemPreferences mSystemPreferences;
  private View mToolbarCloseButton;
  private View mToolbarElevation;
  /**
   * Index into mSimilarProperties of the property on screen; only loadNextFragment advances it.
   */
  private int mCurrentPropertyPosition = 0;
  private boolean mPendingLead = false;
  private boolean isPaused = false;
  /**
   * Set when loadNextFragment is asked to advance while paused or recreating; onResume clears it
   * and retries the advance.
   */
  private boolean mPendingNextFragment = false;
  /**
   * True from the start of the hide animation until its end; the click handlers return early while
   * it is set, so a second tap can't start a second advance.
   */
  private boolean mHidingButtons = false;
  private Lazy<SystemPreferences> systemPreferencesLazy = KoinJavaComponent.inject(SystemPreferences.class);
  private Lazy<SimilarPropertiesGameViewModel> viewModelLazy = KoinJavaComponent.inject(SimilarPropertiesGameViewModel.class);
  private Lazy<InAppReview> inAppReviewLazy = KoinJavaComponent.inject(InAppReview.class);

  /**
   * Hides the buttons layout, then advances. From Lollipop on, a circular reveal shrinks from half
   * the width down to radius 0 around the layout centre: a 1080 by 200 layout shrinks from radius
   * 540 at (540, 100). Older versions fade alpha from 1 to 0 instead. Both run 500 ms, and on end
   * they clear mHidingButtons, set the layout INVISIBLE and call loadNextFragment, whose delayed
   * runnable shows the buttons again.
   */
  private void animateLeadButton() {
    mHidingButtons = true;

    int cx = mButtonsLayout.getMeasuredWidth() / 2;
    int cy = mButtonsLayout.getMeasuredHeight() / 2;

    int finalRadius = mButtonsLayout.getWidth() / 2;

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      Animator anim = ViewAnimationUtils.createCircularReveal(mButtonsLayout, cx, cy, finalRadius, 0);
      anim.setDuration(500);
      anim.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          super.onAnimationEnd(animation);
          mHidingButtons = false;
          // Visibility is set explicitly because neither animation leaves the view hidden once it
          // ends: the reveal's clip and the alpha both revert.
          mButtonsLayout.setVisibility(View.INVISIBLE);
          loadNextFragment();
        }
      });
      anim.start();
    } else {
      AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
      anim.setDuration(500);
      anim.setAnimationListener(new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
          mHidingButtons = false;
          mButtonsLayout.setVisibility(View.INVISIBLE);
          loadNextFragment();
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
      });

      mButtonsLayout.startAnimation(anim);
    }
  }

  /**
   * Sends in the background only when the stored lead is valid and the similar-game send
   * notification has been read; otherwise it opens the form. A RESULT_OK from the form then
   * advances the same way sendLead does.
   */
  private void askOrSendLead() {
    if (!mSystemPreferences.loadLead().isValid()) {
      openLeadForm();
    } else {
      if (mSystemPreferences.isSimilarGameSendNotificationRead()) {
        sendLead();
      } else {
        openLeadForm();
      }
    }
  }

  private void bind() {
    mButtonsLayout = findViewById(R.id.buttons_layout);
    mToolbarCloseButton = findViewById(R.id.toolbar_close_button);
    mToolbarElevation = findViewById(R.id.elevation);
    mFavoriteButton = findViewById(R.id.toolbar_favorite);
  }

  /**
   * Exit button of the back dialog: logs the exit with the "back" label, then closes the screen.
   */
  private void onBackDialogExitClicked(DialogInterface dialog, int which) {
    AnalyticsManager.getInstance().exitSimilarListings(mScreenSource, "back", getScreenVariation());
    finish();
  }

  private void onToolbarCloseClicked(View view) {
    AnalyticsManager.getInstance().exitSimilarListings(mScreenSource, "toolbar x", getScreenVariation());
    finish();
  }

  private void onFavoriteButtonClicked(View v) {
    if (mCurrentFragment != null) {
      mCurrentFragment.onBookmarkButtonClicked();
    }
  }

  /**
   * These label helpers test only whether mScreenSource equals "onboarding"; any other source,
   * including the default "propertyDetailScreen", gets the similar-properties variant.
   */
  private String getExtraLeadEvent() {
    return "onboarding".equals(mScreenSource) ? "Lead from Suggested"
        : "Lead from Similar";
  }

  private String getLeadType() {
    return "onboarding".equals(mScreenSource) ? "suggested"
        : "tinder";
  }

  private ScreenOption getPreviousScreenOption() {
    return "onboarding".equals(mScreenSource) ?
        ScreenOption.SUGGESTIONS_PAGE : ScreenOption.SIMILAR_PROPERTIES_PAGE;
  }

  private ScreenOption getScreenOption() {
    return "onboarding".equals(mScreenSource) ? ScreenOption.SUGGESTIONS_PAGE :
        ScreenOption.SIMILAR_PROPERTIES_PAGE;
  }

  private String getScreenVariation() {
    return "onboarding".equals(mScreenSource) ? "suggestedProperties" :
        "similarProperties";
  }

  /**
   * A loaded state goes through onEvent(SimilarListingsLoadedEvent) with a fresh Property and a
   * copy of the list, so it takes the same path as a bus event; the in-app review is requested
   * after that. Any of the three failure states finishes the screen.
   */
  private void handleStates(SimilarPropertiesGameState state) {
    if (state instanceof SimilarPropertiesGameState.OnRecommendationsLoaded) {
      SimilarPropertiesGameState.OnRecommendationsLoaded loaded =
          (SimilarPropertiesGameState.OnRecommendationsLoaded) state;

      onEvent(new SimilarListingsLoadedEvent(new Property(), new ArrayList<Property>(loaded.getProperties())));
      inAppReviewLazy.getValue().showInAppReview(this);
    } else if (state instanceof SimilarPropertiesGameState.NoRecommendations
        || state instanceof SimilarPropertiesGameState.NoPropertyError
        || state instanceof SimilarPropertiesGameState.OnRecommendationsLoadError) {
      onNoSuggestedProperty();
    }
  }

  /**
   * Continue only dismisses the dialog, while Exit logs and finishes. The window dims what is
   * behind it at 0.7. The dialog is built once here, and onBackPressed depends on it existing.
   */
  private void initBackDialog() {
    mBackDialog = new AlertDialog.Builder(this)
        .setPositiveButton(R.string.label_continue, (dialog, which) -> dialog.dismiss())
        .setNegativeButton(R.string.label_exit, (dialog, which) -> SimilarPropertiesGameActivity.this
            .onBackDialogExitClicked(dialog, which)).setMessage(R.string.continue_seeing_suggestions)
        .setCancelable(true).create();

    mBackDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    mBackDialog.getWindow().setDimAmount(0.7f);
  }

  /**
   * Shows index 0 with add rather than replace, because the container starts empty. An empty list
   * shows a toast and finishes. The lifecycle callback is registered non-recursively and fires for
   * every fragment attached to this manager, so fragments swapped in later by loadNextFragment
   * also log an impression.
   */
  private void initialSetup() {
    if (!mSimilarProperties.isEmpty()) {
      mCurrentProperty = mSimilarProperties.get(0);
      mCurrentFragment = PropertyDetailsFragment.newInstance(mCurrentProperty, true, true, false, null);
      getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
        @Override
        public void onFragmentAttached(FragmentManager fm, Fragment f, Context context) {
          super.onFragmentAttached(fm, f, context);
          // Reads the fields at attach time, so it logs whatever property and position
          // loadNextFragment has set by then.
          AnalyticsManager.getInstance().addPropertyEEImpression(mCurrentProperty, mCurrentPropertyPosition
              , "Suggestions Dialog");
        }
      }, false);
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.add(R.id.fragment_container, mCurrentFragment);
      transaction.commit();

      setupFavoriteButton();
      refreshFavoriteButton();
    } else {
      Toast.makeText(this, R.string.no_more_similar_properties, Toast.LENGTH_LONG).show();
      finish();
    }
  }

  /**
   * Order matters: while paused or recreating the advance waits for onResume, finish at the last
   * index, otherwise advance.
   * With 5 properties the indexes run 0..4, so reaching index 4 and advancing again finishes
   * instead of reading index 5.
   */
  private void loadNextFragment() {
    // DON'T LOAD A FRAGMENT WHILE PAUSED OR CHANGING CONFIGURATION
    if (isChangingConfigurations() || isPaused) {
      mPendingNextFragment = true;
      return;
    }

    // FINISH AFTER THE LAST PROPERTY
    if (mCurrentPropertyPosition == (mSimilarProperties.size() - 1)) {
      finish();
      return;
    }

    // NORMAL FLOW - LOAD NEW FRAGMENT
    mCurrentProperty = mSimilarProperties.get(++mCurrentPropertyPosition);
    mCurrentFragment = PropertyDetailsFragment.newInstance(mCurrentProperty, true, true, false, null);
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
    transaction.replace(R.id.fragment_container, mCurrentFragment);
    transaction.commit();
    // The new fragment reads its property when its view is created.
    getSupportFragmentManager().executePendingTransactions();
    // Runs after the transaction has executed, so the star reflects the newly shown fragment's
    // property.
    refreshFavoriteButton();
    // After 500 ms this brings back the buttons hidden by animateLeadButton and clears the toolbar
    // shadow, which onEvent(ScrollHitTopEvent) turns back on.
    mButtonsLayout.postDelayed(new Runnable() {
      @Override
      public void run() {
        mButtonsLayout.setVisibility(View.VISIBLE);
        mToolbarElevation.setVisibility(View.INVISIBLE);
      }
    }, 500);
  }

  private void onNoSuggestedProperty() {
    finish();
  }

  /**
   * The result comes back to onActivityResult under LEAD_FORM_REQUEST_CODE, and only RESULT_OK
   * advances to the next property.
   */
  private void openLeadForm() {
    Intent leadFormIntent = new Intent(this, LeadFormActivity.class);
    leadFormIntent.putExtra("LeadDispatcherActivity.Property", mCurrentProperty);
    leadFormIntent.putExtra("LeadFormActivity.PreviousScreen", getPreviousScreenOption());
    leadFormIntent.putExtra("LeadFormActivity.FindSimilar", false);
    startActivityForResult(leadFormIntent, LEAD_FORM_REQUEST_CODE);
  }

  /**
   * Chooses the filled or white star from the saved state of the current fragment's property; with
   * no fragment or no property yet, the white star is shown.
   */
  private void refreshFavoriteButton() {
    if (mCurrentFragment != null && mCurrentFragment.getProperty() != null &&
        mCurrentFragment.getProperty().isSaved()) {
      Picasso.get()
          .load(R.drawable.ic_star_on)
          .into(mFavoriteButton);
    } else {
      Picasso.get()
          .load(R.drawable.ic_star_white)
          .into(mFavoriteButton);
    }
  }

  /**
   * Without a current property the screen simply finishes. Otherwise the stored lead is stamped
   * with the current property's listing type, id and account. A missing preferred contact defaults
   * to EMAIL, and its enum name becomes the contact source. After the send is started, setLeadSent
   * runs the hide-and-advance.
   */
  private void sendLead() {
    if (mCurrentProperty == null) {
      finish();
      return;
    }

    Lead lead = mSystemPreferences.loadLead();
    lead.setType("CONTACT_FORM");
    lead.setListingType(mCurrentProperty.getListingType());
    lead.setReference(mCurrentProperty.getPropertyId());
    lead.setAccountNumber(mCurrentProperty.getAccountLegacy());

    PreferredContact preferredContact = lead.getPreferredContactSource() == null ? PreferredContact.EMAIL
        : lead.getPreferredContactSource();
    String contactSource = preferredContact.name();

    SendLeadsTask sendLeadsTask = new SendLeadsTask(this, mCurrentProperty, getScreenOption(), null,
        null, getLeadType(), null, mSimilarProperties.isEmpty(), contactSource, false);

    sendLeadsTask.sendBackgroundLead(lead);
    AnalyticsManager.getInstance().onboardingSendLead(getExtraLeadEvent());

    setLeadSent();
  }

  /**
   * Shared end point of both lead paths, the background send and a successful form.
   */
  private void setLeadSent() {
    animateLeadButton();
  }

  private void setUpButtons() {
    // The close button finishes with the "toolbar x" analytics label, and the default action bar
    // is hidden.
    mToolbarCloseButton.setOnClickListener(view -> onToolbarCloseClicked(view));
    getSupportActionBar().hide();
  }

  private void setupFavoriteButton() {
    mFavoriteButton.setOnClickListener(v -> SimilarPropertiesGameActivity.this
        .onFavoriteButtonClicked(v));
  }

  /**
   * Only the onboarding source gets the tooltip. It waits for the first global layout so
   * mButtonsLayout has a width for the tooltip's max width, and the listener removes itself so the
   * tooltip shows once.
   */
  private void setupToolTipAnchor() {
    if ("onboarding".equals(mScreenSource)) {
      mButtonsLayout.getViewTreeObserver().addOnGlobalLayoutListener(
          new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
              SimilarPropertiesGameActivity.this.showTooltip();
              SimilarPropertiesGameActivity.this.mButtonsLayout.getViewTreeObserver()
                  .removeOnGlobalLayoutListener(this);
            }
          });
    }
  }

  /**
   * Posted to the layout's queue and anchored above the buttons, with a max width of 75% of the
   * layout width: 1080 gives 810. A touch inside or outside closes it, and it shows after a 300 ms
   * delay.
   */
  private void showTooltip() {
    mButtonsLayout.post(new Runnable() {
      @Override
      public void run() {
        Tooltip.Builder builder = new Tooltip.Builder(LEAD_FORM_REQUEST_CODE);
        builder.anchor(mButtonsLayout, Tooltip.Gravity.TOP);
        Tooltip.ClosePolicy closePolicy = new Tooltip.ClosePolicy();
        closePolicy.insidePolicy(true, false);
        closePolicy.outsidePolicy(true, false);
        builder.closePolicy(closePolicy, 0);
        builder.activateDelay(800);
        builder.showDelay(300);
        builder.text(getString(R.string.similar_listing_tooltip_message));
        builder.maxWidth((int) (mButtonsLayout.getWidth() * 0.75));
        builder.withArrow(true);
        builder.withOverlay(false);
        builder.fitToScreen(true);
        builder.withStyleId(R.style.TooltipSimilarProperties);
        builder.floatingAnimation(Tooltip.AnimationBuilder.DEFAULT);
        builder.build();
        Tooltip.make(SimilarPropertiesGameActivity.this, builder).show();
      }
    });
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // A cancelled or failed form leaves the current property on screen with the buttons still
    // visible.
    if (requestCode == LEAD_FORM_REQUEST_CODE && resultCode == RESULT_OK) {
      setLeadSent();
      AnalyticsManager.getInstance().onboardingSendLead(getExtraLeadEvent());
    }
  }

  @Override
  public void onBackPressed() {
    // Logs every back press but never calls super, so back alone never closes the screen; only the
    // dialog's Exit does, and the dialog is not shown twice.
    AnalyticsManager.getInstance().exitSimilarListings(mScreenSource, "backButton",
        getScreenVariation());
    if (!mBackDialog.isShowing()) {
      mBackDialog.show();
    }
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    // The pending-lead flag is restored first. bind() must run after setContentView, since every
    // later step uses the bound views.
    super.onCreate(savedInstanceState);

    if (savedInstanceState != null) {
      mPendingLead = savedInstanceState.getBoolean(SAVE_INSTANCE_PENDING_LEAD, false);
    }

    setContentView(R.layout.similar_game);

    bind();

    // Without a "screenSource" extra the source defaults to "propertyDetailScreen", which selects
    // the similar-properties title and labels.
    mScreenSource = (getIntent().hasExtra("screenSource")
        ? getIntent().getStringExtra("screenSource")
        : "propertyDetailScreen");
    if ("onboarding".equals(mScreenSource)) {
      setTitle(R.string.suggested_properties);
    } else {
      setTitle(R.string.similar_properties);
    }

    mSystemPreferences = systemPreferencesLazy.getValue();

    // Registered before onViewModelCreated, so states produced by loading reach handleStates.
    viewModelLazy.getValue().getState().observe(this, state -> handleStates(state));

    Map<String, Object> params = new HashMap<>();
    Bundle extras = getIntent().getExtras();
    if (extras != null) {
      // "PropertyId" is put even when the extra is absent, so the map may hold a null for it.
      params.put("PropertyId", extras.getString("PropertyId"));
      // The list comes either as a top-level "propertyList" extra or nested inside "extra_bundle";
      // with neither, nor a listing to ask for, the screen ends through NoPropertyError.
      if (getIntent().hasExtra("propertyList")) {
        params.put("propertyList", extras.getParcelableArrayList("propertyList"));
      } else if (extras.getBundle("extra_bundle") != null) {
        params.put("propertyList",
            extras.getBundle("extra_bundle").getParcelableArrayList("propertyList"));
      } else if (extras.getString("PropertyId") == null && getIntent().getData() == null) {
        // This finishes the screen right away, before the view model is started below.
        handleStates(SimilarPropertiesGameState.NoPropertyError.INSTANCE);
      }
    }

    // Deep-link data overrides any PropertyId extra with the "listingId" query parameter, when the
    // link has one (the app's own similargame link carries the listing as the extra).
    if (getIntent().getData() != null) {
      Uri deepDispatcherInfo = getIntent().getData();
      viewModelLazy.getValue().trackDeepLinkCampaigns(this, deepDispatcherInfo);
      params.put("extra_deep_url", deepDispatcherInfo);
      if (deepDispatcherInfo.getQueryParameter("listingId") != null) {
        params.put("PropertyId", deepDispatcherInfo.getQueryParameter("listingId"));
      }
    }
    viewModelLazy.getValue().onViewModelCreated(params);

    setupToolTipAnchor();
    setUpButtons();
    initBackDialog();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Keeps the star in step when the options menu is created.
    refreshFavoriteButton();
    return super.onCreateOptionsMenu(menu);
  }

  @SuppressWarnings("unused")
  public void onEvent(ExecuteLeadEvent event) {
    askOrSendLead();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Unregistering stops bus events while paused. Setting isPaused makes loadNextFragment defer
    // instead of committing a fragment transaction.
    EventBus.getDefault().unregister(this);
    mPendingLead = false;
    isPaused = true;
  }

  @Override
  public void onResume() {
    super.onResume();
    EventBus.getDefault().register(this);
    if (mPendingLead) {
      askOrSendLead();
    }
    // isPaused must be cleared before the deferred advance is replayed, or loadNextFragment would
    // only defer it again.
    isPaused = false;
    if (mPendingNextFragment) {
      mPendingNextFragment = false;
      loadNextFragment();
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean(SAVE_INSTANCE_PENDING_LEAD, mPendingLead);
  }

  /**
   * Dismissing logs a dislike with the fragment's swipe count, then advances at once, with no hide
   * animation.
   */
  public void onTextViewGameDismissPropertyClicked(View view) {
    // Guards against clicks before the list has loaded, when there is no current fragment to read
    // swipes from, and while the buttons hide before an advance.
    if (mSimilarProperties == null || mSimilarProperties.isEmpty() || mHidingButtons) {
      return;
    }

    int numberOfSwipes = mCurrentFragment.getNumberOfSwipes();
    AnalyticsManager.getInstance().tinderTestPropertyDisliked(mCurrentProperty, null, numberOfSwipes
        , mScreenSource
        , getLeadType()
        , mSimilarProperties.isEmpty(),
        getScreenVariation(), null);

    loadNextFragment();
  }

  public void onTextViewSimilarSendLeadClicked(View view) {
    // Ignores taps while the hide animation runs, so one lead can't trigger two advances.
    if (mHidingButtons) {
      return;
    }
    askOrSendLead();
  }

  @Override
  public String getScreenName() {
    return "similar_properties_game";
  }

  @SuppressWarnings({ "UnusedDeclaration", "unused" })
  public void onEvent(SimilarListingsLoadedEvent event) {
    // Replaces the whole list. A null or empty list finishes the screen; otherwise the first
    // property is shown.
    mSimilarProperties = event.getProperties();

    if (mSimilarProperties == null || mSimilarProperties.isEmpty()) {
      onNoSuggestedProperty();
    } else {
      initialSetup();
    }
  }

  @SuppressWarnings({ "UnusedDeclaration", "unused" })
  public void onEvent(SimilarListingsLoadFailedEvent event) {
    onNoSuggestedProperty();
  }

  @SuppressWarnings({ "UnusedDeclaration", "unused" })
  public void onEvent(ScrollHitTopEvent event) {
    // The toolbar shadow shows while the event reports hitTop and hides otherwise.
    if (event.hitTop) {
      mToolbarElevation.setVisibility(View.VISIBLE);
    } else {
      mToolbarElevation.setVisibility(View.INVISIBLE);
    }
  }
}
