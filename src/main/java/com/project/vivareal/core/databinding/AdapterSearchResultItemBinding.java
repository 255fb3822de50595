/*
 * Binds one search-suggestion row to a SearchItemModel. The constructor maps the layout's five
 * views into slots. setModel or setVariable stores the model and marks the binding dirty, and the
 * framework later calls executeBindings. That pass copies the name, the subtitle, both click
 * handlers and the delete visibility onto the views. A null model clears the texts and handlers
 * and hides the delete view.
 */
package com.project.vivareal.core.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.project.vivareal.core.BR;
import com.project.vivareal.core.R;
import com.project.vivareal.pojos.SearchItemModel;

/**
 * Binding of a location row: the model's name and subtitle, its taps on the row and on the delete
 * button, which shows only when the model asks. The icon is left to the holder.
 */
public class AdapterSearchResultItemBinding extends ViewDataBinding {

    /**
     * Gives views without binding expressions their slot in the bindings array; only the icon
     * needs one, at slot 4.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.icon, 4);
    }

    @NonNull
    public final ImageView icon;
    @NonNull
    private final View mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final View mboundView3;
    @Nullable
    protected SearchItemModel mModel;
    private boolean mDirty;

    public AdapterSearchResultItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the slot count: slots 0 to 3 are the bound views found by their layout tags, and
        // slot 4 is the icon found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private AdapterSearchResultItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (View) bindings[0];
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView3 = (View) bindings[3];
        this.icon = (ImageView) bindings[4];
        setRootTag(root);
        // Marks everything dirty so the first pass runs even with no model, leaving empty texts
        // and a hidden delete view.
        invalidateAll();
    }

    /**
     * Nothing inside the model is observed, so a changed model shows only after setModel or
     * invalidateAll is called again.
     */
    public void setModel(@Nullable SearchItemModel model) {
        this.mModel = model;
        invalidateAll();
    }

    @Nullable
    public SearchItemModel getModel() {
        return mModel;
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
        if (BR.model == variableId) {
            setModel((SearchItemModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the local field count is 0), so no field change
        // ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flag is cleared before mModel is read, so a setModel arriving during this pass marks
        // the binding dirty again and gets its own pass.
        synchronized (this) {
            mDirty = false;
        }
        // Read once into a local so every view in this pass is written from the same model.
        SearchItemModel model = mModel;
        TextViewBindingAdapter.setText(mboundView1, model == null ? null : model.getName());
        TextViewBindingAdapter.setText(mboundView2, model == null ? null : model.getSubTitle());
        mboundView0.setOnClickListener(model == null ? null : model::onClick);
        mboundView3.setOnClickListener(model == null ? null : model::onDeleteClick);
        // Visible only for a non-null model whose isShowBtnDelete is true; otherwise GONE, so it
        // takes no room in the row.
        mboundView3.setVisibility(model != null && model.isShowBtnDelete() ? View.VISIBLE : View.GONE);
    }

    @NonNull
    public static AdapterSearchResultItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<AdapterSearchResultItemBinding>inflateInternal(inflater, R.layout.adapter_search_result_item, root, attachToRoot, null);
    }
}
