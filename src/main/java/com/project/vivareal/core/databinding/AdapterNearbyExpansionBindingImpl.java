/*
 * Keeps the card's views in step with the model through a cycle of dirty flags. setModel and
 * invalidateAll set bits and request a rebind. executeBindings later takes and clears the flags
 * under the lock, reads the model once, and writes both texts and the listener. With a null model,
 * both counts bind as 0 and the button loses its listener.
 */
package com.project.vivareal.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.project.vivareal.core.BR;
import com.project.vivareal.core.R;
import com.project.vivareal.core.ui.viewModels.CardNearbyExpansionModel;

/**
 * Binds a CardNearbyExpansionModel onto the nearby-expansion card: the two counts as plural texts
 * and the model's listener on the button. Dirty bit 0x1 marks a new model, 0x2 a full
 * invalidation.
 */
public class AdapterNearbyExpansionBindingImpl extends AdapterNearbyExpansionBinding {

    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * Mapped view 1, which shows the current-filter count.
     */
    @NonNull
    private final android.widget.TextView mboundView1;
    /**
     * Mapped view 2, which shows the next-filter count.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    /**
     * Mapped view 3, which receives the model's click listener.
     */
    @NonNull
    private final android.widget.TextView mboundView3;

    // runtime flags
    private long mDirtyFlags = -1L;

    public AdapterNearbyExpansionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the root's four tagged views into an array, in index order, for the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }
    private AdapterNearbyExpansionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing each tag removes the binding marker once the view has been captured.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        // Stores this binding on the root so it can be found again from the view.
        setRootTag(root);
        // Sets bit 0x2 so the first executeBindings writes every view even before a model arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, dropping a pending model bit, but 0x2 alone still
                // passes the 0x3 test in executeBindings.
                mDirtyFlags = 0x2L;
        }
        // Only schedules executeBindings, and nothing reaches the views here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings has not run since the last change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR.model is the only id this binding accepts, and any other id returns false so the
        // caller knows it was not taken.
        if (BR.model == variableId) {
            // An object of another type fails this cast with a ClassCastException.
            setModel((CardNearbyExpansionModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable CardNearbyExpansionModel Model) {
        // Stored before the bit is set, so the rebind that follows reads the new model.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Observers of this binding's model property are told it changed.
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields, nothing is observed, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step, so a change made during this pass sets
        // bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults apply when the model is null: 0 for each count and no listener.
        int modelCurrentFilter = 0;
        int modelNextFilter = 0;
        android.view.View.OnClickListener modelOnClickListener = null;
        CardNearbyExpansionModel model = mModel;

        // Bit 0x1 (new model) or bit 0x2 (invalidate all) triggers a new read, and with neither
        // bit set nothing is written.
        if ((dirtyFlags & 0x3L) != 0) {
                if (model != null) {
                    // read model.currentFilter
                    modelCurrentFilter = model.getCurrentFilter();
                    // read model.nextFilter
                    modelNextFilter = model.getNextFilter();
                    // read model.onClickListener
                    modelOnClickListener = model.getOnClickListener();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Each count both selects the plural form and fills its placeholder; currentFilter 3
            // gives the form for 3 with "3" in it.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, mboundView1.getResources().getQuantityString(R.plurals.nearby_expansion_current, modelCurrentFilter, modelCurrentFilter));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, mboundView2.getResources().getQuantityString(R.plurals.nearby_expansion_next, modelNextFilter, modelNextFilter));
            // A null listener clears any listener left from an earlier model.
            this.mboundView3.setOnClickListener(modelOnClickListener);
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
