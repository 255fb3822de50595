/*
 * Abstract binding of the nearby-expansion card. inflate builds the concrete binding for its
 * layout, and callers then hand it a CardNearbyExpansionModel through setModel.
 */
package com.project.vivareal.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.project.vivareal.core.R;
import com.project.vivareal.core.ui.viewModels.CardNearbyExpansionModel;

/**
 * Binding of the nearby-expansion card. Its views have no ids, so it holds only the model.
 */
public abstract class AdapterNearbyExpansionBinding extends ViewDataBinding {
    /**
     * Set by the subclass's setModel and null until then, so getModel can return null.
     */
    @Nullable
    protected CardNearbyExpansionModel mModel;

    protected AdapterNearbyExpansionBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    /**
     * AdapterNearbyExpansionBindingImpl implements this by storing the model, setting dirty bit
     * 0x1 and requesting a rebind.
     */
    public abstract void setModel(@Nullable CardNearbyExpansionModel model);

    @Nullable
    public CardNearbyExpansionModel getModel() {
        return mModel;
    }

    @NonNull
    public static AdapterNearbyExpansionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The data-binding runtime picks the concrete class for this layout, which must extend
        // this one.
        return ViewDataBinding.<AdapterNearbyExpansionBinding>inflateInternal(inflater, R.layout.adapter_nearby_expansion, root, attachToRoot, null);
    }
}
