/*
 * Abstract binding of a similar-listing card. Its concrete subclass passes the save button, the
 * construction status text and the image in constructor order, and it implements setViewModel.
 * getViewModel returns mViewModel, which stays null until the subclass's setViewModel writes it.
 */
package com.project.vivareal.core.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.project.vivareal.core.ui.viewModels.SimilarListingViewModel;

/**
 * Holds the views of the similar-listing card layout that have ids.
 */
public abstract class PropertySimilarCardBinding extends ViewDataBinding {
    @NonNull
    public final com.project.vivareal.core.ui.views.LikeButtonView saveButton;
    @NonNull
    public final android.widget.TextView constructionStatus;
    @NonNull
    public final android.widget.ImageView propertyImage;

    @Nullable
    protected SimilarListingViewModel mViewModel;

    protected PropertySimilarCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
        com.project.vivareal.core.ui.views.LikeButtonView saveButton,
        android.widget.TextView constructionStatus,
        android.widget.ImageView propertyImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.saveButton = saveButton;
        this.constructionStatus = constructionStatus;
        this.propertyImage = propertyImage;
    }

    public abstract void setViewModel(@Nullable SimilarListingViewModel viewModel);

    @Nullable
    public SimilarListingViewModel getViewModel() {
        return mViewModel;
    }
}
