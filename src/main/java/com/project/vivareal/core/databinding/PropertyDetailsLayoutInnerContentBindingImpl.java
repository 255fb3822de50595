/*
 * Binds one property-details layout to a PropertyDetailsViewModel by copying view-model values
 * into view text, images and visibility. The constructor maps the inflated view tree into a
 * 56-slot array, hands the views to the base binding, clears binding tags and schedules a first
 * full bind. setViewModel and observable callbacks from the view model set bits in mDirtyFlags.
 * executeBindings later takes and clears those bits and refreshes only what they cover. A ViewStub
 * is wrapped in a ViewStubProxy, and its inner binding, once inflated, is executed at the end of
 * each pass.
 */
package com.project.vivareal.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.project.vivareal.core.BR;
import com.project.vivareal.core.R;
import com.project.vivareal.core.ui.viewModels.PropertyDetailsViewModel;

  /**
   * Concrete binding. Most view references come from the abstract superclass through the long
   * constructor call, while two text views are kept as fields here.
   */
  public class PropertyDetailsLayoutInnerContentBindingImpl extends PropertyDetailsLayoutInnerContentBinding  {

      /**
       * Null means mapBindings finds no included sub-layouts to bind in this layout.
       */
      @Nullable
      public static final ViewDataBinding.IncludedLayouts sIncludes;
      /**
       * Maps view resource ids to fixed slots in the bindings array so mapBindings can place views
       * that carry an id but no binding tag. Slots 0–37 are filled from tagged views instead.
       */
      @Nullable
      public static final android.util.SparseIntArray sViewsWithIds;
      static {
          sIncludes = null;
          sViewsWithIds = new android.util.SparseIntArray();
          // Index 38 is the ViewStub that the constructor wraps in a ViewStubProxy. The listed
          // indices run up to 55, so the slot count of 56 passed to mapBindings must stay at least
          // the largest index plus one.
          sViewsWithIds.put(R.id.prop_details_stub, 38);
          sViewsWithIds.put(R.id.view_tour, 39);
          sViewsWithIds.put(R.id.button_virtual_tour, 40);
          sViewsWithIds.put(R.id.view_youtube_video, 41);
          sViewsWithIds.put(R.id.iv_play_youtube, 42);
          sViewsWithIds.put(R.id.barrier, 43);
          sViewsWithIds.put(R.id.rg_video_tour, 44);
          sViewsWithIds.put(R.id.barrier2, 45);
          sViewsWithIds.put(R.id.view2, 46);
          sViewsWithIds.put(R.id.barrier3, 47);
          sViewsWithIds.put(R.id.divider, 48);
          sViewsWithIds.put(R.id.prop_details_address_background, 49);
          sViewsWithIds.put(R.id.prop_details_text_address_title, 50);
          sViewsWithIds.put(R.id.prop_details_text_address_subtitle, 51);
          sViewsWithIds.put(R.id.prop_details_map, 52);
          sViewsWithIds.put(R.id.prop_details_map_overlay, 53);
          sViewsWithIds.put(R.id.view3, 54);
          sViewsWithIds.put(R.id.mortgageFormView, 55);
      }

      // views
      @NonNull
      public final android.widget.TextView promotionPriceLabel;
      /**
       * Both this field and promotionPriceLabel are assigned in the constructor from slots 25 and
       * 17, and both are refreshed only when the 0x5 bits are set.
       */
      @NonNull
      public final android.widget.TextView pricePerM2Text;

    /**
     * Entry point used at inflation. It collects the views into an Object array of 56 entries and
     * passes it to the three-argument constructor.
     */
    public PropertyDetailsLayoutInnerContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 56, sIncludes, sViewsWithIds));
    }
    /**
     * The order of the casts below must match the superclass constructor's parameter order. Each
     * slot's view type must match its cast, or the constructor throws ClassCastException.
     */
    public PropertyDetailsLayoutInnerContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 reserves one observable slot, id 0, which setViewModel uses
        // for the view model.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.Barrier) bindings[43]
            , (androidx.constraintlayout.widget.Barrier) bindings[45]
            , (androidx.constraintlayout.widget.Barrier) bindings[47]
            , (android.widget.Button) bindings[40]
            , (android.view.View) bindings[48]
            , (android.widget.ImageView) bindings[42]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.FrameLayout) bindings[55]
            , (android.view.View) bindings[49]
            , (android.widget.Button) bindings[36]
            , (android.widget.LinearLayout) bindings[37]
            , (android.widget.FrameLayout) bindings[52]
            , (android.view.View) bindings[53]
            , (androidx.viewpager.widget.ViewPager) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[38])
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[6]
            , (android.widget.ImageView) bindings[5]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.RadioButton) bindings[20]
            , (android.widget.RadioButton) bindings[21]
            , (android.widget.RadioButton) bindings[22]
            , (android.widget.RadioGroup) bindings[44]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[12]
            , (android.view.View) bindings[46]
            , (android.view.View) bindings[54]
            , (android.view.View) bindings[3]
            , (android.widget.FrameLayout) bindings[39]
            , (android.widget.FrameLayout) bindings[41]
            );
        // Clears the binding tag that mapBindings used to locate each bound view, so these views
        // carry no leftover tag after binding.
        this.photoLeft.setTag(null);
        this.photoRight.setTag(null);
        this.promotionPriceLabel = (android.widget.TextView) bindings[17];
        this.promotionPriceLabel.setTag(null);
        this.pricePerM2Text = (android.widget.TextView) bindings[25];
        this.pricePerM2Text.setTag(null);
        this.actionButton.setTag(null);
        this.leftContainer.setTag(null);
        this.photoPager.setTag(null);
        this.rightContainer.setTag(null);
        // Links the stub proxy to this binding so that the layout inflated from the stub gets its
        // own binding attached under this one.
        this.stubContainer.setContainingBinding(this);
        this.titleText.setTag(null);
        this.iconPrimary.setTag(null);
        this.dividerView.setTag(null);
        this.subtitleText.setTag(null);
        this.iconSecondary.setTag(null);
        this.valueText.setTag(null);
        this.labelText.setTag(null);
        this.descriptionText.setTag(null);
        this.addressText.setTag(null);
        this.detailText.setTag(null);
        this.extraText.setTag(null);
        this.priceText.setTag(null);
        this.areaText.setTag(null);
        this.roomsText.setTag(null);
        this.bathroomsText.setTag(null);
        this.garagesText.setTag(null);
        this.condoText.setTag(null);
        this.iptuText.setTag(null);
        this.rootLayout.setTag(null);
        this.infoOneText.setTag(null);
        this.infoTwoText.setTag(null);
        this.infoThreeText.setTag(null);
        this.infoFourText.setTag(null);
        this.infoFiveText.setTag(null);
        this.optionOneRadio.setTag(null);
        this.optionTwoRadio.setTag(null);
        this.optionThreeRadio.setTag(null);
        this.captionText.setTag(null);
        this.footerText.setTag(null);
        this.bottomDivider.setTag(null);
        // Tags the root view with this binding so it can later be looked up from the view.
        setRootTag(root);
        // Runs last, after every view field is assigned, because the rebind it schedules reads
        // those fields.
        invalidateAll();
    }

    /**
     * Forces every view to be refreshed on the next pass.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR, so it also replaces the all-ones initial value
                // of mDirtyFlags. Bit 0x4 falls inside the 0x5 mask, so both update blocks in
                // executeBindings run.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    /**
     * Reads mDirtyFlags under the same lock that writers use. Any nonzero bit means a bind is
     * still owed.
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
     * Only BR.viewModel is accepted. Any other id returns false and leaves the dirty flags and the
     * view model untouched. An object that isn't a PropertyDetailsViewModel throws
     * ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((PropertyDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Null is allowed. It unregisters observation, and the next pass binds default values: null
     * text and visibility 0.
     */
    @Override
    public void setViewModel(@Nullable PropertyDetailsViewModel ViewModel) {
        // Registers the view model as observable slot 0 so that its property changes arrive at
        // onFieldChange with localFieldId 0. Passing a new object replaces the previous
        // registration.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            // Bit 0x1 lies inside both the 0x5 and the 0x7 masks, so replacing the view model
            // refreshes every bound view.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    /**
     * Dispatches observable callbacks by slot. Slot 0 is the only one registered, so any other id
     * returns false and schedules nothing.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((PropertyDetailsViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Turns a view-model change notification into dirty bits. A true result tells the base binding
     * to schedule a rebind.
     */
    public final boolean onChangeViewModel(PropertyDetailsViewModel ViewModel, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.photoCounterText) {
            // A change to photoCounterText alone sets only 0x2. In executeBindings this skips the
            // large 0x5 block and refreshes just the counter text.
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // Notifications for any other property are ignored, so those views update only after a
        // full view-model change or invalidateAll.
        return false;
    }

    /**
     * Runs on a rebind. It snapshots the dirty bits, reads view-model values into locals, then
     * writes to the views only in the blocks that the bits select.
     */
    @Override
    public void executeBindings() {
        // Locals start at null or 0. When viewModel is null they stay that way, so the views get
        // null text and visibility 0, which is View.VISIBLE, and every bound view is shown.
        long dirtyFlags = 0;
        int viewModelPromotionDiscountVisibility = 0;
        java.lang.String viewModelPromotionDiscount = null;
        int viewModelPricePeriodVisibility = 0;
        int viewModelBathVisibility = 0;
        int viewModelDetailsVisibility = 0;
        java.lang.String viewModelPromotionName = null;
        int viewModelRoomsVisibility = 0;
        int viewModelPromotionVisibility = 0;
        java.lang.String viewModelDevelopmentStatus = null;
        java.lang.String viewModelAreaText = null;
        java.lang.String viewModelPhotoCounterText = null;
        java.lang.String viewModelRoomsText = null;
        java.lang.String viewModelPriceText = null;
        java.lang.String viewModelFirstImageUrl = null;
        java.lang.String viewModelCondoHeaderPriceText = null;
        int viewModelVirtualTourButton = 0;
        int viewModelGaragesVisibility = 0;
        java.lang.String viewModelYoutubeVideoThumbnail = null;
        int viewModelPhotoButton = 0;
        int viewModelCondoVisibility = 0;
        java.lang.String viewModelGaragesText = null;
        int viewModelIptuVisibility = 0;
        android.view.View.OnClickListener viewModelInstantAppInstallClickListener = null;
        java.lang.String viewModelIptuHeaderPriceText = null;
        java.lang.String viewModelPromotionStrikePrice = null;
        java.lang.String viewModelInstantAppInstallText = null;
        java.lang.String viewModelPricePeriodText = null;
        java.lang.String viewModelPricePerM2Text = null;
        int viewModelVideoButton = 0;
        int viewModelInstantAppInstallVisibility = 0;
        int viewModelLayoutVisibility = 0;
        java.lang.String viewModelDevelopmentLogo = null;
        int viewModelAreaVisibility = 0;
        java.lang.String viewModelBathText = null;
        java.lang.String viewModelDevelopmentName = null;
        int viewModelPricePerM2Visibility = 0;
        int viewModelHideLayout = 0;
        int viewModelPriceLayout = 0;
        int viewModelPriceFromVisibility = 0;
        int viewModelPromotionSoldOutVisibility = 0;

        // Reads and clears the flags atomically. A change that arrives after this point sets fresh
        // bits for the next pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        com.project.vivareal.core.ui.viewModels.PropertyDetailsViewModel viewModel = this.viewModel;

        // 0x7 covers all three bits: view model replaced, photo counter changed, and
        // invalidate-all.
        if ((dirtyFlags & 0x7L) != 0) {
                // 0x5 is view model or invalidate-all. For example, flags 0x2 gives 0x2 & 0x5 = 0,
                // so none of these getters run and the views that depend on them keep their
                // current state.
                if ((dirtyFlags & 0x5L) != 0 && viewModel != null) {
                    // read viewModel.promotionDiscountVisibility
                    viewModelPromotionDiscountVisibility = viewModel.getPromotionDiscountVisibility();
                    // read viewModel.firstImageUrl
                    viewModelFirstImageUrl = viewModel.getFirstImageUrl();
                    // read viewModel.areaText
                    viewModelAreaText = viewModel.getAreaText();
                    // read viewModel.virtualTourButtonVisibility()
                    viewModelVirtualTourButton = viewModel.virtualTourButtonVisibility();
                    // read viewModel.roomsText
                    viewModelRoomsText = viewModel.getRoomsText();
                    // read viewModel.garagesVisibility
                    viewModelGaragesVisibility = viewModel.getGaragesVisibility();
                    // read viewModel.condoHeaderPriceText
                    viewModelCondoHeaderPriceText = viewModel.getCondoHeaderPriceText();
                    // read viewModel.photoButtonVisibility()
                    viewModelPhotoButton = viewModel.photoButtonVisibility();
                    // read viewModel.promotionDiscount
                    viewModelPromotionDiscount = viewModel.getPromotionDiscount();
                    // read viewModel.condoVisibility
                    viewModelCondoVisibility = viewModel.getCondoVisibility();
                    // read viewModel.instantAppInstallVisibility
                    viewModelInstantAppInstallVisibility = viewModel.getInstantAppInstallVisibility();
                    // read viewModel.videoButtonVisibility()
                    viewModelVideoButton = viewModel.videoButtonVisibility();
                    // read viewModel.developmentStatus
                    viewModelDevelopmentStatus = viewModel.getDevelopmentStatus();
                    // read viewModel.areaVisibility
                    viewModelAreaVisibility = viewModel.getAreaVisibility();
                    // read viewModel.roomsVisibility
                    viewModelRoomsVisibility = viewModel.getRoomsVisibility();
                    // read viewModel.garagesText
                    viewModelGaragesText = viewModel.getGaragesText();
                    // read viewModel.hideLayoutOfNotActiveListing
                    viewModelHideLayout = viewModel.isHideLayoutOfNotActiveListing();
                    // read viewModel.promotionPriceLayoutVisibility
                    viewModelPriceLayout = viewModel.getPromotionPriceLayoutVisibility();
                    // read viewModel.promotionVisibility
                    viewModelPromotionVisibility = viewModel.getPromotionVisibility();
                    // read viewModel.priceText
                    viewModelPriceText = viewModel.getPriceText();
                    // read viewModel.iptuHeaderPriceText
                    viewModelIptuHeaderPriceText = viewModel.getIptuHeaderPriceText();
                    // read viewModel.promotionName
                    viewModelPromotionName = viewModel.getPromotionName();
                    // read viewModel.iptuVisibility
                    viewModelIptuVisibility = viewModel.getIptuVisibility();
                    // read viewModel.promotionSoldOutVisibility
                    viewModelPromotionSoldOutVisibility = viewModel.getPromotionSoldOutVisibility();
                    // read viewModel.developmentName
                    viewModelDevelopmentName = viewModel.getDevelopmentName();
                    // read viewModel.promotionStrikePrice
                    viewModelPromotionStrikePrice = viewModel.getPromotionStrikePrice();
                    // read viewModel.bathVisibility
                    viewModelBathVisibility = viewModel.getBathVisibility();
                    // read viewModel.priceFromVisibility
                    viewModelPriceFromVisibility = viewModel.getPriceFromVisibility();
                    // read viewModel.developmentDetailsVisibility
                    viewModelDetailsVisibility = viewModel.getDevelopmentDetailsVisibility();
                    // read viewModel.youtubeVideoThumbnail
                    viewModelYoutubeVideoThumbnail = viewModel.getYoutubeVideoThumbnail();
                    // read viewModel.bathText
                    viewModelBathText = viewModel.getBathText();
                    // read viewModel.getPricePeriodText()
                    viewModelPricePeriodText = viewModel.getPricePeriodText();
                    // read viewModel.instantAppInstallText
                    viewModelInstantAppInstallText = viewModel.getInstantAppInstallText();
                    // read viewModel.pricePerM2
                    viewModelPricePerM2Text = viewModel.getPricePerM2();
                    // read viewModel.pricePerM2Visibility
                    viewModelPricePerM2Visibility = viewModel.getPricePerM2Visibility();
                    // read viewModel.pricePeriodVisibility
                    viewModelPricePeriodVisibility = viewModel.getPricePeriodVisibility();
                    // read viewModel.showLayoutOfInactiveProperty
                    viewModelLayoutVisibility = viewModel.isShowLayoutOfInactiveProperty();
                    // read viewModel.developmentLogo
                    viewModelDevelopmentLogo = viewModel.getDevelopmentLogo();
                    // read viewModel.instantAppInstallClickListener
                    viewModelInstantAppInstallClickListener = viewModel.getInstantAppInstallClickListener();
                }

                // Read whenever any of the three bits is set, not only 0x2, because a new view
                // model also needs a fresh counter.
                if (viewModel != null) {
                    // read viewModel.photoCounterText
                    viewModelPhotoCounterText = viewModel.getPhotoCounterText();
                }
        }
        // Writes each value gathered in the 0x5 block. These are skipped when only the photo
        // counter changed.
        if ((dirtyFlags & 0x5L) != 0) {

            // Both images get the same placeholder drawable, resolved through AppCompatResources
            // from each view's own context.
            com.project.vivareal.core.ui.viewModels.PropertyDetailsViewModel.loadImageView(this.photoLeft, viewModelFirstImageUrl, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.photoLeft.getContext(), R.drawable.placeholder_deleted));
            com.project.vivareal.core.ui.viewModels.PropertyDetailsViewModel.loadImageView(this.photoRight, viewModelYoutubeVideoThumbnail, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.photoRight.getContext(), R.drawable.placeholder_deleted));
            this.promotionPriceLabel.setVisibility(viewModelPriceLayout);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pricePerM2Text, viewModelPricePerM2Text);
            this.pricePerM2Text.setVisibility(viewModelPricePerM2Visibility);

            // A null listener from the view model clears any earlier click handler on the button.
            this.actionButton.setOnClickListener(viewModelInstantAppInstallClickListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.actionButton, viewModelInstantAppInstallText);
            this.actionButton.setVisibility(viewModelInstantAppInstallVisibility);
            this.photoPager.setVisibility(viewModelHideLayout);
            this.rightContainer.setVisibility(viewModelLayoutVisibility);
            // Before inflation only the ViewStub itself can be shown or hidden. After inflation
            // the stub is no longer in the tree, so this step is skipped and the stub's own
            // binding handles its views.
            if (!this.stubContainer.isInflated()) {
                this.stubContainer.getViewStub().setVisibility(viewModelHideLayout);
            }
            this.titleText.setVisibility(viewModelHideLayout);
            this.iconPrimary.setVisibility(viewModelHideLayout);
            this.dividerView.setVisibility(viewModelHideLayout);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, viewModelDevelopmentStatus);
            this.subtitleText.setVisibility(viewModelDetailsVisibility);
            this.iconSecondary.setVisibility(viewModelDetailsVisibility);
            // Uses the two-argument overload, so no placeholder is passed, unlike the photo views
            // above.
            com.project.vivareal.core.ui.viewModels.PropertyDetailsViewModel.loadImageView(this.iconSecondary, viewModelDevelopmentLogo);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueText, viewModelDevelopmentName);
            this.valueText.setVisibility(viewModelDetailsVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelText, viewModelAreaText);
            this.labelText.setVisibility(viewModelAreaVisibility);
            this.descriptionText.setVisibility(viewModelAreaVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.addressText, viewModelBathText);
            this.addressText.setVisibility(viewModelBathVisibility);
            this.detailText.setVisibility(viewModelBathVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.extraText, viewModelCondoHeaderPriceText);
            this.extraText.setVisibility(viewModelCondoVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, viewModelGaragesText);
            this.priceText.setVisibility(viewModelGaragesVisibility);
            this.areaText.setVisibility(viewModelGaragesVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.roomsText, viewModelIptuHeaderPriceText);
            this.roomsText.setVisibility(viewModelIptuVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.bathroomsText, viewModelPriceText);
            this.garagesText.setVisibility(viewModelPriceFromVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.condoText, viewModelRoomsText);
            this.condoText.setVisibility(viewModelRoomsVisibility);
            this.iptuText.setVisibility(viewModelRoomsVisibility);

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoOneText, viewModelPromotionDiscount);
            this.infoOneText.setVisibility(viewModelPromotionDiscountVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoTwoText, viewModelPromotionName);
            this.infoTwoText.setVisibility(viewModelPromotionVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoThreeText, viewModelPricePeriodText);
            this.infoThreeText.setVisibility(viewModelPricePeriodVisibility);
            this.infoFourText.setVisibility(viewModelPriceLayout);
            // Sets the struck-through promotion price through a static helper on the view model
            // rather than through a plain text adapter.
            com.project.vivareal.core.ui.viewModels.PropertyDetailsViewModel.strike(this.infoFourText, viewModelPromotionStrikePrice);
            this.infoFiveText.setVisibility(viewModelPromotionSoldOutVisibility);
            this.optionOneRadio.setVisibility(viewModelPhotoButton);
            this.optionTwoRadio.setVisibility(viewModelVideoButton);
            this.optionThreeRadio.setVisibility(viewModelVirtualTourButton);
            this.captionText.setVisibility(viewModelPriceLayout);
            this.footerText.setVisibility(viewModelLayoutVisibility);
            this.bottomDivider.setVisibility(viewModelHideLayout);
        }
        // Any single bit refreshes the counter text, so a lone 0x2 change ends up doing only this
        // write and the stub step below.
        if ((dirtyFlags & 0x7L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, viewModelPhotoCounterText);
        }
        // The nested binding exists only after the stub has been inflated. Running it here keeps
        // its views updated in the same pass as this binding.
        if (stubContainer.getBinding() != null) {
            executeBindingsOn(stubContainer.getBinding());
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): viewModel.photoCounterText
        flag 2 (0x4L): invalidate all
    flag mapping end*/
}
