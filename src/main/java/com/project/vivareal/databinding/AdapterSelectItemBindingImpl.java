/*
 * Binds one selectable list row to a SelectItemModel. The checkbox shows the model's checked state
 * and writes it back, the text view shows its text value, and a click on the root layout is
 * forwarded to the model's onClick. Setters and model-change callbacks set bits in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits under the lock and updates
 * just the views those bits cover. The model is observed in registration slot 0, so its changes
 * arrive through onFieldChange.
 */
package com.project.vivareal.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.project.vivareal.BR;
import com.project.vivareal.view.dialog_check.adapter.SelectItemModel;

public class AdapterSelectItemBindingImpl extends AdapterSelectItemBinding  {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = null;
    // views
    public final ConstraintLayout rootLayout;
    // listeners
    public OnClickListenerImpl clickListener;
    // Inverse Binding Event Handlers
    public InverseBindingListener checkBoxCheckedAttrChanged = new InverseBindingListener() {
        // This is the two-way half of the checkbox binding: each user toggle is copied into the
        // model, and nothing happens while no model is set.
        @Override
        public void onChange() {
            // Inverse of model.isChecked()
            //         is model.setChecked(checked)
            boolean checked = checkBox.isChecked();
            // localize variables for thread safety
            SelectItemModel model = mModel;

            boolean modelNotNull = (model) != (null);
            if (modelNotNull) {
                model.setChecked(checked);
            }
        }
    };
    // Guard Flag
    public long mDirtyFlags = -1;

    public AdapterSelectItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The layout has three slots: 0 is the root, 1 the checkbox and 2 the text; no extra ids
        // or includes are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    public AdapterSelectItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (AppCompatCheckBox) bindings[1]
            , (TextView) bindings[2]
            );
        this.checkBox.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 alone passes the 0x7 and 0x5 masks in executeBindings, so a full
                // invalidation rebinds every view and also attaches the checkbox listener, which
                // only this bit does.
                mDirtyFlags = 0x4L;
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
        // Only variable id 5, the id setSelectItemModel announces, is accepted; any other id
        // returns false so the caller knows this binding has no such variable.
        if (5 == variableId) {
            setSelectItemModel((SelectItemModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSelectItemModel(SelectItemModel SelectItemModel) {
        // Moves the slot-0 observer to the new model before storing it, so later property changes
        // of the new model, not the old one, reach onFieldChange.
        updateRegistration(0, SelectItemModel);
        this.mModel = SelectItemModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onModelChanged((SelectItemModel) object, fieldId);
        }
        return false;
    }
    public final boolean onModelChanged(SelectItemModel Model, int fieldId) {
        // A whole-object change sets 0x1 and rebinds every model-based view. Property id 8 sets
        // only 0x2, which in executeBindings reaches just the checked state and leaves the text
        // and click listener untouched.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 8) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and clearing the flags together under the lock means a change that arrives
            // during binding sets fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String modelTextValue = null;
        SelectItemModel model = mModel;
        boolean modelChecked = false;
        OnClickListenerImpl modelClickListener = null;

        if ((dirtyFlags & 0x7L) != 0) {

                // Example: with flags 0x2 this block is skipped and the text and listener stay
                // null, but the 0x5 check below skips their use as well.
                if ((dirtyFlags & 0x5L) != 0 && model != null) {
                    // reuse the click listener, bound to the current model
                    OnClickListenerImpl listener = clickListener;
                    if (listener == null) {
                        listener = new OnClickListenerImpl();
                        clickListener = listener;
                    }
                    // One listener instance is kept across rebinds and only retargeted at the
                    // current model, so rebinding creates no new listener object.
                    modelClickListener = listener.setValue(model);
                    // read model.getTextValue()
                    modelTextValue = model.getTextValue();
                }
                if (model != null) {
                    // read model.isChecked()
                    modelChecked = model.isChecked();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox, modelChecked);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Passing null as the first listener leaves only the inverse listener, so each toggle
            // reaches the model through checkBoxCheckedAttrChanged.
            CompoundButtonBindingAdapter.setListeners(this.checkBox, null, checkBoxCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            this.rootLayout.setOnClickListener(modelClickListener);
            TextViewBindingAdapter.setText(this.textView, modelTextValue);
        }
    }
    // Listener Stub Implementations

    public static class OnClickListenerImpl implements View.OnClickListener{
        public SelectItemModel value;
        public OnClickListenerImpl setValue(SelectItemModel value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        public void onClick(View view) {
            // The row only gets this listener from setValue with a non-null model; a rebind with
            // no model sets the root's click listener to null.
            this.value.onClick(view); 
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): model property 8
        flag 2 (0x4L): null
    flag mapping end*/
}
