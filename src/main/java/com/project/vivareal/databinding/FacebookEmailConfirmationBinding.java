/*
 * Binds one e-mail string to a text view through dirty flags. setEmail sets bit 0x1 and
 * invalidateAll sets 0x2, and each then asks for a rebind. executeBindings clears the flags and
 * shows the current e-mail whichever bit was set. The view accepts no observable fields and no
 * variable ids, so setEmail is the only way in.
 */
package com.project.vivareal.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Binding of facebook_email_confirmation: its one variable, the e-mail to confirm, is shown by the
 * view tagged binding_1.
 */
public class FacebookEmailConfirmationBinding extends ViewDataBinding {

    private final TextView mboundView1;
    @Nullable
    private String mEmail;
    /**
     * Starts with all bits set. The constructor's invalidateAll then replaces it with 0x2.
     */
    private long mDirtyFlags = -1L;

    public FacebookEmailConfirmationBinding(@Nullable DataBindingComponent bindingComponent, View root) {
        // mapBindings fills an array of two slots from the root's tagged views. The private
        // constructor reads slot 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }

    private FacebookEmailConfirmationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView1 = (TextView) bindings[1];
        // Clearing the tag removes the binding marker from the view, leaving its tag free.
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setEmail(@Nullable String email) {
        this.mEmail = email;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so a pending 0x1 bit is dropped. No update is lost,
            // because executeBindings ignores which bit was set.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /** The app sets the e-mail with setEmail; no variable id is handed out for it. */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared before mEmail is read. An e-mail set during this pass marks the
            // binding dirty again, which leads to another pass.
            mDirtyFlags = 0;
        }
        TextViewBindingAdapter.setText(this.mboundView1, mEmail);
    }
}
