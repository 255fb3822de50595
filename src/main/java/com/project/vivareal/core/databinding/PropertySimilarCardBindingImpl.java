/*
 * Fills a similar-property card from a SimilarListingViewModel. The card has text views for type,
 * address, price, price period, area, rooms, bathrooms and garages, plus a save LikeButtonView.
 * setViewModel stores the model and sets dirty bit 0x1. executeBindings reads every text,
 * visibility and checked state in one pass and writes them to the views, and attaches the click
 * listener only when bit 0x2 is set. Save-button clicks go through an OnClickListener wrapper with
 * source id 1 into _internalCallbackOnClick, which hands them to the model's save handler. The
 * model is not observed, so changes inside it show only after setViewModel or invalidateAll.
 */
package com.project.vivareal.core.databinding;

import android.view.View;

import com.project.vivareal.core.BR;
import com.project.vivareal.core.R;

public class PropertySimilarCardBindingImpl extends PropertySimilarCardBinding implements com.project.vivareal.core.generated.callback.OnClickListener.Listener {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The image and building-status views have no binding expressions, so they are mapped by
        // id to slots 10 and 11 of the 12-slot array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.property_similar_card_image, 10);
        sViewsWithIds.put(R.id.property_building_status, 11);
    }
    public final androidx.cardview.widget.CardView cardRoot;
    public final android.widget.TextView propertySimilarCardContentType;
    public final android.widget.TextView propertySimilarCardContentPriceTitle;
    public final android.widget.TextView propertySimilarCardContentPrice;
    public final android.widget.TextView propertySimilarCardContentPricePeriod;
    public final android.widget.TextView propertySimilarCardContentAreaIcon;
    public final android.widget.TextView propertySimilarCardContentRoomsIcon;
    public final android.widget.TextView propertySimilarCardContentBathroomsIcon;
    public final android.widget.TextView propertySimilarCardContentGaragesIcon;
    public final android.view.View.OnClickListener saveButtonCallback;

    public PropertySimilarCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Uses 12 slots: 0 to 9 for the views written in executeBindings, and 10 and 11 for the
        // id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public PropertySimilarCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 observable local fields, so nothing is registered for change callbacks and
        // onFieldChange has nothing to handle.
        super(bindingComponent, root, 0
            , (com.project.vivareal.core.ui.views.LikeButtonView) bindings[3]
            , (android.widget.TextView) bindings[11]
            , (android.widget.ImageView) bindings[10]
            );
        this.saveButton.setTag(null);
        this.cardRoot = (androidx.cardview.widget.CardView) bindings[0];
        this.cardRoot.setTag(null);
        this.propertySimilarCardContentType = (android.widget.TextView) bindings[1];
        this.propertySimilarCardContentType.setTag(null);
        this.propertySimilarCardContentPriceTitle = (android.widget.TextView) bindings[2];
        this.propertySimilarCardContentPriceTitle.setTag(null);
        this.propertySimilarCardContentPrice = (android.widget.TextView) bindings[4];
        this.propertySimilarCardContentPrice.setTag(null);
        this.propertySimilarCardContentPricePeriod = (android.widget.TextView) bindings[5];
        this.propertySimilarCardContentPricePeriod.setTag(null);
        this.propertySimilarCardContentAreaIcon = (android.widget.TextView) bindings[6];
        this.propertySimilarCardContentAreaIcon.setTag(null);
        this.propertySimilarCardContentRoomsIcon = (android.widget.TextView) bindings[7];
        this.propertySimilarCardContentRoomsIcon.setTag(null);
        this.propertySimilarCardContentBathroomsIcon = (android.widget.TextView) bindings[8];
        this.propertySimilarCardContentBathroomsIcon.setTag(null);
        this.propertySimilarCardContentGaragesIcon = (android.widget.TextView) bindings[9];
        this.propertySimilarCardContentGaragesIcon.setTag(null);
        setRootTag(root);
        // Created once per binding. Source id 1 comes back as sourceId in
        // _internalCallbackOnClick.
        saveButtonCallback = new com.project.vivareal.core.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x2 marks a full invalidation; it is the only bit that makes
                // executeBindings attach the click listener.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any variable other than viewModel is rejected with false.
        if (BR.viewModel == variableId) {
            setViewModel((com.project.vivareal.core.ui.viewModels.SimilarListingViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(com.project.vivareal.core.ui.viewModels.SimilarListingViewModel ViewModel) {
        // Unlike PropertyDetailsNewLayoutBindingImpl, there is no updateRegistration here, so
        // later changes inside the model do not schedule a rebind by themselves.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when viewModel is null. Visibility 0 equals
        // View.VISIBLE, the texts are null and the button is unchecked.
        int viewModelPricePeriodVisibility = 0;
        int viewModelAreaVisibility = 0;
        int viewModelGaragesVisibility = 0;
        java.lang.String viewModelAddressText = null;
        int viewModelRoomsVisibility = 0;
        java.lang.String viewModelPropertyTypeText = null;
        java.lang.String viewModelPricePeriodText = null;
        java.lang.String viewModelGaragesFullText = null;
        java.lang.String viewModelPriceText = null;
        java.lang.String viewModelAreaText = null;
        java.lang.String viewModelBathroomsFullText = null;
        boolean viewModelSavePropertyChecked = false;
        java.lang.String viewModelRoomsFullText = null;
        int viewModelBathVisibility = 0;
        int viewModelSavePropertyButtonVisibility = 0;
        com.project.vivareal.core.ui.viewModels.SimilarListingViewModel viewModel = mViewModel;

        // Mask 0x3 matches a new model (0x1) or a full invalidation (0x2). All getters are read
        // together, so every view is refreshed whichever bit caused the pass.
        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    viewModelPricePeriodVisibility = viewModel.getPricePeriodVisibility();
                    viewModelAreaVisibility = viewModel.getAreaVisibility();
                    viewModelGaragesVisibility = viewModel.getGaragesVisibility();
                    viewModelAddressText = viewModel.getAddressText();
                    viewModelRoomsVisibility = viewModel.getRoomsVisibility();
                    viewModelPropertyTypeText = viewModel.getPropertyTypeText();
                    viewModelPricePeriodText = viewModel.getPricePeriodText();
                    viewModelGaragesFullText = viewModel.getGaragesFullText();
                    viewModelPriceText = viewModel.getPriceText();
                    viewModelAreaText = viewModel.getAreaText();
                    viewModelBathroomsFullText = viewModel.getBathroomsFullText();
                    viewModelSavePropertyChecked = viewModel.isSavePropertyChecked();
                    viewModelRoomsFullText = viewModel.getRoomsFullText();
                    viewModelBathVisibility = viewModel.getBathVisibility();
                    viewModelSavePropertyButtonVisibility = viewModel.getSavePropertyButtonVisibility();
                }
        }
        // This block runs even when viewModel is null, which resets every view to the defaults
        // above rather than keeping the old card's values.
        if ((dirtyFlags & 0x3L) != 0) {
            this.saveButton.setChecked(viewModelSavePropertyChecked);
            this.saveButton.setVisibility(viewModelSavePropertyButtonVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.propertySimilarCardContentType, viewModelPropertyTypeText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.propertySimilarCardContentPriceTitle, viewModelAddressText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.propertySimilarCardContentPrice, viewModelPriceText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.propertySimilarCardContentPricePeriod, viewModelPricePeriodText);
            this.propertySimilarCardContentPricePeriod.setVisibility(viewModelPricePeriodVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.propertySimilarCardContentAreaIcon, viewModelAreaText);
            this.propertySimilarCardContentAreaIcon.setVisibility(viewModelAreaVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.propertySimilarCardContentRoomsIcon, viewModelRoomsFullText);
            this.propertySimilarCardContentRoomsIcon.setVisibility(viewModelRoomsVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.propertySimilarCardContentBathroomsIcon, viewModelBathroomsFullText);
            this.propertySimilarCardContentBathroomsIcon.setVisibility(viewModelBathVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.propertySimilarCardContentGaragesIcon, viewModelGaragesFullText);
            this.propertySimilarCardContentGaragesIcon.setVisibility(viewModelGaragesVisibility);
        }
        // Bit 0x2 is set only by invalidateAll. For example, a later setViewModel sets only 0x1,
        // and 0x1 & 0x2 = 0, so the listener is not reattached. This works because the listener
        // reads mViewModel at click time instead of holding a model.
        if ((dirtyFlags & 0x2L) != 0) {
            this.saveButton.setOnClickListener(saveButtonCallback);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Reads the field at click time, so whichever model is current receives the click.
        com.project.vivareal.core.ui.viewModels.SimilarListingViewModel viewModel = mViewModel;
        boolean viewModelNotNull = false;

        // A click can come before any model is set or after it is set to null; in that case the
        // click is ignored.
        viewModelNotNull = (viewModel) != (null);
        if (viewModelNotNull) {
            // sourceId is not checked because only one callback, id 1, exists in this binding.
            viewModel.savePropertyButtonClickListener(callbackArg_0);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
