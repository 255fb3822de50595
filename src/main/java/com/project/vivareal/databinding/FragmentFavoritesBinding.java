/*
 * Abstract data-binding class for fragment_favorites. inflate has the data-binding runtime build
 * the generated subclass, which passes every view of the layout into the constructor. Fields are
 * kept for six of those views: the two buttons, the empty and anonymous layouts, the list and the
 * progress bar. The subclass implements setViewModel to store a FavoritesViewModel in mViewModel
 * for its expressions.
 */
package com.project.vivareal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.project.vivareal.R;
import com.project.vivareal.viewmodel.FavoritesViewModel;

/**
 * Holds the views of the favorites layout. Subclasses pass the views positionally in the
 * constructor's parameter order; the log-in button is favorites_login_button and the search button
 * the empty list's btn_use_filters.
 */
public abstract class FragmentFavoritesBinding extends ViewDataBinding {
    @NonNull
    public final Button loginButton;
    @NonNull
    public final Button searchButton;
    @NonNull
    public final ConstraintLayout emptyLayout;
    @NonNull
    public final ConstraintLayout anonymousLayout;
    @NonNull
    public final RecyclerView favoritesRecyclerView;
    @NonNull
    public final ProgressBar loadingProgressBar;

    /**
     * Stays null until the subclass assigns it in setViewModel.
     */
    @Nullable
    protected FavoritesViewModel mViewModel;

    /**
     * Arguments are matched by position only. Several parameters share a type, such as the two
     * Buttons, the three ConstraintLayouts and the three TextViews. A swapped argument still
     * compiles but puts the wrong view in a field.
     */
    protected FragmentFavoritesBinding(Object _bindingComponent, View _root, int _localFieldCount,
        Button loginButton,
        ConstraintLayout resultsLayout,
        Button searchButton,
        TextView subtitleText,
        ImageView searchImage,
        TextView titleText,
        TextView emptyText,
        ConstraintLayout emptyLayout,
        ConstraintLayout anonymousLayout,
        RecyclerView favoritesRecyclerView,
        ProgressBar loadingProgressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loginButton = loginButton;
        this.searchButton = searchButton;
        this.emptyLayout = emptyLayout;
        this.anonymousLayout = anonymousLayout;
        this.favoritesRecyclerView = favoritesRecyclerView;
        this.loadingProgressBar = loadingProgressBar;
    }

    public abstract void setViewModel(@Nullable FavoritesViewModel viewModel);

    @NonNull
    public static FragmentFavoritesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Passing null as the component means the default binding component is used.
        return ViewDataBinding.<FragmentFavoritesBinding>inflateInternal(inflater, R.layout.fragment_favorites, root, attachToRoot, null);
    }
}
