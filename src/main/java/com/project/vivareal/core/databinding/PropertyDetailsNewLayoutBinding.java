/*
 * Abstract binding for the full listing page. It exposes the root, the content frame and the
 * parallax scroll view to the screen that hosts it. The concrete binding receives these views
 * through the constructor and implements setViewModel. Because mViewModel is public, code that
 * writes it directly skips whatever setViewModel does.
 */
package com.project.vivareal.core.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.project.vivareal.core.ui.viewModels.PropertyDetailsViewModel;
import com.project.vivareal.core.ui.views.PropertyDetailParallaxScrollView;

/**
 * Base binding of the full listing page: the scrolling details with the bar over them.
 */
public abstract class PropertyDetailsNewLayoutBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final PropertyDetailParallaxScrollView parallaxScrollView;
    @Nullable
    public PropertyDetailsViewModel mViewModel;

    public PropertyDetailsNewLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout rootLayout
        , FrameLayout contentFrame
        , PropertyDetailParallaxScrollView parallaxScrollView) {
        // _localFieldCount sizes the base class's table of observed fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.contentFrame = contentFrame;
        this.parallaxScrollView = parallaxScrollView;
    }

    public abstract void setViewModel(@Nullable PropertyDetailsViewModel viewModel);
}
