/*
 * Data-binding base class for the adapter_select_item layout. inflate has the data-binding runtime
 * build the concrete subclass for this layout, which passes in the checkbox and the text view. The
 * subclass implements setSelectItemModel to push a SelectItemModel into those views. mModel holds
 * the model for the subclass's bindings and stays null until one is set.
 */
package com.project.vivareal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.ViewDataBinding;

import com.project.vivareal.R;
import com.project.vivareal.view.dialog_check.adapter.SelectItemModel;

/**
 * Binding of a selectable row: a checkbox and its text.
 */
public abstract class AdapterSelectItemBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatCheckBox checkBox;
    @NonNull
    public final TextView textView;

    @Nullable
    protected SelectItemModel mModel;

    /**
     * The subclass passes the views in this order. Both arguments are non-null views taken from
     * the inflated layout.
     */
    protected AdapterSelectItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
        AppCompatCheckBox checkBox, TextView textView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.checkBox = checkBox;
        this.textView = textView;
    }

    public abstract void setSelectItemModel(@Nullable SelectItemModel model);

    @NonNull
    public static AdapterSelectItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passing null as the component means the default binding component is used.
        return ViewDataBinding.<AdapterSelectItemBinding>inflateInternal(inflater, R.layout.adapter_select_item, root, attachToRoot, null);
    }
}
