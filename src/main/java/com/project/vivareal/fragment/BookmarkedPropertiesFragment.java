/*
 * Shows the user's saved properties through a FavoritesViewModel that is injected lazily and bound
 * to the layout through data binding. Adding, removing and toggling favorites all go to the view
 * model, and a removal also shows a snackbar while the fragment is visible to the user. The list
 * is built once the view exists, and taps on an item's favorite control go through FavoriteUtil
 * with the "savedPropList" screen label. The view model's start() reloads the data when the tab's
 * menu becomes visible and after the user returns from a successful login. A logout clears it.
 */
package com.project.vivareal.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.project.vivareal.R;
import com.project.vivareal.VivaApplication;
import com.project.vivareal.core.adapters.PropertyListAdapter;
import com.project.vivareal.core.adapters.main.MainTabListener;
import com.project.vivareal.core.common.Constants;
import com.project.vivareal.core.common.FavoriteClickListener;
import com.project.vivareal.core.common.FavoriteUtil;
import com.project.vivareal.core.common.events.PropertySavedEvent;
import com.project.vivareal.core.events.PropertyRemovedEvent;
import com.project.vivareal.databinding.FragmentFavoritesBinding;
import com.project.vivareal.legacyAnalytics.AnalyticsManager;
import com.project.vivareal.listener.UserManagerListener;
import com.project.vivareal.login.LoginActivity;
import com.project.vivareal.pojos.Property;
import com.project.vivareal.util.events.OpenResultsList;
import com.project.vivareal.viewmodel.FavoritesViewModel;

import de.greenrobot.event.EventBus;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class BookmarkedPropertiesFragment extends Fragment implements UserManagerListener, MainTabListener {
    public FragmentFavoritesBinding binding;

    /**
     * Koin creates the view model on the first getValue() call, and later calls return that same
     * instance.
     */
    public Lazy<FavoritesViewModel> favoritesViewModel = KoinJavaComponent.inject(FavoritesViewModel.class);

    private void saveFavorite(View v, Property property) {
        FavoriteUtil.saveFavorite(property, requireContext(), v, "savedPropList");
    }

    /**
     * Passed to the list adapter in setupAdapter, so every favorite tap in a row goes to
     * saveFavorite with the same "savedPropList" label the adapter uses.
     */
    public FavoriteClickListener favoriteClickListener = this::saveFavorite;

    private void redirectToLogin(View v) {
        // Logs the analytics event before opening the login screen for a result; the reply arrives
        // in onActivityResult under Constants.REQUEST_OPEN_LOGIN.
        FirebaseAnalytics.getInstance(getContext()).logEvent("Bookmark_Empty_Login", Bundle.EMPTY);

        Intent intentLogin = new Intent(getContext(), LoginActivity.class);
        intentLogin.putExtra("request_code", 1);
        startActivityForResult(intentLogin, Constants.REQUEST_OPEN_LOGIN);
    }

    /**
     * Forwards the property carried by the event to addFavorite.
     */
    public void onPropertySaved(PropertySavedEvent event) {
        addFavorite(event.getProperty());
    }

    public final void addFavorite(Property property) {
        favoritesViewModel.getValue().addFavorite(property);
    }

    /**
     * Uses the property's saved flag as its new state: true adds it, and false removes it, which
     * may also show the removal snackbar.
     */
    public void toggleFavorite(Property property) {
        if (property.isSaved()) {
            addFavorite(property);
        } else {
            removeFavorite(property);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Após o login não existir outra validação para a action do click entao
        // apos logar e retornar ao listing somente reiniciamos o cursor de favoritos
        if (resultCode == Activity.RESULT_OK && requestCode == Constants.REQUEST_OPEN_LOGIN) {
            loadFavorites();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentFavoritesBinding.inflate(inflater, container, false);
        // Binding the view model lets the layout's expressions read its state directly.
        binding.setViewModel(favoritesViewModel.getValue());

        return binding.getRoot();
    }

    @Override
    public void onLogoutClicked() {
        favoritesViewModel.getValue().clearFavorites();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // The search button does not navigate itself; it posts OpenResultsList on the default
        // EventBus for whatever handles that event.
        binding.searchButton.setOnClickListener(r -> EventBus.getDefault().post(new OpenResultsList()));
        binding.loginButton.setOnClickListener(this::redirectToLogin);
        setupAdapter(v);
    }

    public void loadFavorites() {
        favoritesViewModel.getValue().start();
    }

    public final void setupAdapter(View v) {
        // The cast requires the view's context to be a FragmentActivity.
        final PropertyListAdapter adapter = new PropertyListAdapter((FragmentActivity) v.getContext(), "savedPropList", favoriteClickListener);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(v.getContext());
        binding.favoritesRecyclerView.setLayoutManager(linearLayoutManager);
        binding.favoritesRecyclerView.setAdapter(adapter);
    }

    /**
     * Forwards the property carried by the event to removeFavorite.
     */
    public void onPropertyRemoved(PropertyRemovedEvent event) {
        removeFavorite(event.getProperty());
    }

    public final void removeFavorite(Property property) {
        favoritesViewModel.getValue().removeFavorite(property);

        // The view model is updated in every case, but the snackbar appears only while the
        // fragment is marked visible to the user.
        if (getUserVisibleHint()) {
            Button button = binding.searchButton;
            if (button != null) {
                Snackbar.make(button, R.string.label_property_removed, Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void setMenuVisibility(boolean visible) {
        super.setMenuVisibility(visible);
        // Becoming visible, for example when the user switches to this tab, reloads the favorites.
        // Hiding the menu does nothing.
        if (visible) {
            favoritesViewModel.getValue().start();
        }
    }

    @Override
    public void trackOpenFragmentEvent() {
        // Sends two separate analytics calls: one with the current user for opening the saved
        // list, and one for the tab click.
        AnalyticsManager.getInstance().userOpenSavedPropertyList(VivaApplication.getInstance().getUserController().getUser());
        AnalyticsManager.getInstance().favoriteTabClicked();
    }
}
