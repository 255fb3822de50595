/*
 * Connects a property-details screen to a PropertyDetailsViewModel. The screen is made of a
 * RelativeLayout root, a FrameLayout, a parallax scroll view and two included layouts.
 * setViewModel stores the model, marks dirty bit 0x1 and requests a rebind. executeBindings then
 * passes the same model to both included bindings and runs their pending work. invalidateAll,
 * hasPendingBindings and setLifecycleOwner also forward to both included bindings, so the children
 * follow the parent. The shared dirty state lives in mDirtyFlags, which is read and written under
 * the object's lock.
 */
package com.project.vivareal.core.databinding;

import android.view.View;

import com.project.vivareal.core.BR;
import com.project.vivareal.core.R;

public class PropertyDetailsNewLayoutBindingImpl extends PropertyDetailsNewLayoutBinding {

    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized 5 to match the five binding slots. The include inside view 0 (the root) lands in
        // slot 4, and the include inside view 1 (the scroll view) lands in slot 3, as the
        // constructor's casts expect.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(
            0, new String[] {"property_details_layout_outer_content"},
            new int[] {4}, new int[] {R.layout.property_details_layout_outer_content});
        sIncludes.setIncludes(
            1, new String[] {"property_details_layout_inner_content"},
            new int[] {3}, new int[] {R.layout.property_details_layout_inner_content});
        // Null means mapBindings has no id-to-slot table for this layout.
        sViewsWithIds = null;
    }
    public final com.project.vivareal.core.databinding.PropertyDetailsLayoutOuterContentBinding outerContent;
    public final com.project.vivareal.core.databinding.PropertyDetailsLayoutInnerContentBinding innerContent;

    public PropertyDetailsNewLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a 5-element array from the root view, and the second constructor reads
        // it by fixed index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public PropertyDetailsNewLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observable local fields. Slot 0 is the view model registered in
        // setViewModel. Views at slots 0, 2 and 1 become rootLayout, contentFrame and
        // parallaxScrollView.
        super(bindingComponent, root, 1
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.FrameLayout) bindings[2]
            , (com.project.vivareal.core.ui.views.PropertyDetailParallaxScrollView) bindings[1]
            );
        this.outerContent = (com.project.vivareal.core.databinding.PropertyDetailsLayoutOuterContentBinding) bindings[4];
        // Registering each child as contained ties its binding to this one, so the
        // executeBindingsOn calls below drive it.
        setContainedBinding(this.outerContent);
        this.innerContent = (com.project.vivareal.core.databinding.PropertyDetailsLayoutInnerContentBinding) bindings[3];
        setContainedBinding(this.innerContent);
        // Clearing the tags removes the markers that mapBindings used to find these views.
        this.rootLayout.setTag(null);
        this.contentFrame.setTag(null);
        this.parallaxScrollView.setTag(null);
        setRootTag(root);
        // Sets flag 0x2, so the first executeBindings pushes the current model, even null, into
        // both children.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment replaces any pending 0x1 bit. 0x2 alone still passes the 0x3
                // mask in executeBindings, so nothing is skipped.
                mDirtyFlags = 0x2L;
        }
        innerContent.invalidateAll();
        outerContent.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending rebind in either included layout counts as pending here, even when this
        // binding's own flags are clear.
        if (innerContent.hasPendingBindings()) {
            return true;
        }
        if (outerContent.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only the viewModel variable is accepted; any other id returns false so the caller knows
        // it does not belong to this layout.
        if (BR.viewModel == variableId) {
            setViewModel((com.project.vivareal.core.ui.viewModels.PropertyDetailsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(com.project.vivareal.core.ui.viewModels.PropertyDetailsViewModel ViewModel) {
        // Slot 0 starts observing the new model (and drops the old one). Its change notifications
        // then arrive at onFieldChange with localFieldId 0.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        innerContent.setLifecycleOwner(lifecycleOwner);
        outerContent.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.project.vivareal.core.ui.viewModels.PropertyDetailsViewModel) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeViewModel(com.project.vivareal.core.ui.viewModels.PropertyDetailsViewModel ViewModel, int fieldId) {
        // Only a whole-object change (BR._all) marks the binding dirty. A notification for a
        // single property returns false and causes no rebind here.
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
            // Flags are copied and cleared under the lock, so a flag set by another thread during
            // binding triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.project.vivareal.core.ui.viewModels.PropertyDetailsViewModel viewModel = mViewModel;
        // Mask 0x3 covers both a new model and a full invalidation. For example, after
        // invalidateAll the flags are 0x2, and 0x2 & 0x3 = 2, so both children receive viewModel.
        if ((dirtyFlags & 0x3L) != 0) {
            this.outerContent.setModel(viewModel);
            this.innerContent.setViewModel(viewModel);
        }
        // The children run on every pass, even with no local flag set, so their own dirty state is
        // flushed too.
        executeBindingsOn(innerContent);
        executeBindingsOn(outerContent);
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}
