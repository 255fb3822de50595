/*
 * Binds a PropertyDetailsViewModel to the outer property-details layout: the contact button's
 * text, content description and visibility, plus the visibility of the chat area, action bar
 * button, action bar layout and scrim. Views are gathered once into a 10-slot array, and most are
 * passed to the abstract parent. setModel or a whole-object change sets bit 0x1 and requests a
 * rebind, while invalidateAll sets 0x2. executeBindings takes and clears the flags under the lock
 * before writing every view; the flag field and its bit map sit at the end of the class.
 */
package com.project.vivareal.core.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.project.vivareal.core.BR;
import com.project.vivareal.core.R;
import com.project.vivareal.core.ui.viewModels.PropertyDetailsViewModel;

public class PropertyDetailsLayoutOuterContentBindingImpl extends PropertyDetailsLayoutOuterContentBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Ids for chatView, the scrim layout and the two background views map to slots 6 to 9.
        // Slots 0 to 5 hold the other views, all within the size 10 given to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.chatView, 6);
        sViewsWithIds.put(R.id.actionbar_scrim_layout, 7);
        sViewsWithIds.put(R.id.prop_details_statusbar_background, 8);
        sViewsWithIds.put(R.id.prop_details_actionbar_background, 9);
    }
    // views
    @NonNull
    public final ConstraintLayout mboundView0;

    /**
     * Inflation path: collects the views into the 10-slot array for the array constructor.
     */
    public PropertyDetailsLayoutOuterContentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public PropertyDetailsLayoutOuterContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field, slot 0, is used for the model. Slot 0 of the array is the root
        // ConstraintLayout, kept as mboundView0; the others are cast and handed to the parent in
        // its parameter order.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[7]
            , (Button) bindings[4]
            , (TextView) bindings[6]
            , (ConstraintLayout) bindings[5]
            , (ImageButton) bindings[3]
            , (View) bindings[9]
            , (View) bindings[8]
            , (ConstraintLayout) bindings[2]
            , (View) bindings[1]
            );
        // Clearing tags frees them after view lookup. The root then gets the binding tag, and
        // invalidateAll schedules the first bind, replacing the all-ones initial flags with 0x2.
        this.contactButton.setTag(null);
        this.chatLayout.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.actionBarButton.setTag(null);
        this.actionBarLayout.setTag(null);
        this.scrimView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Overwrites the flags with 0x2 and requests a rebind, which makes executeBindings refresh
     * every view.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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

    /**
     * Only BR.model is accepted; other ids return false without changing anything.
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

    @Override
    public void setModel(@Nullable PropertyDetailsViewModel Model) {
        // Moves the change listener to the new model before storing it, so BR._all notifications
        // from that model reach onModelFieldChange.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onModelFieldChange((PropertyDetailsViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only BR._all marks the model dirty; single-property notifications return false and cause no
     * rebind.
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

    @Override
    public void executeBindings() {
        // Swaps the flags for zero under the lock, then computes with a local copy so changes
        // arriving during the pass trigger another one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PropertyDetailsViewModel model = mModel;
        int viewModelBottonButtonVisibility = 0;
        String viewModelBtnContactContentDescription = null;
        String viewModelBtnContactText = null;
        int viewModelChatVisibility = 0;
        int viewModelLeadFormVisibility = 0;
        boolean viewModelSimplifiedInterface = false;
        boolean viewModelShouldShowExternalAppLeadButton = false;
        int viewModelShouldShowExternalAppLeadButtonVisibility = 0;
        int viewModelSimplifiedInterfaceVisibility = 0;

        // Bits 0x1 or 0x2 both cause a full recompute. With a null model the defaults apply: null
        // text and content description, visibility 0 (View.VISIBLE) for the getter-driven views,
        // GONE for the action bar button and VISIBLE for the scrim.
        if ((dirtyFlags & 0x3L) != 0) {



                if (model != null) {
                    // read viewModel.getBtnContactText()
                    viewModelBtnContactText = model.getBtnContactText();
                    // read viewModel.getBottonButtonVisibility()
                    viewModelBottonButtonVisibility = model.getBottonButtonVisibility();
                    // read viewModel.shouldShowExternalAppLeadButton
                    viewModelShouldShowExternalAppLeadButton = model.shouldShowExternalAppLeadButton();
                    // read viewModel.getChatVisibility()
                    viewModelChatVisibility = model.getChatVisibility();
                    // read viewModel.getLeadFormVisibility()
                    viewModelLeadFormVisibility = model.getLeadFormVisibility();
                    // read viewModel.isSimplifiedInterface
                    viewModelSimplifiedInterface = model.isSimplifiedInterface();
                    // read viewModel.getBtnContactContentDescription()
                    viewModelBtnContactContentDescription = model.getBtnContactContentDescription();
                }
            // Records branch bits in the local copy: 0x20 or 0x10 for the external-app button
            // flag, and 0x8 or 0x4 for the simplified interface.
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelShouldShowExternalAppLeadButton) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(viewModelSimplifiedInterface) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            // read viewModel.shouldShowExternalAppLeadButton ? View.VISIBLE : View.GONE
            viewModelShouldShowExternalAppLeadButtonVisibility = ((viewModelShouldShowExternalAppLeadButton) ? (View.VISIBLE) : (View.GONE));
            // read viewModel.isSimplifiedInterface ? View.GONE : View.VISIBLE
            viewModelSimplifiedInterfaceVisibility = ((viewModelSimplifiedInterface) ? (View.GONE) : (View.VISIBLE));
        }
        // All five views are written together, so any model change rewrites each of them.
        if ((dirtyFlags & 0x3L) != 0) {

            // The content description is only set when the build SDK level is 4 or higher; the
            // text and visibility below are set at any level.
            if(getBuildSdkInt() >= 4) {
                this.contactButton.setContentDescription(viewModelBtnContactContentDescription);
            }
            TextViewBindingAdapter.setText(this.contactButton, viewModelBtnContactText);
            this.contactButton.setVisibility(viewModelLeadFormVisibility);
            this.chatLayout.setVisibility(viewModelChatVisibility);
            // actionBarButton is VISIBLE only when shouldShowExternalAppLeadButton is true, and
            // scrimView below is GONE when isSimplifiedInterface is true.
            this.actionBarButton.setVisibility(viewModelShouldShowExternalAppLeadButtonVisibility);
            // actionBarLayout follows getBottonButtonVisibility, independent of the lead-form
            // value that drives contactButton.
            this.actionBarLayout.setVisibility(viewModelBottonButtonVisibility);
            this.scrimView.setVisibility(viewModelSimplifiedInterfaceVisibility);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
        flag 2 (0x4L): model.isSimplifiedInterface ? View.GONE : View.VISIBLE
        flag 3 (0x8L): model.isSimplifiedInterface ? View.GONE : View.VISIBLE
        flag 4 (0x10L): model.shouldShowExternalAppLeadButton ? View.VISIBLE : View.GONE
        flag 5 (0x20L): model.shouldShowExternalAppLeadButton ? View.VISIBLE : View.GONE
    flag mapping end*/
}
