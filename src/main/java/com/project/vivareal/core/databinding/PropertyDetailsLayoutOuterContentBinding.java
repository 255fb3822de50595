/*
 * Declares the abstract binding for the outer property-details content layout. It holds the model
 * field and five of the views passed to its constructor, and leaves setModel to the concrete
 * binding.
 */
package com.project.vivareal.core.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.project.vivareal.core.ui.viewModels.PropertyDetailsViewModel;

public abstract class PropertyDetailsLayoutOuterContentBinding extends ViewDataBinding {

    /**
     * Written by the concrete setModel and read by its executeBindings.
     */
    public PropertyDetailsViewModel mModel;

    @NonNull
    public final Button contactButton;
    @NonNull
    public final ConstraintLayout chatLayout;
    @NonNull
    public final ImageButton actionBarButton;
    @NonNull
    public final ConstraintLayout actionBarLayout;
    @NonNull
    public final View scrimView;

    /**
     * Takes nine views in layout order. actionbarScrimLayout, chatView and the two background
     * views are not stored here, so they are reachable only through the layout itself.
     */
    public PropertyDetailsLayoutOuterContentBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout actionbarScrimLayout, Button contactButton, TextView chatView, ConstraintLayout chatLayout, ImageButton actionBarButton, View propDetailsActionbarBackground, View propDetailsStatusbarBackground, ConstraintLayout actionBarLayout, View scrimView) {
        // _localFieldCount sizes the base class's table of observed fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.contactButton = contactButton;
        this.chatLayout = chatLayout;
        this.actionBarButton = actionBarButton;
        this.actionBarLayout = actionBarLayout;
        this.scrimView = scrimView;
    }

    public abstract void setModel(@Nullable PropertyDetailsViewModel model);

}
