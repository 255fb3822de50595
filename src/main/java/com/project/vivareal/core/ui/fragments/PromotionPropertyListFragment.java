/*
 * Shows a promotion list of properties under a header. It starts with the list passed to
 * newInstance and fetches more pages as the user scrolls down. onViewCreated sets up the toolbar,
 * layout manager, adapter and two scroll listeners: PaginationScrollListener calls
 * requestPagination near the end of the list, and the listener from setupScrollBehavior fades the
 * toolbar while the header scrolls. Results come back through the AsyncPropertiesTask callbacks,
 * which append to the adapter's list, update its ended and loading flags and refresh it. Those two
 * flags are what stop a second request while one is running or after the last page.
 */
package com.project.vivareal.core.ui.fragments;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.project.vivareal.core.R;
import com.project.vivareal.core.adapters.PropertyListAdapter;
import com.project.vivareal.core.common.FavoriteClickListener;
import com.project.vivareal.core.common.FavoriteUtil;
import com.project.vivareal.core.common.Utils;
import com.project.vivareal.core.tasks.AsyncPropertiesTask;
import com.project.vivareal.core.ui.activities.TrackableActionBarActivity;
import com.project.vivareal.core.ui.holders.PromotionHeaderViewHolder;
import com.project.vivareal.core.ui.views.PropertiesRecyclerViewDecoration;
import com.project.vivareal.pojos.Property;
import com.project.vivareal.pojos.PropertyCount;

import java.util.ArrayList;
import java.util.List;

public class PromotionPropertyListFragment extends BaseFragment implements AsyncPropertiesTask.PropertyTaskCallBack,
		PromotionHeaderViewHolder.PromotionHeaderListener {

public static final String PROPERTIES_EXTRA = "PromotionPropertyListFragment.property_extra";

private PropertyListAdapter mPropertyAdapter;
private RecyclerView mRecyclerView;
private LinearLayoutManager mLayoutManager;
/**
 * Last page requested; it starts at 0 for the list passed in, so the first fetched page is 1.
 */
private int mPage = 0;

private AsyncPropertiesTask mPropertiesTask;
private Toolbar mToolbar;
/**
 * True while the toolbar is faded in; it keeps each fade from restarting on every scroll event.
 */
private boolean collapsed;

/**
 * Routes favorite taps from the adapter to saveFavoriteProperty.
 */
private FavoriteClickListener navigationCallback = (view, property) -> saveFavoriteProperty(view, property);


@Override
public int getLayout() {
	return R.layout.fragment_staggered_property_list;
}

@Override
public void onListPropertiesLoaded(List<Property> properties, List<Property> mapPins, PropertyCount propertyCount) {
	// A non-null page updates the total and is appended; nothing is cleared, so pages pile up in
	// the order they arrive.
	if (properties != null) {
		mPropertyAdapter.setListingCount(propertyCount.getListingsCount());
		mPropertyAdapter.getPropertyList().addAll(properties);
	}

	// Ends pagination on a null or empty page, or once the list holds as many items as the total;
	// with a total of 40 and 40 loaded, no further request is made. The null check comes first, so
	// propertyCount is not read for a null page.
	if (properties == null || properties.size() == 0 || (propertyCount.getListingsCount() == mPropertyAdapter.getPropertyList().size())) {
		mPropertyAdapter.setEnded(true);
	}
	else {
		mPropertyAdapter.setEnded(false);
	}

	afterPropertiesLoaded();
}

@Override
public void onMapPropertiesLoaded(List<Property> properties, int totalCount) {

}

@Override
public void onPropertiesLoadError() {
	// An error also ends pagination, so further scrolling does not retry.
	mPropertyAdapter.setEnded(true);
	afterPropertiesLoaded();
}

private void afterPropertiesLoaded() {
	// Clearing the loading flag is what lets PaginationScrollListener request again.
	mPropertyAdapter.setLoading(false);
	mPropertyAdapter.notifyDataSetChanged();

}

@Override
public void onHeaderClicked() {

}

@Override
public void onCloseButtonClicked() {
	getActivity().finish();
}

/**
 * Inner class that reads the enclosing fragment's adapter and layout manager.
 */
public class PaginationScrollListener extends RecyclerView.OnScrollListener {

	private int visibleThreshold = 5;

	private PaginationScrollListener() {
	}

	/**
	 * Example: with 20 items, the first visible at 10 and 6 visible, 10 + 6 + 5 = 21 > 20, so a
	 * page is requested; with the first visible at 8, 19 is not above 20. An empty list, an ended
	 * list or a load in progress blocks the request.
	 */
	private boolean isReachingTheBottom(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		return !mPropertyAdapter.hasEnded()
				&& !mPropertyAdapter.isLoading()
				&& (totalItemCount > 0)
				&& (firstVisibleItem + visibleItemCount + visibleThreshold) > totalItemCount;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		// Only downward scrolls are checked.
		if (dy > 0) {
			int visibleItemCount = mLayoutManager.getChildCount();
			int totalItemCount = mLayoutManager.getItemCount();
			int firstVisibleItem = mLayoutManager.findFirstVisibleItemPosition();

			if (isReachingTheBottom(firstVisibleItem, visibleItemCount, totalItemCount)) {
				requestPagination();
			}
		}
	}

}

@Override
public void onViewCreated(View view, Bundle savedInstanceState) {
	super.onViewCreated(view, savedInstanceState);

	mRecyclerView = view.findViewById(R.id.recyclerview);
	mToolbar = view.findViewById(R.id.toolbar);

	// The host activity must be a TrackableActionBarActivity; this cast fails otherwise.
	TrackableActionBarActivity activity = (TrackableActionBarActivity) getActivity();
	activity.setSupportActionBar(mToolbar);
	activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	activity.getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_close);
	activity.setTitle(R.string.label_black_friday);

	mLayoutManager = new LinearLayoutManager(getContext());
	mRecyclerView.setLayoutManager(mLayoutManager);
	// Converts 4 dp to pixels for the spacing between list items.
	mRecyclerView.addItemDecoration(new PropertiesRecyclerViewDecoration((int) Utils.dpToPx(getContext(), 4)));

	// The list comes from newInstance; a null list leaves the adapter empty until a page arrives.
	ArrayList<Property> properties = getArguments().getParcelableArrayList(PROPERTIES_EXTRA);

	mPropertyAdapter = new PropertyListAdapter(getActivity(), "promotionPropertiesScreen", false, false, navigationCallback);
	mPropertyAdapter.setHasStableIds(true);
	mPropertyAdapter.setHasPromotionHeader(true);
	mPropertyAdapter.setOnPromotionClickListener(this);

	if (properties != null) {
		mPropertyAdapter.getPropertyList().addAll(properties);
	}

	mRecyclerView.setAdapter(mPropertyAdapter);

	PaginationScrollListener scrollListener = new PaginationScrollListener();
	mRecyclerView.addOnScrollListener(scrollListener);

	// Adds a second scroll listener next to the pagination one; both run on every scroll.
	setupScrollBehavior();

}

