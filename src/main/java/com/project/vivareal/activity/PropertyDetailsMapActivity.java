/*
 * Two fragments are set up together: the map, which arrives asynchronously, and
 * PoiManagerFragment, which reports loads, clicks and edits through the listener methods below.
 * Each marker in poiMarkers is kept in the order its place was reported, so a position in the
 * panel also serves as an index into the markers. Places reported before the map exists wait in
 * pendingPlaces. Adding an own place takes two steps: onAddNewPoi arms newPoiType, and the next
 * map tap uses it up and opens AddPoiDialogFragment, whose confirmation saves the place and hands
 * it to the panel.
 */
package com.project.vivareal.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.project.vivareal.R;
import com.project.vivareal.core.data.PoiRepository;
import com.project.vivareal.core.enums.PlaceTypeEnum;
import com.project.vivareal.core.ui.activities.TrackableActionBarActivity;
import com.project.vivareal.fragment.AddPoiDialogFragment;
import com.project.vivareal.fragment.PoiManagerFragment;
import com.project.vivareal.pojos.Property;
import com.project.vivareal.pojos.UserPOI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * A listing on the map with the points of interest around it: the user's own places and the
 * places of each category nearby, listed in the panel below the map and marked on it. A new own
 * place is marked with a tap on the map, then named.
 */
public class PropertyDetailsMapActivity extends TrackableActionBarActivity
        implements PoiManagerFragment.PoiMapFragmentListener, AddPoiDialogFragment.OnPositiveButtonClickListener {

    /**
     * Resolved from Koin on the first getValue, when a place is first removed or saved.
     */
    private final Lazy<PoiRepository> poiRepository = KoinJavaComponent.inject(PoiRepository.class);
    /**
     * Emptied whenever a list of places is loaded, so it holds only the markers of the latest
     * list.
     */
    private final List<Marker> poiMarkers = new ArrayList<>();
    private Property property;
    private GoogleMap map;
    private PoiManagerFragment poiManagerFragment;
    /**
     * Null means map taps do nothing; set by onAddNewPoi and cleared by the tap that uses it.
     */
    private PlaceTypeEnum newPoiType;
    private List<UserPOI> pendingPlaces;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_details_map);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        property = getIntent().getParcelableExtra("extra_property");

        SupportMapFragment mapFragment = new SupportMapFragment();
        poiManagerFragment = PoiManagerFragment.newInstance(property,
                new ArrayList<>(Arrays.asList(PlaceTypeEnum.MY_POI, PlaceTypeEnum.SCHOOL, PlaceTypeEnum.TRANSPORT)));
        // replace rather than add, so on every onCreate, recreation included, the new instances
        // take over both containers.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.property_map, mapFragment)
                .replace(R.id.poi_panel, poiManagerFragment)
                .commit();
        mapFragment.getMapAsync(this::onMapReady);
    }

    private void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        LatLng location = new LatLng(property.getLatitude(), property.getLongitude());
        map.addMarker(new MarkerOptions().position(location).title(property.getTitle()));
        // Zoom 15 frames the listing; a tapped place is shown closer, at 16.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 15));
        map.setOnMapClickListener(this::onMapClicked);
        // Places reported before the map was ready are marked now; clearing the field afterwards
        // stops them being marked twice.
        if (pendingPlaces != null) {
            for (UserPOI place : pendingPlaces) {
                poiMarkers.add(map.addMarker(new MarkerOptions()
                        .position(new LatLng(place.getLatitude(), place.getLongitude()))
                        .title(place.getName())));
            }
            pendingPlaces = null;
        }
    }

    private void onMapClicked(LatLng point) {
        if (newPoiType != null) {
            UserPOI poi = new UserPOI();
            // A random UUID gives the new place its own placeId before it has a name.
            poi.setPlaceId(UUID.randomUUID().toString());
            poi.setLatitude(point.latitude);
            poi.setLongitude(point.longitude);
            poi.setPlaceType(newPoiType);
            // Cleared at once, so one armed tap makes exactly one place.
            newPoiType = null;
            AddPoiDialogFragment.newInstance(poi, -1).show(getSupportFragmentManager(), AddPoiDialogFragment.TAG);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String getScreenName() {
        return "propertyDetailMapScreen";
    }

    //region PoiMapFragmentListener and OnPositiveButtonClickListener
    @Override
    public void onPoisLoaded(PlaceTypeEnum placeTypeEnum, List<UserPOI> places) {
        // The earlier markers are removed first, so only the newest list is on the map.
        onCategoryChanged(placeTypeEnum);
        if (map != null) {
            for (UserPOI place : places) {
                poiMarkers.add(map.addMarker(new MarkerOptions()
                        .position(new LatLng(place.getLatitude(), place.getLongitude()))
                        .title(place.getName())));
            }
        } else {
            // Without a map only the latest list is kept, and it replaces any earlier pending one.
            pendingPlaces = places;
        }
    }

    @Override
    public void onPoiClicked(int position, String placeId) {
        // A position past the number of markers is ignored; otherwise the camera zooms in to 16 on
        // that marker.
        if (map != null && position < poiMarkers.size()) {
            Marker marker = poiMarkers.get(position);
            marker.showInfoWindow();
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), 16));
        }
    }

    @Override
    public void onPoiRemoved(int position, PlaceTypeEnum placeType, String placeId) {
        // A place of any category is removed from the repository, but only an own place also loses
        // its marker; remove(position) moves every later marker down by one.
        poiRepository.getValue().remove(placeId);
        if (placeType == PlaceTypeEnum.MY_POI && position < poiMarkers.size()) {
            poiMarkers.remove(position).remove();
        }
    }

    @Override
    public void onAddNewPoi(PlaceTypeEnum placeType) {
        newPoiType = placeType;
        Toast.makeText(this, R.string.poi_tap_map_to_add, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onPoiSaved(int position, UserPOI userPOI) {
        // Only saves the place; onSavePoiConfirmed below also passes it to the panel.
        poiRepository.getValue().save(userPOI);
    }

    @Override
    public void onCategoryChanged(PlaceTypeEnum placeType) {
        // Every marker comes off the map, whatever placeType is, before the list is emptied.
        for (Marker marker : poiMarkers) {
            marker.remove();
        }
        poiMarkers.clear();
    }

    @Override
    public void onSavePoiConfirmed(UserPOI poi, int position) {
        poiRepository.getValue().save(poi);
        poiManagerFragment.addPoi(poi);
    }
    //endregion
}
