/*
 * Shows a slide-able panel that lists points of interest around one property, grouped into
 * category tabs, and reports loads, clicks, saves and removals to a PoiMapFragmentListener.
 * onViewCreated binds the views, wires the list, prepares the slide animators, builds the tabs and
 * starts a load for the selected tab. A click on another tab cancels pending network callbacks,
 * moves the check mark and reloads. The MY_POI tab reads saved places from the local repository on
 * a worker thread, and every other tab asks the nearby-places service around the property's
 * coordinates. The fields pois and savedPlaceIds and the adapter are shared state that the load,
 * toggle, save and add paths must keep in step.
 */
package com.project.vivareal.fragment;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.instantapps.InstantApps;
import com.project.vivareal.R;
import com.project.vivareal.VivaApplication;
import com.project.vivareal.adapter.PoiListAdapter;
import com.project.vivareal.core.common.ErrorHandler;
import com.project.vivareal.core.enums.PlaceTypeEnum;
import com.project.vivareal.core.net.callbacks.CancelableCallback;
import com.project.vivareal.core.net.services.PlacesService;
import com.project.vivareal.core.ui.fragments.BaseFragment;
import com.project.vivareal.core.ui.views.CheckedFrameLayout;
import com.project.vivareal.legacyAnalytics.AnalyticsManager;
import com.project.vivareal.pojos.ColumbusPlace;
import com.project.vivareal.pojos.GoogleMapsNearByResults;
import com.project.vivareal.pojos.Property;
import com.project.vivareal.pojos.UserPOI;

import java.util.ArrayList;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

import retrofit.RetrofitError;

/**
 * Acts as the click listener for its own list adapter and as the listener for the
 * save-confirmation dialog it opens.
 */
public class PoiManagerFragment extends BaseFragment implements PoiListAdapter.PoiClickListener, AddPoiDialogFragment.OnPositiveButtonClickListener {

    public PoiListAdapter poiAdapter;
    public RecyclerView poiRecyclerView;
    /**
     * Tabs are built in this list's order, so an index here is also the index of the matching
     * child view in categoriesLayout.
     */
    public List<PlaceTypeEnum> categories = new ArrayList<>();
    public LinearLayout categoriesLayout;

    public ProgressBar loadingView;
    public View emptyListView;

    /**
     * Index into categories and categoriesLayout; buildCategoryTabs moves it from 0 to 1 before
     * the first visible load.
     */
    public int selectedCategory = 0;
    public ObjectAnimator slideInAnimator;
    public ObjectAnimator slideOutAnimator;
    public View rootView;
    public PoiMapFragmentListener mapListener;
    /**
     * Starts true; hidePanel and showPanel flip it only once the animators exist.
     */
    public boolean panelVisible = true;
    /**
     * Place ids of saved POIs, exposed through getSavedIds; refilled by loadMyPois and edited by
     * the toggle, save and add paths.
     */
    public List<String> savedPlaceIds = new ArrayList<>();
    /**
     * POIs of the current tab; loadNearbyPlaces clears it in place, while loadMyPois replaces it
     * with the list read from the repository.
     */
    public List<UserPOI> pois = new ArrayList<>();
    /**
     * One entry is added per nearby request, and entries stay until cancelPendingCallbacks cancels
     * and clears them all.
     */
    public List<CancelableCallback> pendingCallbacks = new ArrayList<>();
    public Property property;

    /**
     * Resolved through Koin on first use, and used only to record failed nearby requests.
     */
    public Lazy<ErrorHandler> errorHandlerLazy = KoinJavaComponent.inject(ErrorHandler.class);