private void saveFavoriteProperty(View view, Property property) {
	FavoriteUtil.saveFavorite(property, requireContext(), view, "promotionPropertiesScreen");
}

private void setupScrollBehavior() {
	ValueAnimator animatorFadeIn = new ValueAnimator();
	animatorFadeIn.setFloatValues(0f, 1f);
	animatorFadeIn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			if (mToolbar != null) {
				mToolbar.setAlpha((Float) animation.getAnimatedValue());
			}
		}
	});

	ValueAnimator animatorFadeOut = new ValueAnimator();
	animatorFadeOut.setFloatValues(1f, 0f);
	animatorFadeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
		@Override
		public void onAnimationUpdate(ValueAnimator animation) {
			if (mToolbar != null) {
				mToolbar.setAlpha((Float) animation.getAnimatedValue());
			}
		}
	});

	mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
		@Override
		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
			super.onScrolled(recyclerView, dx, dy);

			// Detect when first item in the layout manager is visible on screen
			View firstView = recyclerView.getChildAt(0);
			if (isVisible() && firstView != null) {
				// Acts only while the header at position 0 is the first child; once it scrolls
				// off, the toolbar keeps its last alpha.
				if (recyclerView.getChildAdapterPosition(firstView) == 0) {
					// show/hide the toolbar based on the first item bottom position
					firstView.setTranslationY(-firstView.getTop() / 2);
					// Fades in when the header's bottom passes above the toolbar's bottom and
					// fades out when it drops below again; equal bottoms change nothing.
					if (!collapsed && firstView.getBottom() < mToolbar.getBottom()) {
						animatorFadeIn.start();
						collapsed = true;
					}
					else if (collapsed && firstView.getBottom() > mToolbar.getBottom()) {
						animatorFadeOut.start();
						collapsed = false;
					}
				}
			}
		}
	});
}

private void requestPagination() {
	// The page number goes up before the request, and the loading flag is set at once, so further
	// scroll events do not request again.
	mPage++;
	mPropertyAdapter.setLoading(true);
	mPropertyAdapter.setEnded(false);

	// Only one page task is kept; an earlier one is destroyed before it is replaced.
	if (mPropertiesTask != null) {
		mPropertiesTask.destroy();
	}

	mPropertiesTask = new AsyncPropertiesTask(getActivity(), this, 2);
	// This fragment was passed as the callback, so results come back through its
	// PropertyTaskCallBack methods.
	mPropertiesTask.executeListLocationSearch(mPage, true, true);
}

@Override
public void onDestroyView() {
	// Destroys any page task still held before the views are torn down.
	if (mPropertiesTask != null) {
		mPropertiesTask.destroy();
	}
	super.onDestroyView();
}

/**
 * The list goes into the arguments and is read back in onViewCreated.
 */
public static PromotionPropertyListFragment newInstance(ArrayList<Property> properties) {
	PromotionPropertyListFragment fragment = new PromotionPropertyListFragment();
	Bundle args = new Bundle();
	args.putParcelableArrayList(PROPERTIES_EXTRA, properties);
	fragment.setArguments(args);
	return fragment;
}
}
