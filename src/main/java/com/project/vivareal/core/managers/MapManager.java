/*
 * Wraps a GoogleMap to draw property markers, a radius circle and camera moves. Each marker added
 * through addMarker is paired with its Property in a list, and removeMarkersOutsideMap, removeAll
 * and size all work on that list. Markers placed on the map by other code are not tracked there.
 * Marker icons come from drawPropertyMarker, which paints the price in white at the center of a
 * pin drawable. Which price is shown depends on a flag the constructor reads once from the saved
 * filter. Moves that fit the camera to bounds wait for the map view's next layout pass.
 */
package com.project.vivareal.core.managers;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;
import com.google.maps.android.SphericalUtil;
import com.project.vivareal.core.R;
import com.project.vivareal.core.common.FormatMoneyUtil;
import com.project.vivareal.core.common.SystemPreferences;
import com.project.vivareal.pojos.Property;
import com.project.vivareal.pojos.PropertyFilter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class MapManager {

    /**
     * Property and marker pairs in insertion order. Only addMarker adds to it; removeAll and
     * removeMarkersOutsideMap remove from it.
     */
    private List<Pair<Property, Marker>> mProperties = new ArrayList<>();
    private GoogleMap mGoogleMap;
    private Circle mCircle;
    private Context mContext;
    /**
     * Set only in the constructor and never reset, so a later filter change does not alter the
     * prices on new markers. It chooses which price getPriceValue returns.
     */
    private boolean isVENTAFiltered;
    private Lazy<SystemPreferences> systemPreferencesLazy = KoinJavaComponent.inject(SystemPreferences.class);

    public MapManager(GoogleMap googleMap, Context context) {
        mGoogleMap = googleMap;
        mContext = context;
        // The comparison ignores case. If the saved filter has no business id, equalsIgnoreCase
        // returns false and the flag stays false.
        if (PropertyFilter.getBusinessVenta().equalsIgnoreCase(systemPreferencesLazy.getValue().loadCurrentFilter().getBusinessId()))
            isVENTAFiltered = true;
    }

    private int getResMarker(boolean isActive) {
        int icon = R.drawable.map_pin;

        if (isActive)
            icon = R.drawable.map_pin_active;

        return icon;
    }

    /**
     * Stores the new circle in mCircle, replacing the earlier reference without removing the
     * earlier circle from the map. The radius is in meters, and a stroke width of 0 means only the
     * fill is drawn.
     */
    public Circle addCircle(LatLng latLng, double radius, int color) {
        CircleOptions options = new CircleOptions();
        options.center(latLng);
        options.radius(radius);
        options.fillColor(color);
        options.strokeWidth(0f);
        mCircle = mGoogleMap.addCircle(options);

        return mCircle;
    }

    /**
     * Records the pair so that later cleanup can find this property's marker.
     */
    public Marker addMarker(Property property, MarkerOptions markerOptions) {
        Marker marker = mGoogleMap.addMarker(markerOptions);
        mProperties.add(new Pair<>(property, marker));

        return marker;
    }

    /**
     * Does nothing when there is no map. The title is the property id, so a marker can be traced
     * back to its property.
     */
    public void addMarker(Property property) {
        if (mGoogleMap != null) {

            MarkerOptions options = new MarkerOptions();
            options.position(new LatLng(property.getLatitude(), property.getLongitude()));
            options.icon(BitmapDescriptorFactory.fromBitmap(drawPropertyMarker(property, false)));
            options.title(property.getPropertyId());

            addMarker(property, options);
        }
    }

    public Bitmap drawPropertyMarker(Property property, boolean isActive) {
        String price = property.getPriceValue(isVENTAFiltered);
        int backgroundId = getResMarker(isActive);

        // Development units replace the plain price with the formatted starting price, or with a
        // consult-price label when the price is hidden.
        if (property.isDevelopmentUnit()) {
            if (property.isPriceVisible())
                price = FormatMoneyUtil.formatMoney(property.getPriceFrom());
            else
                price = mContext.getString(R.string.label_consult_price);
        }

        Resources resources = mContext.getResources();
        float scale = resources.getDisplayMetrics().density;
        Bitmap bitmap = BitmapFactory.decodeResource(resources, backgroundId);

        // getConfig can return null for some decoded formats; falling back to ARGB_8888 keeps the
        // copy below valid.
        Bitmap.Config conf = bitmap.getConfig();
        if (conf == null) {
            conf = Bitmap.Config.ARGB_8888;
        }

        // Decoded resources are immutable, so draw on a mutable copy
        bitmap = bitmap.copy(conf, true);

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);

        // Text is centered horizontally, and its baseline sits 1 dp below the vertical middle. For
        // example, density 2.0 on a 60x80 bitmap gives text size 20 px drawn at x=30, y=42.
        int offSetX = bitmap.getWidth() / 2;
        int offSetY = (bitmap.getHeight() / 2) + (int) (1 * scale);

        paint.setTextSize((int) (10 * scale));

        Rect bounds = new Rect();
        paint.getTextBounds(price, 0, price.length(), bounds);

        canvas.drawText(price, offSetX, offSetY, paint);

        return bitmap;
    }

    public Circle getCircle() {
        return mCircle;
    }

    public List<Pair<Property, Marker>> getProperties() {
        return mProperties;
    }

    /**
     * Returns false when the projection gives no bounds.
     */
    public boolean isLocationInVisibleArea(LatLng location) {
        boolean isVisible = false;

        VisibleRegion region = mGoogleMap.getProjection().getVisibleRegion();

        if (region.latLngBounds != null) {
            isVisible = region.latLngBounds.contains(location);
        }

        return isVisible;
    }

    /**
     * newLatLngBounds needs the map view to have a size, so the move is deferred to a layout
     * callback. The listener removes itself first so the camera moves only once, with 20 px
     * padding. If the view never lays out again, no move happens.
     */
    public void moveCamera(LatLngBounds latLng, View mapView) {
        ViewTreeObserver.OnGlobalLayoutListener observer;
        observer = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    mapView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                else
                    mapView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLng, 20);
                mGoogleMap.moveCamera(cameraUpdate);

            }
        };

        mapView.getViewTreeObserver().addOnGlobalLayoutListener(observer);
    }

    public void moveCamera(LatLng latLng, int zoom) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoom);
        mGoogleMap.moveCamera(cameraUpdate);
    }

    /**
     * Builds bounds from four points at radius meters to the north, east, south and west of the
     * center. For example, radius 1000 gives a box about 2 km across, centered on the given point.
     */
    public void moveCameraWithRadius(LatLng center, int radius, View mapView) {
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

        boundsBuilder.include(SphericalUtil.computeOffset(center, radius, 0));
        boundsBuilder.include(SphericalUtil.computeOffset(center, radius, 90));
        boundsBuilder.include(SphericalUtil.computeOffset(center, radius, 180));
        boundsBuilder.include(SphericalUtil.computeOffset(center, radius, 270));

        moveCamera(boundsBuilder.build(), mapView);
    }

    /**
     * Clears every overlay on the map, including the circle and untracked markers. mCircle still
     * refers to the removed circle.
     */
    public void removeAll() {
        if (mGoogleMap != null) mGoogleMap.clear();
        mProperties.clear();
    }

    /**
     * Each dropped pair's marker is also removed from the map.
     */
    public void removeMarkersOutsideMap() {
        // Indices are gathered in ascending order during the scan, so the list is not changed
        // while it is being walked. For example, [1, 3] becomes [3, 1] after reversing.
        List<Integer> markersToRemove = new ArrayList<>();
        for (int position = 0; position < mProperties.size(); position++) {
            Pair<Property, Marker> pair = mProperties.get(position);
            boolean isInView = isLocationInVisibleArea(new LatLng(pair.first.getLatitude(), pair.first.getLongitude()));

            if (!isInView) {
                markersToRemove.add(position);
            }
        }

        // Remove from the end so the remaining indices stay valid
        Collections.reverse(markersToRemove);
        for (Integer markerPosition : markersToRemove) {
            // The int cast selects remove(int index) instead of remove(Object). Without it,
            // nothing would match and no pair would be removed.
            mProperties.remove((int) markerPosition).second.remove();
        }
    }

    public int size() {
        return mProperties.size();
    }

    /**
     * setMyLocationEnabled throws a SecurityException without location permission, so the call is
     * made only when fine location is granted.
     */
    public void stopUserLocation() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mGoogleMap.setMyLocationEnabled(false);
        }
    }
}