    /**
     * The category list needs at least two entries, because buildCategoryTabs selects index 1; the
     * key strings must match the ones read in onCreate.
     */
    public static PoiManagerFragment newInstance(Property property, ArrayList<PlaceTypeEnum> categories) {
        Bundle args = new Bundle();
        args.putSerializable("com.project.vivareal.pois_map.EXTRA_POI_CATEGORIES", categories);
        args.putParcelable("Property", property);

        PoiManagerFragment fragment = new PoiManagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_poi_map;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A listener set through setMapListener before attach wins; otherwise the host context
        // must implement the interface, or attaching throws.
        if (mapListener == null) {
            if (context instanceof PoiMapFragmentListener) {
                mapListener = (PoiMapFragmentListener) context;
            } else {
                throw new RuntimeException("PoiMapFragmentListener not implemented in context");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments from newInstance; the cast is unchecked, so a different list type
        // would fail only when an element is used.
        categories = (List<PlaceTypeEnum>) getArguments().getSerializable("com.project.vivareal.pois_map.EXTRA_POI_CATEGORIES");
        property = getArguments().getParcelable("Property");
        // Created once per fragment instance, so it outlives a recreated view.
        poiAdapter = new PoiListAdapter(property);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first, because every later step in this method uses the bound views.
        bind(view);

        rootView = view;

        poiRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        poiRecyclerView.setLayoutManager(layoutManager);
        poiAdapter.setClickListener(this);
        poiRecyclerView.setAdapter(poiAdapter);
        // The animators are only built after the list has been laid out and has a real height.
        setupSlideAnimations();

        // Tabs must exist before any load, because selectCategory checks and unchecks tab views by
        // index.
        buildCategoryTabs();
        loadCurrentCategory();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels the in-flight nearby requests so their callbacks are cancelled once the fragment
        // has no host.
        cancelPendingCallbacks();
    }

    public final void bind(View view) {
        poiRecyclerView = view.findViewById(com.project.vivareal.propertyDetails.R.id.poi_recyclerview);
        categoriesLayout = view.findViewById(com.project.vivareal.propertyDetails.R.id.horizontal_categories);
        loadingView = view.findViewById(com.project.vivareal.propertyDetails.R.id.loading_view);
        emptyListView = view.findViewById(com.project.vivareal.propertyDetails.R.id.poi_emptylist);
    }

    /**
     * Cancels every callback that loadNearbyPlaces registered, then forgets them all.
     */
    public final void cancelPendingCallbacks() {
        for (CancelableCallback callback : pendingCallbacks) {
            callback.cancel();
        }
        pendingCallbacks.clear();
    }

    /**
     * Unchecks the old tab, checks the new one, empties the list, shows the spinner, tells the
     * listener and reloads; for example, going from 0 to 2 unchecks child 0, checks child 2 and
     * loads categories[2].
     */
    public final void selectCategory(int position) {
        setCategoryChecked(selectedCategory, false);
        selectedCategory = position;
        setCategoryChecked(position, true);

        poiAdapter.clear();
        poiAdapter.notifyDataSetChanged();
        loadingView.setVisibility(View.VISIBLE);

        mapListener.onCategoryChanged(categories.get(selectedCategory));
        loadCurrentCategory();
    }

    /**
     * The child at index must implement Checkable, and index must be within the number of tabs.
     */
    public final void setCategoryChecked(int index, boolean checked) {
        ((Checkable)categoriesLayout.getChildAt(index)).setChecked(checked);
    }

    public void clearAdapterSelection() {
        // -1 tells the adapter that no row is selected.
        poiAdapter.setSelectedPosition(-1);
    }

    /**
     * slideOutAnimator moves the root from the list height back to 0, bringing the panel back;
     * returns true only when the state actually changed.
     */
    public boolean showPanel() {
        if (!panelVisible && slideOutAnimator != null) {
            slideOutAnimator.start();
            panelVisible = true;
            return true;
        }
        return false;
    }

    public List<String> getSavedIds() {
        return savedPlaceIds;
    }

    public final void setupSlideAnimations() {
        // The height is known only after layout, so the animators are built in the first layout
        // callback.
        poiRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //only need to do this once to ever be able to re-use these animators
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // The listener is removed on its first call, so the animators keep the height
                    // from that first layout.
                    poiRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    //noinspection deprecation
                    poiRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // Shifts the root down by the list height; with a 600 px list, the panel moves 600
                // px down in 200 ms.
                slideInAnimator = ObjectAnimator.ofFloat(rootView, "translationY", 0, poiRecyclerView.getHeight());
                slideInAnimator.setDuration(200);
                slideInAnimator.setInterpolator(new FastOutSlowInInterpolator());

                // The reverse of slideInAnimator, from the list height back to 0.
                slideOutAnimator = ObjectAnimator.ofFloat(rootView, "translationY", poiRecyclerView.getHeight(), 0);
                slideOutAnimator.setDuration(200);
                slideOutAnimator.setInterpolator(new FastOutSlowInInterpolator());
            }
        });
    }

    /**
     * savedPlaceIds is cleared before the repository read starts and refilled on the UI thread.
     * The results are checked in the list only if the fragment is still visible, and shown in the
     * list and on the map only if the tab selected at the start is still selected.
     */
    public final void loadMyPois() {
        savedPlaceIds.clear();
        // Captures the tab at the start, so results are dropped if the user switched tabs during
        // the read.
        final int category = selectedCategory;
        final Activity activity = getActivity();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The repository read runs off the main thread; the UI is only touched inside
                // runOnUiThread below.
                final List<UserPOI> loaded = VivaApplication.getInstance().getPoiRepository().list();

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (UserPOI poi : loaded) {
                            savedPlaceIds.add(poi.getPlaceId());
                        }
                        if (isVisible()) {
                            poiAdapter.setCheckedPois(loaded);
                            if (selectedCategory == category) {
                                // pois now refers to the repository's list itself rather than a
                                // copy made here.
                                pois = loaded;
                                refreshPoiViews();
                                mapListener.onPoisLoaded(categories.get(selectedCategory), pois);
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Hides the empty view before loading; MY_POI reads local storage, and every other type
     * queries the network.
     */
    public final void loadCurrentCategory() {
        emptyListView.setVisibility(View.GONE);
        PlaceTypeEnum pte = categories.get(selectedCategory);
        if (pte.equals(PlaceTypeEnum.MY_POI))
            loadMyPois();
        else {
            loadNearbyPlaces(pte);
        }
    }

    public final void loadNearbyPlaces(PlaceTypeEnum pte) {
        // Clears the list in place, so an error still leaves pois empty when the views are
        // refreshed.
        pois.clear();

        CancelableCallback<GoogleMapsNearByResults> callback = new CancelableCallback<GoogleMapsNearByResults>() {
            // The results are labelled with the tab that is selected when the callback runs;
            // onCategoryClicked cancels older callbacks before it switches tabs.
            @Override
            public void onSuccess(GoogleMapsNearByResults results) {
                addNearbyPois(results);
                refreshPoiViews();
                mapListener.onPoisLoaded(categories.get(selectedCategory), pois);
            }

            @Override
            public void onError(RetrofitError error) {
                refreshPoiViews();
                mapListener.onPoisLoaded(categories.get(selectedCategory), pois);
                errorHandlerLazy.getValue().recordException(error);
            }
        };
        pendingCallbacks.add(callback);
        // The enum constant's name is sent as the place type, together with the property's
        // coordinates.
        VivaApplication.getInstance().getGlueApiRestAdapter().create(PlacesService.class)
                .getNearbyPlaces(property.getLatitude(), property.getLongitude(), pte.name(), callback);
    }

    /**
     * slideInAnimator pushes the panel down by the list height; returns true only when it was
     * visible and the animators exist.
     */
    public boolean hidePanel() {
        if (panelVisible && slideInAnimator != null) {
            slideInAnimator.start();
            panelVisible = false;
            return true;
        }
        return false;
    }

    /**
     * Only HOME and WORK affect the add options, because each of them is offered only until one is
     * saved.
     */
    public final void onPlaceTypeChanged(PlaceTypeEnum placeType) {
        if (placeType != null && (placeType.equals(PlaceTypeEnum.HOME) || placeType.equals(PlaceTypeEnum.WORK))) {
            updateAddOptions();
        }
    }



    public void scrollToPosition(final int position) {
        poiRecyclerView.scrollToPosition(position);
    }

    /**
     * Returns the adapter's index for the place, or a negative value when it is not listed; the
     * scroll is posted so that it runs after the current UI work.
     */
    public int scrollToPlace(final String placeId) {
        int index = poiAdapter.selectPoiById(placeId);
        if (index >= 0) {
            final int position = index;
            poiRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    scrollToPosition(position);
                }
            });
        }
        return index;
    }

    /**
     * Inflates one tab per category and tags it with its index; it ends by calling
     * selectCategory(1), which unchecks tab 0 again and starts a load.
     */
    public final void buildCategoryTabs() {
        categoriesLayout.removeAllViews();
        for (int i = 0; i < categories.size(); i++) {
            View itemView = View.inflate(getContext(), R.layout.poi_category_item, null);
            CheckedTextView csl = itemView.findViewById(com.project.vivareal.propertyDetails.R.id.category_textview);
            csl.setText(categories.get(i).titleResId);
            itemView.setTag(i);
            itemView.setOnClickListener(v -> onCategoryClicked(itemView, v));
            categoriesLayout.addView(itemView);
        }
        setCategoryChecked(selectedCategory, true);
        selectCategory(1);
    }

    /**
     * Both install-dialog buttons lead to the same install prompt.
     */
    private void onAddPoiInstallClicked(DialogInterface dialog, int which) {
        showInstallPrompt();
    }

    private void onPoiInstallClicked(DialogInterface dialogInterface, int i) {
        showInstallPrompt();
    }

    /**
     * The tag holds the tab index; clicking the tab that is already selected does nothing.
     */
    private void onCategoryClicked(final View categoryItem, View v) {
        int pos = (Integer) categoryItem.getTag();

        if (selectedCategory != pos) {
            // Cancels first, so no request from the old tab fills the list of the new tab.
            cancelPendingCallbacks();
            selectCategory(pos);

            AnalyticsManager.getInstance().clickCategory(categories.get(selectedCategory), property);
        }
    }

    /**
     * Only tab index 0 offers add options; for example, if pois holds a HOME place only, the
     * options are [WORK, OTHER], and every other tab gets an empty list.
     */
    public final void updateAddOptions() {
        List<PlaceTypeEnum> options = new ArrayList<>();
        if (selectedCategory == 0) {
            boolean savedHome = false;
            boolean savedWork = false;
            for (UserPOI poi : pois) {
                if (poi.getPlaceType() == PlaceTypeEnum.HOME) {
                    savedHome = true;
                } else if (poi.getPlaceType() == PlaceTypeEnum.WORK) {
                    savedWork = true;
                }
                if (savedHome && savedWork) {
                    break;
                }
            }

            if (!savedHome) {
                options.add(PlaceTypeEnum.HOME);
            }
            if (!savedWork) {
                options.add(PlaceTypeEnum.WORK);
            }
            options.add(PlaceTypeEnum.OTHER);
        }
        poiAdapter.setPlaceTypes(options);
    }

    /**
     * Setting this before attach skips the check that the host context implements the listener.
     */
    public void setMapListener(PoiMapFragmentListener mapListener) {
        this.mapListener = mapListener;
    }

    @Override
    public void onPoiClicked2(int position, UserPOI poi) {
        mapListener.onPoiClicked(position, poi.getPlaceId());
        AnalyticsManager.getInstance().clickPOI(poi, "list", property);

    }

    @Override
    public void onPoiToggled(final int position, final UserPOI poi, boolean selected) {
        // In an instant app, only an install dialog is shown and nothing is saved or removed.
        if(InstantApps.isInstantApp(getContext())) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.install_vivareal)
                    .setMessage(R.string.instant_app_install_message_poi)
                    .setPositiveButton(R.string.install, this::onPoiInstallClicked)
                    .setNegativeButton(R.string.not_yet, null)
                    .show();
        } else {
            PlaceTypeEnum selectedPlaceType = categories.get(selectedCategory);
            clearAdapterSelection();

            // selected means the POI is already saved, so the toggle removes it from local state,
            // the map and the adapter.
            if (selected) {
                AnalyticsManager.getInstance().deleteLocal(poi);
                savedPlaceIds.remove(poi.getPlaceId());
                pois.remove(poi);
                mapListener.onPoiRemoved(position, selectedPlaceType, poi.getPlaceId());
                poiAdapter.removePoi(poi, selectedPlaceType.equals(PlaceTypeEnum.MY_POI));
                onPlaceTypeChanged(poi.getPlaceType());

                // When the change happens outside the MY_POI tab, the first tab is flashed as a
                // visual cue.
                if (!selectedPlaceType.equals(PlaceTypeEnum.MY_POI)) {
                    flashFirstCategory();
                }
            } else {
                // An untyped place takes the type of the current tab before the dialog opens.
                if (poi.getPlaceType() == null) {
                    poi.setPlaceType(selectedPlaceType);
                }

                AnalyticsManager.getInstance().saveLocal(poi);
                // The dialog reports back through onSavePoiConfirmed with the same position.
                AddPoiDialogFragment addPoiDialogFragment = AddPoiDialogFragment.newInstance(poi, position);
                addPoiDialogFragment.setListener(this);
                addPoiDialogFragment.show(getChildFragmentManager(), "confirm_poi_name");
            }
        }
    }

    @Override
    public void onAddNewPoi(PlaceTypeEnum placeType) {
        // Like onPoiToggled, an instant app only gets the install dialog here.
        if(InstantApps.isInstantApp(getContext())) {
            new AlertDialog.Builder(getContext())
                    .setTitle(R.string.install_vivareal)
                    .setMessage(R.string.instant_app_install_message_poi)
                    .setPositiveButton(R.string.install, this::onAddPoiInstallClicked)
                    .setNegativeButton(R.string.not_yet, null)
                    .show();
        } else {
            mapListener.onAddNewPoi(placeType);
        }
    }

    @Override
    public void onSavePoiConfirmed(UserPOI poi, int position) {
        PlaceTypeEnum selectedPlaceType;
        selectedPlaceType = categories.get(selectedCategory);
        savedPlaceIds.add(poi.getPlaceId());
        pois.add(poi);
        poiAdapter.selectPoi(poi, selectedPlaceType.equals(PlaceTypeEnum.MY_POI));
        mapListener.onPoiSaved(position, poi);
        onPlaceTypeChanged(poi.getPlaceType());

        if (!selectedPlaceType.equals(PlaceTypeEnum.MY_POI)) {
            flashFirstCategory();
        }
    }

    /**
     * Ends every load: it pushes pois to the adapter, recomputes the add options, hides the
     * spinner, clears the selection, scrolls to the top and shows the empty view when the adapter
     * has no items.
     */
    public final void refreshPoiViews() {
        poiAdapter.setPois(pois);
        updateAddOptions();
        loadingView.setVisibility(View.GONE);

        clearAdapterSelection();

        scrollToPosition(0);

        if (poiAdapter.getItemCount() == 0)
            emptyListView.setVisibility(View.VISIBLE);
        else
            emptyListView.setVisibility(View.GONE);
    }

    /**
     * Adds a POI coming from outside the list, then sends the whole list to the listener so the
     * map can redraw the current tab.
     */
    public void addPoi(UserPOI poi) {
        savedPlaceIds.add(poi.getPlaceId());
        pois.add(poi);
        poiAdapter.selectPoi(poi, categories.get(selectedCategory).equals(PlaceTypeEnum.MY_POI));
        updateAddOptions();

        PlaceTypeEnum currentPlaceType = categories.get(selectedCategory);
        mapListener.onCategoryChanged(currentPlaceType);
        mapListener.onPoisLoaded(currentPlaceType, pois);
    }

    /**
     * Keeps at most min(results, 10) places; with 25 results it stops at 10, and with 4 results
     * where one is a duplicate it adds 3.
     */
    public final void addNearbyPois(GoogleMapsNearByResults columbusPoiList) {
        int maxResults = Math.min(columbusPoiList.getPois().size(), 10);
        for (ColumbusPlace columbusPoi : columbusPoiList.getPois()) {
            if (pois.size() == maxResults) {
                break;
            }
            UserPOI poi = new UserPOI(columbusPoi);
            // Untyped places take the current tab's type, so they pass the type filter below.
            if (poi.getPlaceType() == null) {
                poi.setPlaceType(categories.get(selectedCategory));
            }
            // Skips places already listed, by equals, and places whose type differs from the
            // current tab.
            if (pois.contains(poi) || !categories.get(selectedCategory).equals(poi.getPlaceType())) {
                continue;
            }
            pois.add(poi);
        }
    }

    public final void flashFirstCategory() {
        // The first tab must be a CheckedFrameLayout; the background of its first child shows a
        // pressed state for 800 ms.
        CheckedFrameLayout csl = (CheckedFrameLayout) categoriesLayout.getChildAt(0);

        final Drawable background = csl.getChildAt(0).getBackground();
        background.setState(new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled});
        csl.getChildAt(0).postDelayed(new Runnable() {
            @Override
            public void run() {
                background.setState(new int[]{});
            }
        }, 800);
    }

    /**
     * Logs the install banner with the source "poiManager", then asks InstantApps to show the
     * install prompt with request code 1001.
     */
    public final void showInstallPrompt() {
        VivaApplication.getInstance().getAnalyticsManager().showInstallBanner("poiManager");
        InstantApps.showInstallPrompt(getActivity(), 1001, null);
    }

    /**
     * The host or map side that mirrors the list's state; the list methods above call it after
     * every change.
     */
    public interface PoiMapFragmentListener {
        void onPoisLoaded(PlaceTypeEnum placeTypeEnum, List<UserPOI> places);
        void onPoiClicked(int position, String placeId);
        void onPoiRemoved(int position, PlaceTypeEnum placeType, String placeId);
        void onAddNewPoi(PlaceTypeEnum placeType);
        void onPoiSaved(int position, UserPOI userPOI);
        void onCategoryChanged(PlaceTypeEnum placeType);
    }
}
