/*
 * Saves one listing as a favorite through the user-interest API by sending a nested map. Any
 * thrown error is retried with backoff from one second, up to five runs; no event is posted on
 * success.
 */
package com.project.vivareal.core.jobs;

import com.path.android.jobqueue.Params;
import com.path.android.jobqueue.RetryConstraint;
import com.project.vivareal.core.net.services.FavoritesService;
import com.project.vivareal.pojos.Property;

import java.util.HashMap;

import kotlin.Lazy;

import org.koin.core.qualifier.StringQualifier;
import org.koin.java.KoinJavaComponent;

import retrofit.RestAdapter;

public class SavePropertyJob extends BaseJob {

	private String propertyId;
	private boolean isDevelopment;

	private Lazy<RestAdapter> userInterestRestAdapter = KoinJavaComponent.inject(RestAdapter.class, new StringQualifier("USER_INTERST_REST_ADAPTER"));

	/**
	 * Only the id and development flag are copied, so the job does not hold the Property itself.
	 */
	public SavePropertyJob(Property property) {
		super(getParams());
		this.propertyId = property.getPropertyId();
		this.isDevelopment = property.isDevelopmentUnit();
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
		final FavoritesService favoritesService = userInterestRestAdapter.getValue().create(FavoritesService.class);

		// The body takes the form {"listing": {"id": ..., "category": ...}}; filling ids after
		// putting it into params works because the outer map holds the same inner map.
		HashMap<String, HashMap<String, String>> params = new HashMap<>();
		final HashMap<String, String> ids = new HashMap<>();
		params.put("listing", ids);
		ids.put("id", propertyId);
		ids.put("category", isDevelopment ? "DEVELOPMENT" : "PROPERTY");
		// The reply is ignored; only a thrown error leads to another run.
		favoritesService.favorite(params);
	}

	@Override
	public RetryConstraint shouldReRunOnThrowable(Throwable throwable, int runCount, int maxRunCount) {
		throwable.printStackTrace();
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
