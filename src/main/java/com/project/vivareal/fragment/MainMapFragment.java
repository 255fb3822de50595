/*
 * Shows properties as markers inside the visible map area, plus a swipeable card pager for the
 * selected property. Camera changes and the end of a touch both call searchAtCameraPosition, which
 * turns the camera target into the single search location and asks MainMapViewModel for listings
 * inside the visible bounds. The view model's state reaches handleState, which rebuilds the
 * markers and pager, or hides the loading icon on error. Marker taps and page swipes both go
 * through selectMarker, which keeps the highlighted marker and the pager position in step.
 * Location permission and a GoogleApiClient drive an optional camera move to the user's position,
 * and the host activity must implement MainMapFragmentListeners.
 */
package com.project.vivareal.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.snackbar.Snackbar;
import com.jalderex.core.domain.entity.LocationSuggestionType;
import com.project.vivareal.R;
import com.project.vivareal.adapter.MapPropertyPagerAdapter;
import com.project.vivareal.adapter.MapWindowAdapter;
import com.project.vivareal.core.adapters.main.MainTabListener;
import com.project.vivareal.core.common.ErrorHandler;
import com.project.vivareal.core.common.GUIUtils;
import com.project.vivareal.core.common.SystemLog;
import com.project.vivareal.core.common.Utils;
import com.project.vivareal.core.managers.MapManager;
import com.project.vivareal.core.ui.fragments.BaseMainFragment;
import com.project.vivareal.core.ui.views.TouchSupportMapFragment;
import com.project.vivareal.legacyAnalytics.AnalyticsManager;
import com.project.vivareal.pojos.Property;
import com.project.vivareal.pojos.SearchLocation;
import com.project.vivareal.util.Animations;
import com.project.vivareal.viewmodel.listings.MainMapState;
import com.project.vivareal.viewmodel.listings.MainMapViewModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class MainMapFragment extends BaseMainFragment implements OnMapReadyCallback,
        GoogleApiClient.ConnectionCallbacks, GoogleMap.OnCameraChangeListener,
        GoogleApiClient.OnConnectionFailedListener, GoogleMap.OnMarkerClickListener,
        LocationListener, TouchSupportMapFragment.MapTouchedListener, MainTabListener {

    /**
     * Zoom used when the saved search has no usable zoom. It is also the value currentZoom takes
     * when searchCurrentArea runs with no map.
     */
    public static int DEFAULT_ZOOM = 15;

    /**
     * Page index sent with every viewport listing request. This class never changes it.
     */
    public int page = 0;
    /**
     * selectMarker clears this just before it moves the pager itself, so the onPageSelected call
     * that follows skips the swipe analytics event. onPageSelected then sets it back to true.
     */
    public boolean trackSwipes = true;
    /**
     * Set when a viewport request is sent and cleared when its properties are drawn. onResume runs
     * the search again if it is still set.
     */
    public boolean pendingSearch = false;
    /**
     * Gates searchAtCameraPosition. It is false while a finger is on the map and after
     * moveCameraToSearch, so the camera change caused by that programmatic move starts no search.
     * onCameraChange sets it back to true only after its own search check.
     */
    public boolean cameraMoveAllowed = true;

    // UI
    public GoogleMap map;
    public MapManager mapManager;

    public ViewPager propertyPager;
    public TextView propertyCountText;

    public Marker selectedMarker;
    public Property selectedProperty;
    public ViewPager.OnPageChangeListener pageChangeListener;
    public MapPropertyPagerAdapter pagerAdapter;
    public View listButton;
    public View loadingIcon;

    /**
     * Bounds captured by the last searchCurrentArea call. onPause copies them into the first
     * search location.
     */
    public LatLngBounds visibleBounds;
    /**
     * Coordinates of the first non-null search location, set by setSearchLocations.
     * moveCameraToSearch uses them as the camera target, and searchAtCameraPosition compares them
     * with cameraTarget to skip repeated searches.
     */
    public LatLng searchCenter;
    public LatLng cameraTarget;
    /**
     * Zoom at the last search. A change in zoom alone is enough to start a new search.
     */
    public float currentZoom;
    /**
     * True while a finger is on the map. While it is true, searchAtCameraPosition does nothing.
     */
    public boolean mapTouched;

    //Interfaces
    public MainMapFragmentListeners listeners;

    //Location Service
    public GoogleApiClient apiClient;
    public LocationRequest locationRequest;
    /**
     * Set only by the location menu action. showLocationSnackbar shows nothing unless it is true.
     */
    public boolean showLocationRationale;

    //MVVM
    public Lazy<MainMapViewModel> viewModel = KoinJavaComponent.inject(MainMapViewModel.class);
    public Lazy<ErrorHandler> errorHandler = KoinJavaComponent.inject(ErrorHandler.class);
    /**
     * Only the first non-null entry supplies the center and zoom. onPause overwrites entry 0 with
     * the visible bounds.
     */
    public List<SearchLocation> searchLocations;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Non-Activity contexts leave listeners null. For an Activity, a failed cast is rethrown
        // with a message naming the host class.
        if (context instanceof Activity) {
            try {
                listeners = (MainMapFragmentListeners) context;
            } catch (ClassCastException e) {
                throw new ClassCastException(context.getClass().getSimpleName() + " must implement MainMapFragmentListeners");
            }
        }
    }

    @Override
    public int getLayout() {
        return R.layout.main_map;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        locationRequest = new LocationRequest();
        // The request stops after two updates. onLocationChanged also removes updates on the first
        // fix.
        locationRequest.setNumUpdates(2);

        // The client is built here, connected in onStart and disconnected in onStop.
        buildApiClient();
        // Sets searchCenter before the map exists, so onMapReady can move the camera to the saved
        // search.
        setSearchLocations(viewModel.getValue().getSavedLocations());
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel.getValue().getState().observe(getViewLifecycleOwner(), this::handleState);

        bind(view);

        TouchSupportMapFragment mapFragment = (TouchSupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        // The map loads asynchronously. Until onMapReady runs, map and mapManager are null, which
        // is why many methods below check them.
        mapFragment.setOnTouchListener(this);
        mapFragment.getMapAsync(this);

        // The loading icon's background must be an AnimationDrawable. It is started once here and
        // then only shown or hidden through Animations.
        AnimationDrawable loadingAddressAnimation = (AnimationDrawable) loadingIcon.getBackground();
        loadingAddressAnimation.start();

        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listeners.onListClicked();
            }
        });
    }

    public final void bind(View view) {
        propertyPager = view.findViewById(R.id.property_map_pager);
        view.findViewById(R.id.map_search_property_pager_parent);
        listButton = view.findViewById(R.id.list_button);
        view.findViewById(R.id.map_search_map_layout);
        propertyCountText = view.findViewById(R.id.property_count_text);
        loadingIcon = view.findViewById(com.project.vivareal.propertyDetails.R.id.loading_icon);
    }

    @Override
    public ArrayList<Property> getPropertiesList() {
        // Returns a new empty list on each call. The map's properties are kept by MapManager
        // instead.
        return new ArrayList<>();
    }

    @Override
    public void trackOpenFragmentEvent() {

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_map_fragment, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_location) {
            // Only this user action allows the explanatory dialog and the settings snackbar. The
            // automatic check in onMapReady passes false.
            showLocationRationale = true;
            checkLocationPermission(true);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        // Connecting does nothing else, because onConnected is empty. Location updates start only
        // when checkLocationPermission later finds the client connected.
        if (apiClient != null) {
            apiClient.connect();
        }
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (pendingSearch) {
            searchCurrentArea();
        }
    }

    @Override
    public void onPause() {
        // Example: with one saved location and visible bounds, entry 0 receives those four corner
        // coordinates and the MAP type. The list is then handed to the view model even when it is
        // null or empty.
        if(searchLocations != null && searchLocations.size() > 0 && visibleBounds != null){
            SearchLocation searchLocation = searchLocations.get(0);
            searchLocation.setSouthwestLatitude(visibleBounds.southwest.latitude);
            searchLocation.setSouthwestLongitude(visibleBounds.southwest.longitude);
            searchLocation.setNortheastLatitude(visibleBounds.northeast.latitude);
            searchLocation.setNortheastLongitude(visibleBounds.northeast.longitude);
            searchLocation.setType(LocationSuggestionType.MAP.getValue());
        }
        viewModel.getValue().saveLocationSuggestions(searchLocations);
        // Location updates and the map's user-location tracking stop while paused. onResume does
        // not restart them.
        removeLocationUpdates();
        if(mapManager != null){
            mapManager.stopUserLocation();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (apiClient != null) {
            apiClient.disconnect();
        }
        super.onStop();
    }

    @Override
    public void onConnected(Bundle bundle) {
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onLocationChanged(Location location) {
        // One fix is enough. Updates are removed first, then the camera animates to the fix at
        // zoom 15.
        removeLocationUpdates();
        moveCameraToLocation(location, 15);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;

        map.setInfoWindowAdapter(new MapWindowAdapter(getActivity()));
        map.setOnMarkerClickListener(this);

        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setCompassEnabled(false);

        mapManager = new MapManager(map, getActivity());
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                setInfoCardVisible(View.GONE);
                restoreSelectedMarker();
            }
        }); // Hide info card when map is clicked
        // The camera moves to the saved search before the camera listener is attached.
        // cameraMoveAllowed is then set to true so that later camera changes can start searches.
        moveCameraToSearch();
        map.setOnCameraChangeListener(this);
        cameraMoveAllowed = true;

        // The adapter reads MapManager's list of property and marker pairs, so pager page i
        // matches pair i.
        pagerAdapter = new MapPropertyPagerAdapter(mapManager.getProperties(), getChildFragmentManager());
        propertyPager.setAdapter(pagerAdapter);
        attachPageListener();

        checkLocationPermission(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 9 is the request code passed by requestLocationPermission.
        if (requestCode == 9) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Before onMapReady there is no map yet; onMapReady runs the same check.
                if (map != null) {
                    checkLocationPermission(false);
                }
            } else {
                // When the permission is refused and the system would not show a rationale, the
                // snackbar offers the app settings page. It appears only if showLocationRationale
                // was set by the menu action.
                boolean shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
                if (!shouldShowRequestPermissionRationale) {
                    showLocationSnackbar();
                }
            }
        }
    }

    @Override
    public void onMapTouched(boolean isOnMap) {
        mapTouched = isOnMap;
        // When a touch starts, the loading icon hides and searches are blocked. When it ends, one
        // search is tried at the current camera zoom.
        if (isOnMap) {
            Animations.hide(getActivity(), loadingIcon);
            cameraMoveAllowed = false;
        } else {
            cameraMoveAllowed = true;
            if (map != null) {
                searchAtCameraPosition(map.getCameraPosition().zoom);
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        cameraTarget = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
        // Runs before cameraMoveAllowed is reset, so a change caused by moveCameraToSearch is
        // checked while the gate is still closed.
        searchAtCameraPosition(cameraPosition.zoom);
        cameraMoveAllowed = true;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Any non-null marker counts as handled, so the map skips its default click behaviour.
        // selectMarker shows the info window itself.
        return selectMarker(marker, true, false);
    }

    @Override
    public void newSearch() {
        // Reloads the saved locations, moves the camera to them, and then searches the visible
        // area.
        setSearchLocations(viewModel.getValue().getSavedLocations());
        moveCameraToSearch();
        searchCurrentArea();
    }

    public final void handlePropertiesFetched(MainMapState.OnPropertiesFetched state){
        onMapPropertiesLoaded(state.getProperties(), state.getTotalCount());
    }

    public void onMapPropertiesLoaded(List<Property> propertyList, int totalCount) {
        resetMapMarkers();
        for (Property property : propertyList) {
            // Only properties that allow their address to be shown get a marker.
            if (property.isShowAddress()) {
                mapManager.addMarker(property);
            }
        }

        // The pager is notified only after MapManager drops the markers that fall outside the map,
        // so page count matches the remaining pairs.
        mapManager.removeMarkersOutsideMap();
        pagerAdapter.notifyDataSetChanged();
        Animations.hide(getActivity(), loadingIcon);

        pendingSearch = false;
    }

    public void onPropertiesLoadError() {
        Animations.hide(getActivity(), loadingIcon);
    }

    public final void resetMapMarkers(){
        // Empties MapManager's pairs. A fresh adapter over that same list then replaces the old
        // one before the new markers are added.
        if(mapManager != null){
            mapManager.removeAll();
        }
        if(pagerAdapter != null){
            pagerAdapter = new MapPropertyPagerAdapter(mapManager.getProperties(), getChildFragmentManager());
            propertyPager.setAdapter(pagerAdapter);
        }
    }

    /**
     * Uses getActivity, so it must run while the fragment is attached. onCreate is the caller.
     */
    public final synchronized void buildApiClient() {
        apiClient = new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    public final void requestLocationPermission() {
        requestPermissions(
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                9
        );
    }

    /**
     * Either fine or coarse location counts as granted. With neither, the dialog is shown only
     * when the caller asks for it and the system would show a rationale; otherwise the permission
     * is requested directly. The granted branch uses map, which onMapReady sets.
     */
    public final void checkLocationPermission(boolean shouldShowRequestPermissionRationale) {
        if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale && shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                GUIUtils.showLocationPermissionDialog(
                        getActivity(),
                        (dialog, which) -> requestLocationPermission()
                );
            } else {
                requestLocationPermission();
            }
        } else {
            map.setMyLocationEnabled(true);
            map.getUiSettings().setMyLocationButtonEnabled(false);

            if (apiClient != null && apiClient.isConnected()) {
                LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
            }
        }
    }

    public final void removeLocationUpdates() {
        if (apiClient != null && apiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, MainMapFragment.this);
        }
    }

    public final void moveCameraToLocation(Location location, int zoom) {
        // A zoom of 0 or less becomes 15. A null location leaves the camera where it is, but the
        // card is still hidden.
        if (zoom <= 0) {
            zoom = 15;
        }
        if (location != null) {
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(
                    location.getLatitude(), location.getLongitude()
            ), zoom);
            map.animateCamera(update);
        }
        setInfoCardVisible(View.GONE);
    }

    public final void attachPageListener() {
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                // Page i is pair i in MapManager. Passing fromPageChanger as true stops
                // selectMarker from moving the pager back.
                final Property property = mapManager.getProperties().get(i).first;
                Marker marker = mapManager.getProperties().get(i).second;

                selectMarker(marker, false, true);
                // Example: on page index 2 of 10, the string receives 3 and 10.
                propertyCountText.setText(getString(R.string.property_x_of_y, i + 1, pagerAdapter.getCount()));

                if (trackSwipes) {
                    AnalyticsManager.getInstance().swipesNextProperty(property);
                }

                trackSwipes = true;
            }

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // do nothing
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // do nothing
            }
        };
        propertyPager.removeOnPageChangeListener(pageChangeListener);
        propertyPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * Scans every pair and compares markers with equals, so the last match wins. Returns true for
     * any non-null marker, even one not in the list, and false only for null.
     */
    public final boolean selectMarker(Marker selected, boolean trackClick, boolean fromPageChanger) {
        if (selected != null) {
            Property property = null;
            for (int i = 0; i < mapManager.getProperties().size(); i++) {
                Pair<Property, Marker> propertyMarkerPair = mapManager.getProperties().get(i);
                Marker markerIterator = propertyMarkerPair.second;

                if (markerIterator.equals(selected)) {
                    property = propertyMarkerPair.first;
                    // When the tap came from the map, the pager jumps to the matching page without
                    // counting it as a swipe.
                    if (!fromPageChanger) {
                        trackSwipes = false;
                        propertyPager.setCurrentItem(i);
                    }
                }
            }

            if (property != null) {
                // Puts the previous marker back to its normal icon before the new one is
                // highlighted.
                restoreSelectedMarker();

                selectedProperty = property;
                selectedMarker = selected;

                // If drawing the highlighted icon fails, the error is only logged and the info
                // window is still shown.
                try {
                    selected.setIcon(BitmapDescriptorFactory.fromBitmap(mapManager.drawPropertyMarker(property, true)));
                } catch (IllegalArgumentException e) {
                    SystemLog.showLog(getClass().getName(), e.getMessage());
                }
                selected.showInfoWindow();
                if (propertyPager.getVisibility() != View.VISIBLE) {
                    setInfoCardVisible(View.VISIBLE);
                }

                if (trackClick) {
                    AnalyticsManager.getInstance().userClicksOnPropertyMap(selectedProperty);
                }
            }
            return true;
        }
        return false;
    }

    public final void setInfoCardVisible(int visibility) {
        // Does nothing when detached. Animations and the listener callbacks run only when
        // visibility actually changes, while the final visibility is applied every time.
        if(getActivity() == null){
            return;
        }
        if (visibility == View.VISIBLE && propertyPager.getVisibility() != View.VISIBLE) {
            propertyPager.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_fade_in));
            // The count uses the pager's current page plus one. Example: page 0 of 4 gives 1 and
            // 4.
            propertyCountText.setText(getString(
                    R.string.property_x_of_y,
                    propertyPager.getCurrentItem() + 1,
                    pagerAdapter.getCount()
            ));
            propertyCountText.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_fade_in));
            listeners.onShowPropertyInfoCard();
        } else if (visibility != View.VISIBLE && propertyPager.getVisibility() == View.VISIBLE) {
            propertyPager.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_fade_out));
            propertyCountText.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down_fade_out));
            listeners.onHidePropertyInfoCard();
        }
        propertyCountText.setVisibility(visibility);
        propertyPager.setVisibility(visibility);
    }

    public final void searchCurrentArea() {
        setInfoCardVisible(View.GONE);
        Animations.show(getActivity(), loadingIcon);
        // Without a map, no request is sent and pendingSearch is left as it was. Only the default
        // zoom is recorded.
        if (map != null) {
            pendingSearch = true;
            // Stored so onPause can save the area that was last searched.
            visibleBounds = map.getProjection().getVisibleRegion().latLngBounds;
            currentZoom = map.getCameraPosition().zoom;
            LatLngBounds latlngBound = visibleBounds;
            viewModel.getValue().loadListingsInViewport(latlngBound.northeast, latlngBound.southwest, page);
        } else {
            currentZoom = DEFAULT_ZOOM;
        }
    }

    public final void moveCameraToSearch() {
        if (mapManager != null && map != null) {
            SearchLocation location = null;

            if (searchLocations != null && searchLocations.size() > 0) {
                // Takes the first non-null location. searchCenter was set from that same entry by
                // setSearchLocations, so the zoom and the center match.
                for (SearchLocation _location : searchLocations) {
                    if (_location != null) {
                        location = _location;
                        break;
                    }
                }
            }

            if (location != null) {
                // A saved zoom above 0 is used directly. Otherwise MapManager moves to
                // searchCenter at DEFAULT_ZOOM.
                if (location.getZoom() > 0){
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(searchCenter, location.getZoom()));
                }else{
                    mapManager.moveCamera(searchCenter, DEFAULT_ZOOM);
                }
            } else if (searchCenter != null) {
                mapManager.moveCamera(searchCenter, DEFAULT_ZOOM);
            }

            // Closes the search gate so the camera change from this move does not start another
            // search.
            cameraMoveAllowed = false;
        }
    }

    public final void searchAtCameraPosition(float zoom) {
        if (!mapTouched) {
            // Example: if the target equals searchCenter and the zoom equals currentZoom, nothing
            // happens. After a search, setSearchLocations makes the target the new searchCenter,
            // so an identical change is skipped next time.
            if (cameraMoveAllowed && cameraTarget != null && (!cameraTarget.equals(searchCenter) || currentZoom != zoom)) {
                SearchLocation filter = new SearchLocation(cameraTarget.latitude, cameraTarget.longitude);
                filter.setRadius(calculateSearchRadius(cameraTarget.latitude, cameraTarget.longitude));
                filter.setZoom(zoom);
                searchLocations = Collections.singletonList(filter);
                setSearchLocations(searchLocations);
                searchCurrentArea();
            }
        }
    }

    /**
     * Returns meters from the given point to the visible north-east corner. It falls back to 2000
     * when there is no searchCenter, no map, or the corner latitude is within 0.001 of zero.
     * Example: a corner 1500 m away gives 1500.
     */
    public final int calculateSearchRadius(double latitude, double longitude) {
        int radius = 2000;
        if (searchCenter != null) {
            Location center = new Location("center");
            center.setLatitude(latitude);
            center.setLongitude(longitude);
            if (map != null) {
                LatLngBounds visibleRegion = map.getProjection().getVisibleRegion().latLngBounds;
                Location topCorner = new Location("topCorner");
                topCorner.setLatitude(visibleRegion.northeast.latitude);
                topCorner.setLongitude(visibleRegion.northeast.longitude);

                if (Math.abs(topCorner.getLatitude()) > 0.001) {
                    radius = (int) center.distanceTo(topCorner);
                }
            }
        }
        return radius;
    }

    /**
     * Keeps the given list itself. searchCenter is left unchanged when the list is null or holds
     * only nulls.
     */
    public final void setSearchLocations(List<SearchLocation> searchLocations) {
        this.searchLocations = searchLocations;
        if (searchLocations != null) {
            for (SearchLocation location : searchLocations) {
                if (location != null) {
                    searchCenter = new LatLng(location.getLatitude(), location.getLongitude());
                    break;
                }
            }
        }
    }

    public final void restoreSelectedMarker() {
        // Redraws the marker with its normal icon and clears selectedMarker. selectedProperty is
        // kept.
        if (selectedMarker != null && mapManager != null && selectedProperty != null) {
            try {
                selectedMarker.setIcon(BitmapDescriptorFactory.fromBitmap(mapManager.drawPropertyMarker(selectedProperty, false)));
            } catch (IllegalArgumentException e) {
                SystemLog.showLog(getClass().getName(), e.getMessage());
            }
            selectedMarker = null;
        }
    }

    public final void showLocationSnackbar() {
        // While the snackbar is shown, the filters view is lifted by the snackbar's height. On
        // dismiss it returns to screen height minus the list button, the filters view and 48 dp.
        if (showLocationRationale) {
            View mapView = getActivity().getWindow().getDecorView().findViewById(R.id.map);

            View filtersView = getActivity().getWindow().getDecorView().findViewById(R.id.filter_holder);

            Snackbar snackbar = Snackbar.make(mapView, R.string.label_location_needed, Snackbar.LENGTH_LONG);
            snackbar.setAction(R.string.label_allow, this::openAppSettings);
            snackbar.addCallback(new Snackbar.Callback() {
                @Override
                public void onDismissed(Snackbar snackbar, int event) {
                    super.onDismissed(snackbar, event);
                    ViewCompat.animate(filtersView).translationY(getResources().getDisplayMetrics().heightPixels - listButton.getHeight() - filtersView.getHeight() - Utils.dpToPx(getContext(), 48));
                }

                @Override
                public void onShown(Snackbar snackbar) {
                    super.onShown(snackbar);
                    ViewCompat.animate(filtersView).translationY(getResources().getDisplayMetrics().heightPixels - listButton.getHeight() - filtersView.getHeight() - Utils.dpToPx(getContext(), 48) - snackbar.getView().getHeight());
                }
            }).show();
        }
    }

    private void openAppSettings(View view) {
        // Opens this app's system details page with request code 10, where the user can grant
        // location.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getContext().getPackageName()));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivityForResult(intent, 10);
    }

    public final void handleState(MainMapState state){
        // Any other state is ignored.
        if(state instanceof MainMapState.OnPropertiesFetched){
            handlePropertiesFetched((MainMapState.OnPropertiesFetched) state);
        }else if(state instanceof MainMapState.OnError){
            handleError((MainMapState.OnError) state);
        }
    }

    public final void handleError(MainMapState.OnError state){
        // The error is recorded before the loading icon is hidden, so a failed load does not leave
        // it showing.
        errorHandler.getValue().recordException(state.getErr());
        onPropertiesLoadError();
    }

    @Override
    public boolean onBackPressed() {
        // Back closes an open card first. Returning false lets the host handle the back press.
        if (propertyPager != null && propertyPager.getVisibility() == View.VISIBLE) {
            setInfoCardVisible(View.GONE);
            return true;
        }

        return false;
    }

    /**
     * Callbacks the host activity provides for the list button and for the card being shown or
     * hidden.
     */
    public interface MainMapFragmentListeners {
        void onListClicked();

        void onShowPropertyInfoCard();

        void onHidePropertyInfoCard();
    }
}
