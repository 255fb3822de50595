/*
 * Abstract binding for the card form of the listing page. It exposes the root RelativeLayout and
 * the parallax scroll view, and leaves setViewModel to the concrete binding built for the layout.
 */
package com.project.vivareal.core.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.project.vivareal.core.ui.viewModels.PropertyDetailsViewModel;
import com.project.vivareal.core.ui.views.PropertyDetailParallaxScrollView;

/**
 * Base binding of the listing page as a card, the form the suggestion screens show.
 */
public abstract class PropertyDetailsLayoutCardBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final PropertyDetailParallaxScrollView scrollView;
    /**
     * Public and not final, so other code can read or replace it directly, and a replacement made
     * that way bypasses setViewModel.
     */
    @Nullable
    public PropertyDetailsViewModel mViewModel;

    public PropertyDetailsLayoutCardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout rootLayout
        , PropertyDetailParallaxScrollView scrollView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.scrollView = scrollView;
    }

    public abstract void setViewModel(@Nullable PropertyDetailsViewModel viewModel);
}
