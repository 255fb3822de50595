/*
 * Turns a SchedulingModel into the dialog's texts, visibilities and click handlers. The
 * constructor takes the eight views that mapBindings finds and marks the binding fully dirty.
 * setModel and invalidateAll set bits in mDirtyFlags and schedule a rebind. executeBindings then
 * takes and clears those bits under the lock, and either copies the model's values into the views
 * or empties them when there is no model. Nothing is observed field by field, so the model's
 * values are only read again when it is set again or everything is invalidated.
 */
package com.project.vivareal.propertyDetails.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.project.vivareal.core.BR;
import com.project.vivareal.propertyDetails.R;
import com.project.vivareal.propertyDetails.viewmodel.SchedulingModel;

/**
 * Binds a SchedulingModel onto the visit confirmation dialog: the chosen day and time, the advertiser, the
 * listing's code, the two phones (a tap dials one) and the close button. Dirty bit 0x1 marks a new
 * model, 0x2 a full invalidation.
 */
public class FragmentSchedulingDialogBindingImpl extends FragmentSchedulingDialogBinding {

    // views
    @NonNull
    private final android.widget.TextView mboundView1;
    /**
     * Each view is kept from the constructor so that executeBindings can write to it without
     * looking it up again.
     */
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;
    @NonNull
    private final android.widget.Button mboundView7;

    // runtime flags
    private long mDirtyFlags = -1L;

    public FragmentSchedulingDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 8 covers the root at index 0 and the seven bound views at indices 1 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, null));
    }
    private FragmentSchedulingDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passing 0 local fields means no observable is watched, so onFieldChange is never reached
        // with work to do.
        super(bindingComponent, root, 0);
        ((android.view.View) bindings[0]).setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.Button) bindings[7];
        this.mboundView7.setTag(null);
        setRootTag(root);
        // Sets bit 0x2 and schedules the first pass, so a dialog shown before any setModel still
        // runs the null-model branch.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This overwrites rather than ORs, because bit 0x2 already forces every view to be
                // rebound.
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
     * Only BR.model is accepted; any other id returns false, and a value of another type throws
     * ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.model == variableId) {
            setModel((SchedulingModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable SchedulingModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 marks a new model; the change only reaches the views on the next
            // executeBindings.
            mDirtyFlags |= 0x1L;
        }
        // ViewDataBinding is itself observable, so anything listening on this binding learns that
        // the model changed.
        notifyPropertyChanged(BR.model);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The bits are copied and cleared in one locked step, so a setModel that arrives during
        // the pass sets a fresh bit and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The model is read once, so a model set during the pass cannot mix two models' values in
        // the views.
        SchedulingModel model = mModel;

        // Mask 0x3 covers both a new model (0x1) and a full invalidation (0x2); for example, a
        // setModel right after construction leaves 0x3, and one pass serves both.
        if ((dirtyFlags & 0x3L) != 0 && model != null) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, model.getDayOfMonthFormatted());
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, model.getHourFormatted());
            this.mboundView2.setVisibility(model.getScheduleVisibility());
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, model.getAccountName());
            // The external id is passed as the argument of the property_code format string, so the
            // text comes from the resource with the code filled in.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, mboundView4.getResources().getString(R.string.property_code, model.getExternalId()));
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, model.getPhone());
            this.mboundView5.setVisibility(model.getPhoneVisibility());
            // The method reference is bound to this model instance, so a tap calls the model that
            // was current at the last pass.
            this.mboundView5.setOnClickListener(model::onTextPhoneTaped);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, model.getCellPhone());
            this.mboundView6.setVisibility(model.getCellPhoneVisibility());
            this.mboundView6.setOnClickListener(model::onTextCellPhoneTaped);
            this.mboundView7.setOnClickListener(model::onCloseButtonClicked);
        } else if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, null);
            this.mboundView5.setOnClickListener(null);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, null);
            this.mboundView6.setOnClickListener(null);
            this.mboundView7.setOnClickListener(null);
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}
