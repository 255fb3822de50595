/*
 * Binds a property details card whose content comes from two included layouts: the outer content
 * binding in slot 3 and the inner content binding in slot 2. A single PropertyDetailsViewModel is
 * observed here and handed to both children in executeBindings, to the outer one through setModel
 * and to the inner one through setViewModel. invalidateAll, hasPendingBindings and
 * setLifecycleOwner also reach both children, so one call on this card covers the whole tree.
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
import com.project.vivareal.core.ui.viewModels.PropertyDetailsViewModel;

public class PropertyDetailsLayoutCardBindingImpl extends PropertyDetailsLayoutCardBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Five slots in all. The outer content layout is included under slot 0, the root layout,
        // as slot 3. The inner content layout is included under slot 1, the card view, as slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"property_details_layout_outer_content"}, new int[]{3}, new int[]{R.layout.property_details_layout_outer_content});
        sIncludes.setIncludes(1, new String[]{"property_details_layout_inner_content"}, new int[]{2}, new int[]{R.layout.property_details_layout_inner_content});
        sViewsWithIds = new SparseIntArray();
        // The scroll view has an id but no binding expression, so it takes the last slot, 4.
        sViewsWithIds.put(R.id.prop_details_scroll_main, 4);
    }
    // views
    @NonNull
    public final androidx.cardview.widget.CardView cardView;
    @Nullable
    public final com.project.vivareal.core.databinding.PropertyDetailsLayoutInnerContentBinding mboundView2;
    @Nullable
    public final com.project.vivareal.core.databinding.PropertyDetailsLayoutOuterContentBinding mboundView3;

    // runtime flags
    public long mDirtyFlags = -1L;


    public PropertyDetailsLayoutCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public PropertyDetailsLayoutCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[0]
            , (com.project.vivareal.core.ui.views.PropertyDetailParallaxScrollView) bindings[4]
            );
        this.mboundView3 = (com.project.vivareal.core.databinding.PropertyDetailsLayoutOuterContentBinding) bindings[3];
        // Registering each child as contained links it to this card, so a rebind request from the
        // child goes through the card.
        setContainedBinding(this.mboundView3);
        this.cardView = (androidx.cardview.widget.CardView) bindings[1];
        this.cardView.setTag(null);
        this.mboundView2 = (com.project.vivareal.core.databinding.PropertyDetailsLayoutInnerContentBinding) bindings[2];
        setContainedBinding(this.mboundView2);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The children are invalidated too, so a full refresh of the card also redraws both
        // included layouts.
        mboundView2.invalidateAll();
        mboundView3.invalidateAll();
        requestRebind();
    }

    /**
     * Pending if this card or either child still has changes to apply.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView2.hasPendingBindings()) {
            return true;
        }
        if (mboundView3.hasPendingBindings()) {
            return true;
        }
        return false;
    }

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
     * Same order as in other bindings: move the listener, store the model, mark bit 0x1, then
     * schedule a pass.
     */
    public void setViewModel(@Nullable PropertyDetailsViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((PropertyDetailsViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId BR._all marks the card dirty; any other id returns false.
     */
    public final boolean onChangeViewModel(PropertyDetailsViewModel ViewModel, int fieldId) {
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.project.vivareal.core.ui.viewModels.PropertyDetailsViewModel viewModel = mViewModel;

        // The children receive the model only when a flag bit is set. executeBindingsOn still runs
        // for each child on every pass, so the children's own pending changes are applied together
        // with the parent's.
        if ((dirtyFlags & 0x3L) != 0) {

            this.mboundView3.setModel(viewModel);
            this.mboundView2.setViewModel(viewModel);
        }
        executeBindingsOn(mboundView2);
        executeBindingsOn(mboundView3);
    }
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Forwarded so that both included layouts observe under the same lifecycle owner as the
        // card.
        super.setLifecycleOwner(lifecycleOwner);
        mboundView2.setLifecycleOwner(lifecycleOwner);
        mboundView3.setLifecycleOwner(lifecycleOwner);
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
