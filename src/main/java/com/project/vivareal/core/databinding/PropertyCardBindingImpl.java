/*
 * Binds a property card layout to a PropertyCardViewModel. The constructor resolves the card's
 * views into a slot array, and executeBindings copies text, visibility, checked state, click
 * listeners, campaigns and a logo URI from the model into those views. The two sides share
 * mDirtyFlags, a bit set guarded by the binding's own lock: bit 0x1 marks a new or changed view
 * model and bit 0x2 marks a full invalidation. setViewModel, onChangeViewModel and invalidateAll
 * only set bits and ask for a rebind. executeBindings later reads and clears the bits and applies
 * every value in one pass.
 */
package com.project.vivareal.core.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.project.vivareal.core.BR;
import com.project.vivareal.core.R;
import com.project.vivareal.core.ui.viewModels.PropertyCardViewModel;

public class PropertyCardBindingImpl extends PropertyCardBinding {

    /**
     * No other layouts are included in this card, so mapBindings receives no include table.
     */
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids that have no binding expression to fixed slots 23, 24 and 25, so the
     * constructor can still pass the main photo view, the plain view and the barrier to the base
     * class.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.property_main_photo, 23);
        sViewsWithIds.put(R.id.view, 24);
        sViewsWithIds.put(R.id.barrier, 25);
    }
    // views
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    /**
     * Filled from slot 11; executeBindings writes the promotion discount text and its visibility
     * into it.
     */
    @NonNull
    public final android.widget.TextView mboundView11;

    // runtime flags
    public long mDirtyFlags = -1L;


    /**
     * Inflation entry point: mapBindings walks root and fills a 26-slot array, then the array
     * constructor takes over.
     */
    public PropertyCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }
    public PropertyCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; only field 0, the view model, is watched.
        // Each cast must match the view type at its slot, or construction fails with a
        // ClassCastException.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.Barrier) bindings[25]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (com.project.vivareal.core.ui.views.LikeButtonView) bindings[2]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[22]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (com.brimeria.zap.views.imagegallery.carousel.ImageCarouselView) bindings[23]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[24]
            );
        // Clears the tag on each bound view once mapBindings has located it; executeBindings later
        // gives distanceBetweenPublicTransport a location string as its tag.
        this.deleteButton.setTag(null);
        this.saveButton.setTag(null);
        this.campaignsContainer.setTag(null);
        this.promotionContainer.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.cardTitle.setTag(null);
        this.deletedText.setTag(null);
        this.developmentLogo.setTag(null);
        this.developmentTag.setTag(null);
        this.propertyArea.setTag(null);
        this.propertyBathrooms.setTag(null);
        this.propertyRooms.setTag(null);
        this.propertyCondoPrice.setTag(null);
        this.propertyGarages.setTag(null);
        this.badgeDistanceBetweenPublicTransport.setTag(null);
        this.propertyIptuPrice.setTag(null);
        this.propertyAddress.setTag(null);
        this.distanceBetweenPublicTransport.setTag(null);
        this.priceFromLabel.setTag(null);
        this.propertyPrice.setTag(null);
        this.promotionSoldOut.setTag(null);
        this.contactDate.setTag(null);
        // Stores this binding on the root view, so the binding can be looked up again from that
        // view.
        setRootTag(root);
        // Marks everything dirty and schedules the first pass, so the views are filled even if
        // setViewModel is never called. With no model they receive the defaults described in
        // executeBindings.
        invalidateAll();
    }

    /**
     * Assigns 0x2 rather than ORing it, so a pending 0x1 is dropped. Nothing is lost, because
     * executeBindings treats either bit the same way through the mask 0x3.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Called outside the lock; requestRebind only schedules executeBindings and does not run
        // it here.
        requestRebind();
    }

    /**
     * True while any flag bit is set. mDirtyFlags starts at -1L, with all bits set, so a fresh
     * binding reports pending work until its first executeBindings clears it.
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
     * Only the BR.viewModel id is handled. Any other id returns false and is ignored, which tells
     * the caller this layout has no such variable. A value of the wrong type for the view model
     * fails the cast with a ClassCastException.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((PropertyCardViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Swaps the observed model, marks bit 0x1 and schedules a pass. updateRegistration moves the
     * change listener for local field 0 to the new model before the field is replaced, so
     * notifications from the old model stop reaching onFieldChange.
     */
    @Override
    public void setViewModel(@Nullable PropertyCardViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding that its viewModel variable changed; the view refresh
        // itself comes from the rebind on the next line.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Reached through the listener set by updateRegistration; localFieldId 0 is the view model.
     * The return value says whether a rebind is needed.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((PropertyCardViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId BR._all marks the card dirty. Any other field id returns false and leaves the
     * card as it is, so the model must send that id for the card to refresh.
     */
    public final boolean onChangeViewModel(PropertyCardViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Copies and clears the flags under the lock, so a bit set while binding runs stays for the
     * next pass instead of being lost. Example: after invalidateAll and then setViewModel the
     * flags are 0x3. The copy is 0x3, the field becomes 0, and 0x3 & 0x3 is non-zero, so every
     * view is written.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are used when the model is null: texts and listeners are null, booleans
        // are false, and every visibility is 0, which is View.VISIBLE. A null model therefore
        // shows all views empty and with no click handling.
        java.lang.String viewModelAddressText = null;
        android.text.Spannable viewModelCondoPriceText = null;
        int viewModelDeletedTextVisibility = 0;
        int viewModelCondoPriceVisibility = 0;
        android.text.Spannable viewModelAreaText = null;
        int viewModelSavePropertyButtonVisibility = 0;
        android.text.Spannable viewModelRoomsText = null;
        java.lang.String viewModelDevelopmentLogoUri = null;
        int viewModelPriceFromLabelVisibility = 0;
        android.text.Spannable viewModelGaragesText = null;
        boolean viewModelSavePropertyChecked = false;
        int viewModelRoomsVisibility = 0;
        java.util.List<com.project.vivareal.pojos.Campaign> viewModelCampaigns = null;
        android.view.View.OnClickListener viewModelDeleteButtonOnClickListener = null;
        java.lang.String viewModelPriceText = null;
        int viewModelAreaVisibility = 0;
        int viewModelCardTitleVisibility = 0;
        android.text.Spannable viewModelIptuPriceText = null;
        int viewModelDevelopmentLogoVisibility = 0;
        int viewModelDeleteButtonVisibility = 0;
        int viewModelPriceVisibility = 0;
        int viewModelPromotionSoldOutVisibility = 0;
        java.lang.String viewModelDistanceBetweenPublicTransport = null;
        android.text.Spannable viewModelBathroomsText = null;
        java.lang.String viewModelCardTitleText = null;
        int viewModelPromotionVisibility = 0;
        int viewModelDistanceBetweenPublicTransportVisibility = 0;
        int viewModelBadgeDistanceBetweenPublicTransportVisibility = 0;
        int viewModelDevelopmentTagVisibility = 0;
        int viewModelAddressVisibility = 0;
        android.view.View.OnClickListener viewModelSaveButtonOnClickListener = null;
        java.lang.String viewModelDistanceBetweenPublicTransportLocation = null;
        java.lang.String viewModelPromotionDiscount = null;
        int viewModelPromotionDiscountVisibility = 0;
        int viewModelBathroomsVisibility = 0;
        java.lang.String viewModelDevelopmentTagText = null;
        int viewModelIptuPriceVisibility = 0;
        // The model is read once into a local, so the whole pass uses one model even if
        // setViewModel replaces mViewModel meanwhile.
        com.project.vivareal.core.ui.viewModels.PropertyCardViewModel viewModel = mViewModel;
        int viewModelGaragesVisibility = 0;
        java.lang.String viewModelContactDateText = null;
        int viewModelContactDateVisibility = 0;

        // Both bits select the same full refresh; there is no per-property update path.
        if ((dirtyFlags & 0x3L) != 0) {



                // Each getter is called once per pass, and the results are applied to views only
                // after all of them have been read.
                if (viewModel != null) {
                    // read viewModel.addressText
                    viewModelAddressText = viewModel.getAddressText();
                    // read viewModel.condoPriceText
                    viewModelCondoPriceText = viewModel.getCondoPriceText();
                    // read viewModel.deletedTextVisibility
                    viewModelDeletedTextVisibility = viewModel.getDeletedTextVisibility();
                    // read viewModel.condoPriceVisibility
                    viewModelCondoPriceVisibility = viewModel.getCondoPriceVisibility();
                    // read viewModel.areaText
                    viewModelAreaText = viewModel.getAreaText();
                    // read viewModel.savePropertyButtonVisibility
                    viewModelSavePropertyButtonVisibility = viewModel.getSavePropertyButtonVisibility();
                    // read viewModel.roomsText
                    viewModelRoomsText = viewModel.getRoomsText();
                    // read viewModel.developmentLogoUri
                    viewModelDevelopmentLogoUri = viewModel.getDevelopmentLogoUri();
                    // read viewModel.priceFromLabelVisibility
                    viewModelPriceFromLabelVisibility = viewModel.getPriceFromLabelVisibility();
                    // read viewModel.garagesText
                    viewModelGaragesText = viewModel.getGaragesText();
                    // read viewModel.savePropertyChecked
                    viewModelSavePropertyChecked = viewModel.isSavePropertyChecked();
                    // read viewModel.roomsVisibility
                    viewModelRoomsVisibility = viewModel.getRoomsVisibility();
                    // read viewModel.campaigns
                    viewModelCampaigns = viewModel.getCampaigns();
                    // read viewModel.deleteButtonOnClickListener
                    viewModelDeleteButtonOnClickListener = viewModel.getDeleteButtonOnClickListener();
                    // read viewModel.priceText
                    viewModelPriceText = viewModel.getPriceText();
                    // read viewModel.areaVisibility
                    viewModelAreaVisibility = viewModel.getAreaVisibility();
                    // read viewModel.cardTitleVisibility
                    viewModelCardTitleVisibility = viewModel.getCardTitleVisibility();
                    // read viewModel.iptuPriceText
                    viewModelIptuPriceText = viewModel.getIptuPriceText();
                    // read viewModel.developmentLogoVisibility
                    viewModelDevelopmentLogoVisibility = viewModel.getDevelopmentLogoVisibility();
                    // read viewModel.deleteButtonVisibility
                    viewModelDeleteButtonVisibility = viewModel.getDeleteButtonVisibility();
                    // read viewModel.priceVisibility
                    viewModelPriceVisibility = viewModel.getPriceVisibility();
                    // read viewModel.promotionSoldOutVisibility
                    viewModelPromotionSoldOutVisibility = viewModel.getPromotionSoldOutVisibility();
                    // read viewModel.distanceBetweenPublicTransport
                    viewModelDistanceBetweenPublicTransport = viewModel.getDistanceBetweenPublicTransport();
                    // read viewModel.bathroomsText
                    viewModelBathroomsText = viewModel.getBathroomsText();
                    // read viewModel.cardTitleText
                    viewModelCardTitleText = viewModel.getCardTitleText();
                    // read viewModel.promotionVisibility
                    viewModelPromotionVisibility = viewModel.getPromotionVisibility();
                    // read viewModel.distanceBetweenPublicTransportVisibility
                    viewModelDistanceBetweenPublicTransportVisibility = viewModel.getDistanceBetweenPublicTransportVisibility();
                    // read viewModel.badgeDistanceBetweenPublicTransportVisibility
                    viewModelBadgeDistanceBetweenPublicTransportVisibility = viewModel.getBadgeDistanceBetweenPublicTransportVisibility();
                    // read viewModel.developmentTagVisibility
                    viewModelDevelopmentTagVisibility = viewModel.getDevelopmentTagVisibility();
                    // read viewModel.addressVisibility
                    viewModelAddressVisibility = viewModel.getAddressVisibility();
                    // read viewModel.saveButtonOnClickListener
                    viewModelSaveButtonOnClickListener = viewModel.getSaveButtonOnClickListener();
                    // read viewModel.distanceBetweenPublicTransportLocation
                    viewModelDistanceBetweenPublicTransportLocation = viewModel.getDistanceBetweenPublicTransportLocation();
                    // read viewModel.promotionDiscount
                    viewModelPromotionDiscount = viewModel.getPromotionDiscount();
                    // read viewModel.promotionDiscountVisibility
                    viewModelPromotionDiscountVisibility = viewModel.getPromotionDiscountVisibility();
                    // read viewModel.bathroomsVisibility
                    viewModelBathroomsVisibility = viewModel.getBathroomsVisibility();
                    // read viewModel.developmentTagText
                    viewModelDevelopmentTagText = viewModel.getDevelopmentTagText();
                    // read viewModel.iptuPriceVisibility
                    viewModelIptuPriceVisibility = viewModel.getIptuPriceVisibility();
                    // read viewModel.garagesVisibility
                    viewModelGaragesVisibility = viewModel.getGaragesVisibility();
                    // read viewModel.contactDateText
                    viewModelContactDateText = viewModel.getContactDateText();
                    // read viewModel.contactDateVisibility
                    viewModelContactDateVisibility = viewModel.getContactDateVisibility();
                }
        }
        // Every value is written, changed or not, because this binding keeps no previous values to
        // compare against.
        if ((dirtyFlags & 0x3L) != 0) {

            this.deleteButton.setOnClickListener(viewModelDeleteButtonOnClickListener);
            this.deleteButton.setVisibility(viewModelDeleteButtonVisibility);
            this.saveButton.setChecked(viewModelSavePropertyChecked);
            this.saveButton.setOnClickListener(viewModelSaveButtonOnClickListener);
            this.saveButton.setVisibility(viewModelSavePropertyButtonVisibility);
            // Campaigns go through the view model's static helper, with the container and the
            // list; the list is null when there is no model.
            com.project.vivareal.core.ui.viewModels.PropertyCardViewModel.loadCampaigns(this.campaignsContainer, viewModelCampaigns);
            this.promotionContainer.setVisibility(viewModelPromotionVisibility);
            // TextViewBindingAdapter.setText skips the write when the new text equals the current
            // one, so unchanged text causes no extra layout.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, viewModelPromotionDiscount);
            this.mboundView11.setVisibility(viewModelPromotionDiscountVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.cardTitle, viewModelCardTitleText);
            this.cardTitle.setVisibility(viewModelCardTitleVisibility);
            // The deleted text, the badge, the price-from label and the sold-out marker have only
            // their visibility bound here; their text is not set by this binding.
            this.deletedText.setVisibility(viewModelDeletedTextVisibility);
            this.developmentLogo.setVisibility(viewModelDevelopmentLogoVisibility);
            // The logo view's visibility is set first, then the URI, which may be null, is handed
            // to the view model's static loader.
            com.project.vivareal.core.ui.viewModels.PropertyCardViewModel.loadDevelopmentLogoUri(this.developmentLogo, viewModelDevelopmentLogoUri);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.developmentTag, viewModelDevelopmentTagText);
            this.developmentTag.setVisibility(viewModelDevelopmentTagVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.propertyArea, viewModelAreaText);
            this.propertyArea.setVisibility(viewModelAreaVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.propertyBathrooms, viewModelBathroomsText);
            this.propertyBathrooms.setVisibility(viewModelBathroomsVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.propertyRooms, viewModelRoomsText);
            this.propertyRooms.setVisibility(viewModelRoomsVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.propertyCondoPrice, viewModelCondoPriceText);
            this.propertyCondoPrice.setVisibility(viewModelCondoPriceVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.propertyGarages, viewModelGaragesText);
            this.propertyGarages.setVisibility(viewModelGaragesVisibility);
            this.badgeDistanceBetweenPublicTransport.setVisibility(viewModelBadgeDistanceBetweenPublicTransportVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.propertyIptuPrice, viewModelIptuPriceText);
            this.propertyIptuPrice.setVisibility(viewModelIptuPriceVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.propertyAddress, viewModelAddressText);
            this.propertyAddress.setVisibility(viewModelAddressVisibility);
            // The location string is stored as the view's tag, replacing the null set in the
            // constructor, so it stays with the view next to the distance text.
            this.distanceBetweenPublicTransport.setTag(viewModelDistanceBetweenPublicTransportLocation);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.distanceBetweenPublicTransport, viewModelDistanceBetweenPublicTransport);
            this.distanceBetweenPublicTransport.setVisibility(viewModelDistanceBetweenPublicTransportVisibility);
            this.priceFromLabel.setVisibility(viewModelPriceFromLabelVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.propertyPrice, viewModelPriceText);
            this.propertyPrice.setVisibility(viewModelPriceVisibility);
            this.promotionSoldOut.setVisibility(viewModelPromotionSoldOutVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contactDate, viewModelContactDateText);
            this.contactDate.setVisibility(viewModelContactDateVisibility);
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
