/*
 * Shows a SearchHeaderModel's title on the row's root TextView, driven by one dirty boolean.
 * setModel and invalidateAll set it and request a rebind, and executeBindings clears it before
 * writing the title. With no model, the text is cleared.
 */
package com.project.vivareal.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.project.vivareal.core.BR;
import com.project.vivareal.core.R;
import com.project.vivareal.pojos.SearchHeaderModel;

/**
 * Binding of a header row of a location list: the model's title on the root text view.
 */
public class AdapterSearchResultHeaderBinding extends ViewDataBinding {

    @NonNull
    private final TextView mboundView0;
    @Nullable
    protected SearchHeaderModel mModel;
    private boolean mDirty;

    public AdapterSearchResultHeaderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The single mapped view, index 0, is the root, so the layout's root must be a TextView
        // for the cast to succeed.
        this.mboundView0 = (TextView) mapBindings(bindingComponent, root, 1, null, null)[0];
        setRootTag(root);
        // Raises the flag so the first pass writes the title even before a model is set.
        invalidateAll();
    }

    public void setModel(@Nullable SearchHeaderModel model) {
        this.mModel = model;
        // Any new model, null included, marks the binding dirty and schedules a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirty = true;
        }
        requestRebind();
    }

    @Override
    public synchronized boolean hasPendingBindings() {
        // Locks on this, like the writers, so the value read is current.
        return mDirty;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts only the model variable, and any other id returns false.
        if (BR.model == variableId) {
            setModel((SearchHeaderModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding observes no fields, so there is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared first, so a model set while binding raises the flag again for a later pass.
            mDirty = false;
        }
        // A null model sets null text, clearing whatever title was shown before.
        TextViewBindingAdapter.setText(mboundView0, mModel == null ? null : mModel.getTitle());
    }

    @NonNull
    public static AdapterSearchResultHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates the header layout, and the data-binding runtime picks the binding class
        // registered for it.
        return ViewDataBinding.<AdapterSearchResultHeaderBinding>inflateInternal(inflater, R.layout.adapter_search_result_header, root, attachToRoot, null);
    }
}
