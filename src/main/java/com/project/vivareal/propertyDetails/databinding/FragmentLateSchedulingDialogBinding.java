/*
 * Abstract binding for the late visit request dialog layout. It keeps the SchedulingModel field
 * that the generated subclass reads, and bind turns an already inflated view of that layout into
 * its binding, asking the library without a binding component and casting the result.
 */
package com.project.vivareal.propertyDetails.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.project.vivareal.propertyDetails.R;
import com.project.vivareal.propertyDetails.viewmodel.SchedulingModel;

/**
 * Binding of the late visit request dialog, bound to a SchedulingModel.
 */
public abstract class FragmentLateSchedulingDialogBinding extends ViewDataBinding {
    @Nullable
    protected SchedulingModel mModel;

    protected FragmentLateSchedulingDialogBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setModel(@Nullable SchedulingModel model);

    @NonNull
    public static FragmentLateSchedulingDialogBinding bind(@NonNull View view) {
        return (FragmentLateSchedulingDialogBinding) bind(null, view, R.layout.fragment_late_scheduling_dialog);
    }
}
