/*
 * Binds a SearchButtonModel onto a row whose root is a single TextView, using one dirty boolean
 * instead of flag bits. setModel and invalidateAll raise the flag and request a rebind.
 * executeBindings then clears it and writes the title and listener, both null when there is no
 * model.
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
import com.project.vivareal.pojos.SearchButtonModel;

/**
 * Binding of a "show more" row of a location list: the model's title and click on the root.
 */
public class AdapterSearchResultButtonMoreBinding extends ViewDataBinding {

    @NonNull
    private final TextView mboundView0;
    @Nullable
    protected SearchButtonModel mModel;
    private boolean mDirty;

    public AdapterSearchResultButtonMoreBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The one mapped view, index 0, is the root, so the layout's root must be a TextView or
        // this cast fails.
        this.mboundView0 = (TextView) mapBindings(bindingComponent, root, 1, null, null)[0];
        // Tags the root with this binding so it can be found from the view.
        setRootTag(root);
        // Raises the flag so the first pass writes the view.
        invalidateAll();
    }

    public void setModel(@Nullable SearchButtonModel model) {
        this.mModel = model;
        // With only one flag, any model change marks everything dirty.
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
        return mDirty;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the model variable is accepted, and false tells the caller this binding has no
        // variable with that id.
        if (BR.model == variableId) {
            setModel((SearchButtonModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so a field change never causes a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before the model is read, so a setModel during this pass raises the flag for
            // another pass.
            mDirty = false;
        }
        // Read once into a local so the title and the listener come from the same model.
        SearchButtonModel model = mModel;
        TextViewBindingAdapter.setText(mboundView0, model == null ? null : model.getTitle());
        // A null model also removes the click listener.
        mboundView0.setOnClickListener(model == null ? null : model.getClick());
    }

    @NonNull
    public static AdapterSearchResultButtonMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<AdapterSearchResultButtonMoreBinding>inflateInternal(inflater, R.layout.adapter_search_result_button_more, root, attachToRoot, null);
    }
}
