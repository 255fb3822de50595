/*
 * Binds one PropertyDetailsViewModel to the views of a scrolling property-details layout, pushing
 * texts, visibilities, images, a spacer height and click handlers onto them. The constructor
 * locates the views once through mapBindings into a 59-slot array. It then passes most of them to
 * the base class and keeps a few here. Setting the model, or a whole-object change from it, raises
 * bits in mDirtyFlags and requests a rebind. executeBindings later takes and clears those bits
 * under the object's lock, reads the model's values and writes them all, while five small listener
 * classes forward clicks to the model and are reused across rebinds.
 */
package com.project.vivareal.core.databinding;

import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.project.vivareal.core.BR;
import com.project.vivareal.core.R;
import com.project.vivareal.core.ui.viewModels.PropertyDetailsViewModel;

public class PropertyDetailsLayoutInnerStubBindingImpl extends PropertyDetailsLayoutInnerStubBinding  {

    /**
     * No included layouts exist here, so this null value goes straight to mapBindings as the
     * includes table.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to array slots 43 to 58 for views that mapBindings finds by id; the lower
        // slots are filled from the layout's other views, and every slot must stay below the array
        // size 59 passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textView3, 43);
        sViewsWithIds.put(R.id.view6, 44);
        sViewsWithIds.put(R.id.property_details_description_label, 45);
        sViewsWithIds.put(R.id.property_details_scheduling_label, 46);
        sViewsWithIds.put(R.id.textView6, 47);
        sViewsWithIds.put(R.id.horizontalScrollView, 48);
        sViewsWithIds.put(R.id.property_details_scheduling_dates_container, 49);
        sViewsWithIds.put(R.id.property_details_scheduling_button, 50);
        sViewsWithIds.put(R.id.schedulerLabelView, 51);
        sViewsWithIds.put(R.id.schedulerView, 52);
        sViewsWithIds.put(R.id.prop_details_similar_container, 53);
        sViewsWithIds.put(R.id.prop_details_edit_contact_name, 54);
        sViewsWithIds.put(R.id.prop_details_edit_contact_email, 55);
        sViewsWithIds.put(R.id.prop_details_edit_contact_phone, 56);
        sViewsWithIds.put(R.id.formChatView, 57);
        sViewsWithIds.put(R.id.prop_details_text_and, 58);
    }
    // views
    @NonNull
    public final ScrollView rootScrollView;
    /**
     * The separators, spacer and root view held by this class are read from fixed slots of the
     * bindings array, so a layout change that moves a view must keep these slot numbers in step
     * with the constructor.
     */
    @NonNull
    public final View separatorTop;
    @NonNull
    public final View separatorMiddle;
    @NonNull
    public final View separatorBottom;
    @NonNull
    public final View separatorLower;
    @NonNull
    public final Space spaceView;
    @NonNull
    public final View separatorView;
    // variables
    @Nullable
    public OnClickListenerImpl reportOfferListener;
    /**
     * These fields, starting with reportOfferListener above, cache one lazily created instance of
     * each listener class. Every rebind reuses the same object and only swaps the model it
     * forwards to.
     */
    @Nullable
    public OnClickListenerImpl1 actionCallListener;
    @Nullable
    public OnClickListenerImpl2 textTermListener;
    @Nullable
    public OnClickListenerImpl3 descriptionDetailsListener;
    @Nullable
    public OnClickListenerImpl4 privacyTextListener;
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Inflation entry point: it collects the layout's views into a 59-slot array and hands it to
     * the array constructor. mDirtyFlags starts with every bit set, but that constructor's final
     * invalidateAll overwrites it with 0x2 before any binding runs.
     */
    public PropertyDetailsLayoutInnerStubBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 59, sIncludes, sViewsWithIds));
    }
    public PropertyDetailsLayoutInnerStubBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 1 declares a single observed field, slot 0, which setModel registers the model
        // into and onFieldChange dispatches on. Each other argument is the view cast from its
        // fixed slot, in the order the base constructor expects; a mismatched type fails here with
        // ClassCastException during inflation.
        super(bindingComponent, root, 1
            , (ImageButton) bindings[34]
            , (TextView) bindings[12]
            , (ViewPager) bindings[11]
            , (TextView) bindings[57]
            , (ConstraintLayout) bindings[36]
            , (HorizontalScrollView) bindings[48]
            , (ImageView) bindings[27]
            , (ImageButton) bindings[26]
            , (ConstraintLayout) bindings[13]
            , (Button) bindings[35]
            , (TextView) bindings[25]
            , (TextView) bindings[24]
            , (EditText) bindings[55]
            , (TextInputLayout) bindings[32]
            , (EditText) bindings[54]
            , (TextInputLayout) bindings[31]
            , (EditText) bindings[56]
            , (TextInputLayout) bindings[33]
            , (TextView) bindings[21]
            , (Button) bindings[28]
            , (Button) bindings[22]
            , (LinearLayout) bindings[53]
            , (TextView) bindings[37]
            , (TextView) bindings[40]
            , (TextView) bindings[39]
            , (TextView) bindings[58]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[20]
            , (TextView) bindings[19]
            , (LinearLayout) bindings[38]
            , (TextView) bindings[5]
            , (TextView) bindings[15]
            , (ImageView) bindings[23]
            , (TextView) bindings[45]
            , (TabLayout) bindings[30]
            , (ImageView) bindings[18]
            , (Button) bindings[50]
            , (LinearLayout) bindings[49]
            , (TextView) bindings[46]
            , (TextView) bindings[8]
            , (TextView) bindings[29]
            , (TextView) bindings[51]
            , (Button) bindings[52]
            , (ConstraintLayout) bindings[14]
            , (TextView) bindings[43]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[47]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
            , (View) bindings[44]
            );
        // Clearing each bound view's tag removes the marker used to locate it during mapping,
        // leaving the tag free once binding is set up.
        this.backButton.setTag(null);
        this.photoCounterText.setTag(null);
        this.photoPager.setTag(null);
        this.photoLayout.setTag(null);
        this.playIcon.setTag(null);
        this.nextButton.setTag(null);
        this.stubLayout.setTag(null);
        // Slot 0 is the layout root, cast to ScrollView; the cast fails if the root element
        // changes type.
        this.rootScrollView = (ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.separatorTop = (View) bindings[10];
        this.separatorTop.setTag(null);
        this.separatorMiddle = (View) bindings[16];
        this.separatorMiddle.setTag(null);
        this.separatorBottom = (View) bindings[17];
        this.separatorBottom.setTag(null);
        this.separatorLower = (View) bindings[41];
        this.separatorLower.setTag(null);
        // The spacer gets no visibility; instead executeBindings applies a height chosen from
        // isContacted through setLayoutHeight.
        this.spaceView = (Space) bindings[42];
        this.spaceView.setTag(null);
        this.separatorView = (View) bindings[9];
        this.separatorView.setTag(null);
        this.contactButton.setTag(null);
        this.propertyTitle.setTag(null);
        this.propertySubtitle.setTag(null);
        this.developmentStatusLayout.setTag(null);
        this.developmentLogoLayout.setTag(null);
        this.developmentNameLayout.setTag(null);
        this.areaText.setTag(null);
        this.areaButton.setTag(null);
        this.bathButton.setTag(null);
        this.bathText.setTag(null);
        this.condoHeaderText.setTag(null);
        this.garagesText.setTag(null);
        this.garagesLabel.setTag(null);
        this.iptuHeaderText.setTag(null);
        this.priceText.setTag(null);
        this.priceFromText.setTag(null);
        this.roomsLayout.setTag(null);
        this.roomsLabel.setTag(null);
        this.extraText.setTag(null);
        this.promotionDiscountIcon.setTag(null);
        this.tabLayout.setTag(null);
        this.promotionIcon.setTag(null);
        this.promotionStrikePrice.setTag(null);
        this.promotionSoldOutText.setTag(null);
        this.photoButtonLayout.setTag(null);
        this.videoButtonText.setTag(null);
        this.virtualTourText.setTag(null);
        this.promotionPriceText.setTag(null);
        this.inactiveText.setTag(null);
        // Tags the root with this binding so it can be found again from the root view.
        // invalidateAll then schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Marks the binding fully stale by replacing mDirtyFlags with 0x2, which executeBindings
     * treats like a model change. It then asks for a rebind; a model bit already set is
     * overwritten, but 0x2 alone still makes every view update.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Reports pending work while any dirty bit is set; executeBindings clears them all at its
     * start, so this turns false as soon as a bind begins.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only the BR.model id and returns false for any other, leaving the binding unchanged.
     * A non-null object that is not a PropertyDetailsViewModel throws ClassCastException; null is
     * accepted and clears the model.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((PropertyDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable PropertyDetailsViewModel Model) {
        // Order matters: updateRegistration first moves the change listener from the previous
        // model to the new one at slot 0, so later notifications from the model reach
        // onFieldChange. Passing null drops the registration.
        updateRegistration(0, Model);
        // Stored in the base class's viewModel field, which executeBindings reads.
        this.viewModel = Model;
        synchronized(this) {
            // Bit 0x1 marks the model as changed. It is set under the lock because executeBindings
            // swaps the flags under the same lock.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its model variable changed, then schedules
        // executeBindings instead of running it now.
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    /**
     * Called when a registered observable fires; slot 0 is the only one, so any other id returns
     * false and causes no rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onModelFieldChange((PropertyDetailsViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only a whole-object change (BR._all) marks the model dirty and returns true to request a
     * rebind. A notification for a single property id is ignored, so the model must signal BR._all
     * for these views to refresh.
     */
    public final boolean onModelFieldChange(PropertyDetailsViewModel Model, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs the pending bind. It snapshots and zeroes mDirtyFlags inside the lock, then works on
     * the local copy, so a change arriving mid-bind sets fresh bits and triggers a later pass
     * rather than being lost.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so the whole pass uses one model even if setModel runs meanwhile.
        PropertyDetailsViewModel model = viewModel;
        // These defaults are what the views receive when the model is null: null texts and
        // listeners, false flags, a 0.0f height, and visibility 0, which equals View.VISIBLE.
        boolean viewModelSimplifiedInterface = false;
        int viewModelBuildLegacySchedulerVisibility = 0;
        View.OnClickListener viewModelReportOfferClickedAndroidxDatabindingAdaptersViewsOnClickAttrAndroidxDatabindingListenerSetterOnClickListener = null;
        String viewModelLastUpdateLabel = null;
        OnClickListenerImpl4 viewModelOnPrivacyTextClickedAndroidxDatabindingAdaptersViewsOnClickAttrAndroidxDatabindingListenerSetterOnClickListener = null;
        String viewModelExternalCodeText = null;
        String viewModelAccountLicenseNumber = null;
        int viewModelLeadFormVisibility = 0;
        int viewModelPublisherContactedLayoutVisibility = 0;
        OnClickListenerImpl3 viewModelOnDescriptionDetailsClickedAndroidxDatabindingAdaptersViewsOnClickAttrAndroidxDatabindingListenerSetterOnClickListener = null;
        int viewModelPublisherLayoutVisibility = 0;
        String viewModelBuildAdditionalFeatures = null;
        OnClickListenerImpl2 viewModelOnTextTermClickedAndroidxDatabindingAdaptersViewsOnClickAttrAndroidxDatabindingListenerSetterOnClickListener = null;
        boolean viewModelContacted = false;
        int viewModelLastUpdateLabelVisibility = 0;
        String viewModelAccountLogo = null;
        Spanned viewModelBuildDescription = null;
        int viewModelPhoneLayoutVisibility = 0;
        int viewModelAdditionalFeaturesVisibility = 0;
        int viewModelChatVisibility = 0;
        int viewModelDevelopmentUnitsVisibility = 0;
        int viewModelSchedulerVisibility = 0;
        int viewModelSimplifiedInterfaceVisibility = 0;
        String viewModelAccountName = null;
        View.OnClickListener viewModelActionCallButtonClickedAndroidxDatabindingAdaptersViewsOnClickAttrAndroidxDatabindingListenerSetterOnClickListener = null;
        boolean viewModelShouldShowExternalAppLeadButton = false;
        int viewModelShouldShowExternalAppLeadButtonVisibility = 0;
        float viewModelContactedSpaceHeight = 0.0f;

        // Either bit 0x1 (model set or changed) or 0x2 (invalidateAll) makes every value be
        // recomputed; there is no finer per-property tracking.
        if ((dirtyFlags & 0x3L) != 0) {



                // All getters run only for a non-null model. Each listener field is created on
                // first use, then rebound to the current model through setValue.
                if (model != null) {
                    // read viewModel.isSimplifiedInterface
                    viewModelSimplifiedInterface = model.isSimplifiedInterface();
                    // read viewModel.getLegacySchedulerVisibility()
                    viewModelBuildLegacySchedulerVisibility = model.getLegacySchedulerVisibility();
                    // read viewModel::onReportOfferClicked
                    viewModelReportOfferClickedAndroidxDatabindingAdaptersViewsOnClickAttrAndroidxDatabindingListenerSetterOnClickListener = (((reportOfferListener == null) ? (reportOfferListener = new OnClickListenerImpl()) : reportOfferListener).setValue(model));
                    // read viewModel.getLeadFormVisibility()
                    viewModelLeadFormVisibility = model.getLeadFormVisibility();
                    // read viewModel.getAdditionalFeaturesVisibility()
                    viewModelAdditionalFeaturesVisibility = model.getAdditionalFeaturesVisibility();
                    // read viewModel::onActionCallButtonClicked
                    viewModelActionCallButtonClickedAndroidxDatabindingAdaptersViewsOnClickAttrAndroidxDatabindingListenerSetterOnClickListener = (((actionCallListener == null) ? (actionCallListener = new OnClickListenerImpl1()) : actionCallListener).setValue(model));
                    // read viewModel.getChatVisibility()
                    viewModelChatVisibility = model.getChatVisibility();
                    // read viewModel.getExternalCodeText()
                    viewModelExternalCodeText = model.getExternalCodeText();
                    // read viewModel.getDevelopmentUnitsVisibility()
                    viewModelDevelopmentUnitsVisibility = model.getDevelopmentUnitsVisibility();
                    // read viewModel.isContacted
                    viewModelContacted = model.isContacted();
                    // read viewModel::onTextTermClicked
                    viewModelOnTextTermClickedAndroidxDatabindingAdaptersViewsOnClickAttrAndroidxDatabindingListenerSetterOnClickListener = (((textTermListener == null) ? (textTermListener = new OnClickListenerImpl2()) : textTermListener).setValue(model));
                    // read viewModel.getLastUpdateLabelVisibility()
                    viewModelLastUpdateLabelVisibility = model.getLastUpdateLabelVisibility();
                    // read viewModel.shouldShowExternalAppLeadButton
                    viewModelShouldShowExternalAppLeadButton = model.shouldShowExternalAppLeadButton();
                    // read viewModel::onDescriptionDetailsClicked
                    viewModelOnDescriptionDetailsClickedAndroidxDatabindingAdaptersViewsOnClickAttrAndroidxDatabindingListenerSetterOnClickListener = (((descriptionDetailsListener == null) ? (descriptionDetailsListener = new OnClickListenerImpl3()) : descriptionDetailsListener).setValue(model));
                    // read viewModel.getDescription()
                    viewModelBuildDescription = model.getDescription();
                    // read viewModel.getPublisherLayoutVisibility()
                    viewModelPublisherLayoutVisibility = model.getPublisherLayoutVisibility();
                    // read viewModel.getSchedulerVisibility()
                    viewModelSchedulerVisibility = model.getSchedulerVisibility();
                    // read viewModel.getPublisherContactedLayoutVisibility()
                    viewModelPublisherContactedLayoutVisibility = model.getPublisherContactedLayoutVisibility();
                    // read viewModel.getAccountLicenseNumber()
                    viewModelAccountLicenseNumber = model.getAccountLicenseNumber();
                    // read viewModel.getPhoneLayoutVisibility()
                    viewModelPhoneLayoutVisibility = model.getPhoneLayoutVisibility();
                    // read viewModel::onPrivacyTextClicked
                    viewModelOnPrivacyTextClickedAndroidxDatabindingAdaptersViewsOnClickAttrAndroidxDatabindingListenerSetterOnClickListener = (((privacyTextListener == null) ? (privacyTextListener = new OnClickListenerImpl4()) : privacyTextListener).setValue(model));
                    // read viewModel.getLastUpdateLabel()
                    viewModelLastUpdateLabel = model.getLastUpdateLabel();
                    // read viewModel.getAccountLogo()
                    viewModelAccountLogo = model.getAccountLogo();
                    // read viewModel.getAccountName()
                    viewModelAccountName = model.getAccountName();
                    // read viewModel.getAdditionalFeatures()
                    viewModelBuildAdditionalFeatures = model.getAdditionalFeatures();
                }
            // These three blocks record in the local flag copy which branch each boolean took: 0x8
            // or 0x4 for isSimplifiedInterface, 0x20 or 0x10 for isContacted, and 0x80 or 0x40 for
            // shouldShowExternalAppLeadButton.
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelSimplifiedInterface) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelContacted) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelShouldShowExternalAppLeadButton) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            // read viewModel.isSimplifiedInterface ? View.GONE : View.VISIBLE
            viewModelSimplifiedInterfaceVisibility = ((viewModelSimplifiedInterface) ? (View.GONE) : (View.VISIBLE));
            // read viewModel.isContacted ? spaceView.getResources().getDimension(R.dimen.pdp_space_height) : spaceView.getResources().getDimension(R.dimen.pdp_space_height_default)
            viewModelContactedSpaceHeight = ((viewModelContacted) ? (spaceView.getResources().getDimension(R.dimen.pdp_space_height)) : (spaceView.getResources().getDimension(R.dimen.pdp_space_height_default)));
            // read viewModel.shouldShowExternalAppLeadButton ? View.VISIBLE : View.GONE
            viewModelShouldShowExternalAppLeadButtonVisibility = ((viewModelShouldShowExternalAppLeadButton) ? (View.VISIBLE) : (View.GONE));
        }
        // The derived values just above are computed from the booleans even for a null model:
        // false gives simplified-interface visibility VISIBLE, the default spacer dimension and a
        // GONE external-app button. Every view is then written in one block, so a change to any
        // model value rewrites all of them.
        if ((dirtyFlags & 0x3L) != 0) {

            // backButton's visibility follows shouldShowExternalAppLeadButton: true gives VISIBLE,
            // false gives GONE.
            this.backButton.setVisibility(viewModelShouldShowExternalAppLeadButtonVisibility);
            // getDevelopmentUnitsVisibility drives five views: photoCounterText, photoPager,
            // separatorTop, separatorView and promotionStrikePrice.
            this.photoCounterText.setVisibility(viewModelDevelopmentUnitsVisibility);
            this.photoPager.setVisibility(viewModelDevelopmentUnitsVisibility);
            // photoLayout is shown or hidden by getChatVisibility.
            this.photoLayout.setVisibility(viewModelChatVisibility);
            // getPublisherContactedLayoutVisibility drives five views: playIcon, nextButton,
            // propertyTitle, propertySubtitle and promotionDiscountIcon.
            this.playIcon.setVisibility(viewModelPublisherContactedLayoutVisibility);
            // The call-button listener is shared by nextButton and bathButton; with a null model
            // it is null, which removes any click handler.
            this.nextButton.setOnClickListener(viewModelActionCallButtonClickedAndroidxDatabindingAdaptersViewsOnClickAttrAndroidxDatabindingListenerSetterOnClickListener);
            this.nextButton.setVisibility(viewModelPublisherContactedLayoutVisibility);
            // stubLayout alone follows getLegacySchedulerVisibility, while photoButtonLayout
            // further down follows getSchedulerVisibility.
            this.stubLayout.setVisibility(viewModelBuildLegacySchedulerVisibility);
            this.separatorTop.setVisibility(viewModelDevelopmentUnitsVisibility);
            // Set to GONE when isSimplifiedInterface is true and VISIBLE otherwise; the same value
            // also drives separatorBottom, separatorLower and extraText.
            this.separatorMiddle.setVisibility(viewModelSimplifiedInterfaceVisibility);
            this.separatorBottom.setVisibility(viewModelSimplifiedInterfaceVisibility);
            this.separatorLower.setVisibility(viewModelSimplifiedInterfaceVisibility);
            // The height comes from R.dimen.pdp_space_height when isContacted is true and from
            // R.dimen.pdp_space_height_default otherwise. It is resolved through the spacer's
            // resources and applied by the view model's static setLayoutHeight.
            PropertyDetailsViewModel.setLayoutHeight(this.spaceView, viewModelContactedSpaceHeight);
            this.separatorView.setVisibility(viewModelDevelopmentUnitsVisibility);
            // getLeadFormVisibility drives eight views: contactButton, the three development
            // layouts, bathText, roomsLayout, tabLayout and promotionSoldOutText.
            this.contactButton.setVisibility(viewModelLeadFormVisibility);
            // The license number and account name each feed two text views: propertyTitle and
            // propertySubtitle here, and priceText and priceFromText below. The first pair follows
            // the publisher-contacted visibility, the second the publisher-layout visibility.
            TextViewBindingAdapter.setText(this.propertyTitle, viewModelAccountLicenseNumber);
            this.propertyTitle.setVisibility(viewModelPublisherContactedLayoutVisibility);
            TextViewBindingAdapter.setText(this.propertySubtitle, viewModelAccountName);
            this.propertySubtitle.setVisibility(viewModelPublisherContactedLayoutVisibility);
            this.developmentStatusLayout.setVisibility(viewModelLeadFormVisibility);
            this.developmentLogoLayout.setVisibility(viewModelLeadFormVisibility);
            this.developmentNameLayout.setVisibility(viewModelLeadFormVisibility);
            // The external code text is shown in both areaText and garagesLabel.
            TextViewBindingAdapter.setText(this.areaText, viewModelExternalCodeText);
            // areaButton forwards clicks to onReportOfferClicked through the cached listener.
            this.areaButton.setOnClickListener(viewModelReportOfferClickedAndroidxDatabindingAdaptersViewsOnClickAttrAndroidxDatabindingListenerSetterOnClickListener);
            this.bathButton.setOnClickListener(viewModelActionCallButtonClickedAndroidxDatabindingAdaptersViewsOnClickAttrAndroidxDatabindingListenerSetterOnClickListener);
            this.bathButton.setVisibility(viewModelPhoneLayoutVisibility);
            this.bathText.setVisibility(viewModelLeadFormVisibility);
            // condoHeaderText forwards clicks to onPrivacyTextClicked, and garagesText forwards
            // them to onTextTermClicked.
            this.condoHeaderText.setOnClickListener(viewModelOnPrivacyTextClickedAndroidxDatabindingAdaptersViewsOnClickAttrAndroidxDatabindingListenerSetterOnClickListener);
            this.garagesText.setOnClickListener(viewModelOnTextTermClickedAndroidxDatabindingAdaptersViewsOnClickAttrAndroidxDatabindingListenerSetterOnClickListener);
            TextViewBindingAdapter.setText(this.garagesLabel, viewModelExternalCodeText);
            this.iptuHeaderText.setOnClickListener(viewModelOnDescriptionDetailsClickedAndroidxDatabindingAdaptersViewsOnClickAttrAndroidxDatabindingListenerSetterOnClickListener);
            // The description is a Spanned, so any styling spans in it reach iptuHeaderText. This
            // view and videoButtonText both forward clicks to onDescriptionDetailsClicked.
            TextViewBindingAdapter.setText(this.iptuHeaderText, viewModelBuildDescription);
            TextViewBindingAdapter.setText(this.priceText, viewModelAccountLicenseNumber);
            this.priceText.setVisibility(viewModelPublisherLayoutVisibility);
            TextViewBindingAdapter.setText(this.priceFromText, viewModelAccountName);
            this.priceFromText.setVisibility(viewModelPublisherLayoutVisibility);
            this.roomsLayout.setVisibility(viewModelLeadFormVisibility);
            // roomsLabel and virtualTourText share getAdditionalFeaturesVisibility; only
            // roomsLabel receives the feature text.
            TextViewBindingAdapter.setText(this.roomsLabel, viewModelBuildAdditionalFeatures);
            this.roomsLabel.setVisibility(viewModelAdditionalFeaturesVisibility);
            this.extraText.setVisibility(viewModelSimplifiedInterfaceVisibility);
            this.promotionDiscountIcon.setVisibility(viewModelPublisherContactedLayoutVisibility);
            // The account logo goes to two image views: here through loadImageView with the agent
            // placeholder, and below through loadImageViewCenterInside with the publisher
            // placeholder. Each placeholder drawable is looked up again on every bind.
            PropertyDetailsViewModel.loadImageView(this.promotionDiscountIcon, viewModelAccountLogo, AppCompatResources.getDrawable(this.promotionDiscountIcon.getContext(), R.drawable.agent_default_big_image));
            this.tabLayout.setVisibility(viewModelLeadFormVisibility);
            this.promotionIcon.setVisibility(viewModelPublisherLayoutVisibility);
            PropertyDetailsViewModel.loadImageViewCenterInside(this.promotionIcon, viewModelAccountLogo, AppCompatResources.getDrawable(this.promotionIcon.getContext(), R.drawable.publisher_logo_placeholder));
            this.promotionStrikePrice.setVisibility(viewModelDevelopmentUnitsVisibility);
            this.promotionSoldOutText.setVisibility(viewModelLeadFormVisibility);
            // photoButtonLayout follows getSchedulerVisibility, separate from the legacy scheduler
            // value used for stubLayout.
            this.photoButtonLayout.setVisibility(viewModelSchedulerVisibility);
            this.videoButtonText.setOnClickListener(viewModelOnDescriptionDetailsClickedAndroidxDatabindingAdaptersViewsOnClickAttrAndroidxDatabindingListenerSetterOnClickListener);
            this.virtualTourText.setVisibility(viewModelAdditionalFeaturesVisibility);
            // Both this label and inactiveText follow getLastUpdateLabelVisibility.
            TextViewBindingAdapter.setText(this.promotionPriceText, viewModelLastUpdateLabel);
            this.promotionPriceText.setVisibility(viewModelLastUpdateLabelVisibility);
            this.inactiveText.setVisibility(viewModelLastUpdateLabelVisibility);
        }
    }
    // Listener Stub Implementations


    public static class OnClickListenerImpl implements View.OnClickListener{
        /**
         * The model that clicks are forwarded to, replaced on every bind that reads a non-null
         * model.
         */
        public PropertyDetailsViewModel value;
        /**
         * Stores the model and returns this listener, or null for a null model so the view ends up
         * with no click handler.
         */
        public OnClickListenerImpl setValue(PropertyDetailsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        /**
         * Passes the clicked view to onReportOfferClicked on the stored model.
         */
        @Override
        public void onClick(View arg0) {
            this.value.onReportOfferClicked(arg0); 
        }
    }

    /**
     * Same pattern as OnClickListenerImpl, forwarding to onActionCallButtonClicked; one instance
     * serves both nextButton and bathButton.
     */
    public static class OnClickListenerImpl1 implements View.OnClickListener{
        public PropertyDetailsViewModel value;
        public OnClickListenerImpl1 setValue(PropertyDetailsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onActionCallButtonClicked(arg0); 
        }
    }

    /**
     * Same pattern, forwarding clicks from garagesText to onTextTermClicked.
     */
    public static class OnClickListenerImpl2 implements View.OnClickListener{
        public PropertyDetailsViewModel value;
        public OnClickListenerImpl2 setValue(PropertyDetailsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onTextTermClicked(arg0); 
        }
    }

    /**
     * Same pattern, forwarding clicks from iptuHeaderText and videoButtonText to
     * onDescriptionDetailsClicked.
     */
    public static class OnClickListenerImpl3 implements View.OnClickListener{
        public PropertyDetailsViewModel value;
        public OnClickListenerImpl3 setValue(PropertyDetailsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onDescriptionDetailsClicked(arg0); 
        }
    }

    /**
     * Same pattern, forwarding clicks from condoHeaderText to onPrivacyTextClicked.
     */
    public static class OnClickListenerImpl4 implements View.OnClickListener{
        public PropertyDetailsViewModel value;
        public OnClickListenerImpl4 setValue(PropertyDetailsViewModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View arg0) {
            this.value.onPrivacyTextClicked(arg0); 
        }
    }
}
