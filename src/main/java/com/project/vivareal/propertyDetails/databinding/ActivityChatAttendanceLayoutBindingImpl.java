/*
 * Binds a layout that has no variables. The constructor tracks no observed fields and tags the
 * root so the library can find this binding from the view, and every update hook does nothing,
 * with hasPendingBindings always false.
 */
package com.project.vivareal.propertyDetails.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the chat attendance layout, which binds no variable: it only marks its root as
 * bound.
 */
public class ActivityChatAttendanceLayoutBindingImpl extends ViewDataBinding {

    public ActivityChatAttendanceLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // False tells the caller that no variable with that id exists here.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
