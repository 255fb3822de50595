/*
 * Deletes one saved listing through the user-interest API and, on a 2xx reply, posts a sticky
 * PropertyRemovedEvent carrying a Favorite rebuilt from the stored id and development flag. It
 * replaces the base retry rule: any thrown error is retried with backoff from one second, up to
 * five runs.
 */
package com.project.vivareal.core.jobs;

import com.path.android.jobqueue.Params;
import com.path.android.jobqueue.RetryConstraint;
import com.project.vivareal.core.events.PropertyRemovedEvent;
import com.project.vivareal.core.net.services.FavoritesService;
import com.project.vivareal.pojos.Favorite;
import com.project.vivareal.pojos.Property;

import de.greenrobot.event.EventBus;

import kotlin.Lazy;

import org.koin.core.qualifier.StringQualifier;
import org.koin.java.KoinJavaComponent;

import retrofit.RestAdapter;
import retrofit.client.Response;

public class RemoveSavedPropertyJob extends BaseJob {

	private String listingId;
	private final boolean isDevelopment;

	private Lazy<RestAdapter> userInterestRestApiLazy = KoinJavaComponent.inject(RestAdapter.class, new StringQualifier("USER_INTERST_REST_ADAPTER"));

	/**
	 * Only the id and development flag are copied, so the job keeps no reference to the favorite;
	 * the favorite's listing must not be null here.
	 */
	public RemoveSavedPropertyJob(Favorite favorite) {
		super(getParams());
		this.listingId = favorite.getListing().getPropertyId();
		this.isDevelopment = favorite.getListing().isDevelopmentUnit();
	}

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
		// DEVELOPMENT for development units and PROPERTY otherwise, the same two values
		// SavePropertyJob sends.
		String category = isDevelopment ? "DEVELOPMENT" : "PROPERTY";
		Response response = userInterestRestApiLazy.getValue().create(FavoritesService.class).remove(listingId, category);
		// A status outside 200–299, such as 404, posts nothing and is not retried, since retries
		// follow only thrown errors.
		if(response != null && response.getStatus() >= 200 && response.getStatus() < 300) {
			Property property = new Property();
			property.setDevelopmentUnit(isDevelopment);
			property.setPropertyId(listingId);
			Favorite favorite = new Favorite();
			favorite.setListing(property);
			// Sticky, so a subscriber that registers later still receives the latest removal.
			EventBus.getDefault().postSticky(new PropertyRemovedEvent(favorite));
		}
	}

	@Override
	public RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
		return RetryConstraint.createExponentialBackoff(runCount, 1000L);
	}

	@Override
	public int getRetryLimit() {
		return 5;
	}

	@Override
	public void onCancel() {

	}

}
