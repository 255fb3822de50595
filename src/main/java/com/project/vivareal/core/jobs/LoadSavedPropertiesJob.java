/*
 * Fetches the user's favorites from the glue API, keeps those whose listing has a property id,
 * stores them in FavoriteRepository, and posts the stored listings, flagged saved and dated, as
 * SavedPropertiesLoadedEvent. Unlike the contacted load, a null response or item list still stores
 * and posts an empty list.
 */
package com.project.vivareal.core.jobs;

import android.text.TextUtils;

import com.path.android.jobqueue.Params;
import com.project.vivareal.core.common.events.SavedPropertiesLoadedEvent;
import com.project.vivareal.core.data.FavoriteRepository;
import com.project.vivareal.core.net.services.FavoritesService;
import com.project.vivareal.pojos.Favorite;
import com.project.vivareal.pojos.Property;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import org.koin.core.qualifier.StringQualifier;
import org.koin.java.KoinJavaComponent;

import retrofit.RestAdapter;

public class LoadSavedPropertiesJob extends BaseJob {

	private Lazy<FavoriteRepository> favoriteRepositoryLazy = KoinJavaComponent.inject(FavoriteRepository.class);

	private Lazy<RestAdapter> glueApiRestAdapterLazy = KoinJavaComponent.inject(RestAdapter.class, new StringQualifier("GLUE_API_REST_ADAPTER"));

	public LoadSavedPropertiesJob() {
		super(getParams());
	}

	/**
	 * Not persisted, so a queued load is dropped if the process ends before it runs.
	 */
	private static Params getParams() {
		Params params = new Params(1);
		params.requireNetwork();
		return params;
	}

	@Override
	public void onAdded() {

	}

	@Override
	public void onRun() {

		final FavoriteListResponse favoriteListResponse = glueApiRestAdapterLazy.getValue().create(FavoritesService.class).list();
		final List<Favorite> favorites = new ArrayList<>();
		// A missing response or item list falls back to an empty list, which clears the stored
		// favorites downstream.
		final List<Favorite> items = favoriteListResponse != null && favoriteListResponse.items != null ? favoriteListResponse.items : new ArrayList<Favorite>();
		for (final Favorite favorite : items) {
			if (favorite.getListing() == null || TextUtils.isEmpty(favorite.getListing().getPropertyId())) {
				continue;
			}
			favorites.add(favorite);
		}

		final FavoriteRepository favoriteRepository = favoriteRepositoryLazy.getValue();
		favoriteRepository.set(favorites);

		final List<Property> properties = new ArrayList<>();
		// Reads back from the repository, then flags each listing saved and takes its saved date
		// from the favorite's creation time in epoch millis.
		for (final Favorite favorite : favoriteRepository.getFavorites()) {
			if (favorite.getListing() != null) {
				Property listing = favorite.getListing();
				listing.setSaved(true);
				if (favorite.getCreatedAt() != null) {
					listing.setSavedDate(favorite.getCreatedAt().getTimeInMillis());
				}
				properties.add(listing);
			}
		}

		EventBus.getDefault().post(new SavedPropertiesLoadedEvent(properties));
	}

	/**
	 * Response wrapper for the favorites list; onRun reads the private items field directly, which
	 * Java allows from the enclosing class.
	 */
	public static class FavoriteListResponse {
		private List<Favorite> items;

		public void setItems(List<Favorite> items) {
			this.items = items;
		}
	}

	@Override
	public void onCancel() {

	}

}
