/*
 * Shows one scrolling list made of the property's points of interest followed by suggested place
 * types. Positions below pois.size() index pois and the rest index placeTypes. setPois computes
 * each POI's distance in meters from the property into distances, sorts by it, then refreshes the
 * list. Binding reads distances, and reads checkedPois keyed by place id, to fill the distance
 * text and the checked state. One position at a time can be selected to show the expanded row with
 * add/remove buttons, and row and button taps are forwarded to a PoiClickListener only when one is
 * set.
 */
package com.project.vivareal.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;
import com.project.vivareal.R;
import com.project.vivareal.core.common.Util;
import com.project.vivareal.core.enums.PlaceTypeEnum;
import com.project.vivareal.pojos.Property;
import com.project.vivareal.pojos.UserPOI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoiListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Callbacks for the three row actions: tapping a POI row, tapping the add button of a
     * place-type row, and tapping the action button of the selected row.
     */
    public interface PoiClickListener {
        void onPoiClicked2(final int position, final UserPOI userPOI);
        void onAddNewPoi(final PlaceTypeEnum placeType);
        void onPoiToggled(int position, UserPOI userPOI, boolean isChecked);
    }

    // View types: plain POI row, selected POI row, suggested place type row
    private static final int COMPACT_ITEM = 0;
    private static final int FULL_ITEM = 1;
    private static final int EMPTY_ITEM = 2;

    public PoiClickListener clickListener;
    public List<UserPOI> pois = new ArrayList<>();
    public List<PlaceTypeEnum> placeTypes = new ArrayList<>();
    /**
     * -1 means no row is selected; setSelectedPosition skips notifying for negative values.
     */
    public int selectedPosition = -1;
    /**
     * Meters from the property to each POI, keyed by place id; putDistance writes it, and both the
     * sort comparator and the compact rows read it.
     */
    public Map<String, Double> distances = new HashMap<>();
    public Property property;
    /**
     * Place ids of checked POIs, which decide a row's checked pin and which action button the
     * selected row shows. setCheckedPois fills it apart from pois, so it may hold ids that have no
     * row.
     */
    public Map<String, UserPOI> checkedPois = new HashMap<>();

    public PoiListAdapter(Property property) {
        this.property = property;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (viewType) {
            case FULL_ITEM:
                return new ActivePoiViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.poi_item_active, parent, false));
            case EMPTY_ITEM:
                return new NewPoiViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.poi_item_new, parent, false));
            default:
                return new PoiViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.poi_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts rely on onCreateViewHolder having built the holder class that getItemViewType
        // gives for this position. ActivePoiViewHolder extends PoiViewHolder, so the selected row
        // also passes the POI cast.
        if (getItemViewType(position) == EMPTY_ITEM) {
            NewPoiViewHolder newHolder = (NewPoiViewHolder) holder;
            newHolder.placeType = (PlaceTypeEnum) getItemAt(position);
            newHolder.mNameView.setText(newHolder.placeType.titleResId);
        } else {
            PoiViewHolder poiHolder = (PoiViewHolder) holder;
            poiHolder.poi = (UserPOI) getItemAt(position);
            poiHolder.nameView.setText(poiHolder.poi.getName());
            poiHolder.pinView.setBackgroundResource(R.drawable.selector_poi_square);
            // The pin shows the 1-based rank in the distance-sorted list, so the third-nearest POI
            // reads 3.
            poiHolder.pinView.setText(String.valueOf(position + 1));
            if (checkedPois.containsKey(poiHolder.poi.getPlaceId())) {
                poiHolder.pinView.setChecked(true);
            } else {
                poiHolder.pinView.setChecked(false);
            }

            if (poiHolder.poi.getPlaceType() != null) {
                poiHolder.headerView.setText(poiHolder.poi.getPlaceType().titleResId);
                poiHolder.headerView.setVisibility(View.VISIBLE);
            } else {
                poiHolder.headerView.setVisibility(View.GONE);
            }

            // Only the selected row swaps its add/remove buttons; distance and unit text are set
            // only for compact rows.
            if (getItemViewType(position) == FULL_ITEM) {
                ActivePoiViewHolder activeHolder = (ActivePoiViewHolder) poiHolder;
                if (checkedPois.containsKey(activeHolder.poi.getPlaceId())) {
                    activeHolder.addActionButton.setVisibility(View.GONE);
                    activeHolder.removeActionButton.setVisibility(View.VISIBLE);
                } else {
                    activeHolder.addActionButton.setVisibility(View.VISIBLE);
                    activeHolder.removeActionButton.setVisibility(View.GONE);
                }
            } else {
                // The formatter's result is read as a value at index 0 and a unit at index 1.
                String[] formattedDistance = Util.getFormattedDistance(distances.get(poiHolder.poi.getPlaceId()));
                poiHolder.distanceView.setText(formattedDistance[0]);
                poiHolder.unitView.setText(formattedDistance[1]);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The range check comes before selection, so only a POI row can get the full layout.
        if (position >= pois.size()) {
            return EMPTY_ITEM;
        } else if (position == selectedPosition) {
            return FULL_ITEM;
        }
        return COMPACT_ITEM;
    }

    @Override
    public int getItemCount() {
        // POIs come first, then place types. For example, 3 POIs and 2 place types give 5 rows,
        // with positions 3 and 4 being place types.
        return pois.size() + placeTypes.size();
    }

    /**
     * Returns a UserPOI or a PlaceTypeEnum depending on the section the position falls in. With 3
     * POIs, position 4 maps to placeTypes index 1; callers cast by view type.
     */
    public Object getItemAt(int position) {
        if (position >= pois.size()) {
            return placeTypes.get(position - pois.size());
        } else {
            return pois.get(position);
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        // Both the old and the new row are rebound, so the old one falls back to the compact
        // layout and the new one expands. Passing -1 only collapses the current selection.
        int lastSelected = this.selectedPosition;
        this.selectedPosition = selectedPosition;
        if (lastSelected >= 0) {
            notifyItemChanged(lastSelected);
        }
        if (this.selectedPosition >= 0) {
            notifyItemChanged(this.selectedPosition);
        }
    }

    /**
     * Linear scan by place id that selects the first match and returns its position. It returns -1
     * and leaves the selection unchanged when nothing matches.
     */
    public int selectPoiById(final String id) {
        for (int i = 0; i < pois.size(); i++){
            if (pois.get(i).getPlaceId().equals(id)) {

                setSelectedPosition(i);
                return i;
            }
        }

        return -1;
    }

    public void setClickListener(final PoiClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list don't alter the
     * rows.
     */
    public void setPlaceTypes(List<PlaceTypeEnum> placeTypes) {
        this.placeTypes.clear();
        this.placeTypes.addAll(placeTypes);
        notifyDataSetChanged();
    }

    public void setPois(List<UserPOI> pois) {
        // Distances must be stored before sorting because the comparator reads them from
        // distances. The caller's list is itself sorted in place before being copied.
        LatLng location = new LatLng(property.getLatitude(), property.getLongitude());

        // Clearing first drops distances of POIs that are no longer listed.
        this.distances.clear();
        for (UserPOI poi : pois) {
            putDistance(location, poi);
        }

        sortByDistance(pois);

        this.pois.clear();
        this.pois.addAll(pois);

        notifyDataSetChanged();
    }

    public void setCheckedPois(List<UserPOI> usedPois) {
        // Only replaces the state and issues no notify, so visible rows show the new checked state
        // on their next rebind.
        this.checkedPois.clear();
        for (UserPOI poi : usedPois) {
            checkedPois.put(poi.getPlaceId(), poi);
        }
    }

    /**
     * Marks the POI checked. A new POI is appended, given a distance and re-sorted, which can
     * shift every position, hence the full refresh; an existing one only has its row rebound, with
     * the POI as payload.
     */
    public void selectPoi(UserPOI poi, boolean isNewAction) {
        checkedPois.put(poi.getPlaceId(), poi);

        if (isNewAction) {
            pois.add(poi);
            putDistance(new LatLng(property.getLatitude(), property.getLongitude()), poi);
            sortByDistance(pois);
            notifyDataSetChanged();

        } else {
            notifyItemChanged(pois.indexOf(poi), poi);
        }
    }

    public void removePoi(UserPOI poi, boolean isItemRemoval) {
        checkedPois.remove(poi.getPlaceId());

        if (isItemRemoval) {
            // The index is read before pois.remove because the POI can no longer be found once it
            // is removed. The lookup uses UserPOI equality.
            notifyItemRemoved(pois.indexOf(poi));
            pois.remove(poi);
        } else {
            notifyItemChanged(pois.indexOf(poi), poi);
        }
    }

    /**
     * Empties both sections without notifying and leaves distances, checkedPois and
     * selectedPosition as they are.
     */
    public void clear() {
        pois.clear();
        placeTypes.clear();
    }

    /**
     * Uses SphericalUtil for the great-circle distance in meters and stores it under the POI's
     * place id, overwriting any earlier value for that id.
     */
    public final void putDistance(LatLng location, UserPOI poi) {
        LatLng poiLatLng = new LatLng(poi.getLatitude(), poi.getLongitude());
        double distance = SphericalUtil.computeDistanceBetween(poiLatLng, location);
        distances.put(poi.getPlaceId(), distance);
    }

    /**
     * Sorts ascending by stored distance. Equal distances keep their input order; a POI without a
     * stored distance goes after those with one.
     */
    public final void sortByDistance(List<UserPOI> pois) {
        Collections.sort(pois, (poi, t1) -> {
            Double d1 = distances.get(poi.getPlaceId());
            Double d2 = distances.get(t1.getPlaceId());
            if (d1 == null || d2 == null) {
                // A missing side sorts last: d1 null with d2 set gives 1, and d1 set with d2 null
                // gives -1. For example, A=120, B missing and C=80 sort to C, A, B.
                return d1 == null ? (d2 == null ? 0 : 1) : -1;
            }
            return Double.compare(d1, d2);
        });
    }

    /**
     * Holder for compact rows and base of the selected-row holder. Its poi is reassigned on every
     * bind and handed to the listener on click.
     */
    public class PoiViewHolder extends RecyclerView.ViewHolder {

        public UserPOI poi;
        public TextView distanceView;
        public TextView unitView;
        public TextView nameView;
        public TextView headerView;
        public CheckedTextView pinView;

        public PoiViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(com.project.vivareal.propertyDetails.R.id.poi_name_textview);
            headerView = itemView.findViewById(com.project.vivareal.propertyDetails.R.id.poi_item_header);
            pinView = itemView.findViewById(com.project.vivareal.propertyDetails.R.id.id_pin_textview);
            distanceView = itemView.findViewById(com.project.vivareal.propertyDetails.R.id.distance_textview);
            unitView = itemView.findViewById(com.project.vivareal.propertyDetails.R.id.unit_textview);
            itemView.setOnClickListener(this::onItemClick);
        }

        /**
         * Reports the tap first, then selects this row, which rebinds it with the full layout.
         * Without a listener the tap neither reports nor selects.
         */
        private void onItemClick(View view) {
            if (clickListener != null) {
                int pos = getAdapterPosition();
                clickListener.onPoiClicked2(pos, poi);
                setSelectedPosition(pos);
            }
        }
    }

    /**
     * Holder for the selected row. Its action button reports a toggle, while the whole row keeps
     * the inherited click that selects it.
     */
    public class ActivePoiViewHolder extends PoiViewHolder {

        public TextView addActionButton;
        public TextView removeActionButton;
        public View actionButton;

        public ActivePoiViewHolder(View itemView) {
            super(itemView);
            actionButton = itemView.findViewById(com.project.vivareal.propertyDetails.R.id.action_button);
            addActionButton = itemView.findViewById(com.project.vivareal.propertyDetails.R.id.add_action_button);
            removeActionButton = itemView.findViewById(com.project.vivareal.propertyDetails.R.id.remove_action_button);
            actionButton.setOnClickListener(this::onItemClick);
        }

        private void onItemClick(View view) {
            if (clickListener != null) {
                // The flag is true when the POI is currently in checkedPois, which is the state
                // before this tap.
                if (checkedPois.containsKey(poi.getPlaceId())) {
                    clickListener.onPoiToggled(getAdapterPosition(), poi, true);
                } else {
                    clickListener.onPoiToggled(getAdapterPosition(), poi, false);
                }
            }
        }
    }

    /**
     * Holder for a place-type suggestion row, whose button asks the listener to add a POI of that
     * type.
     */
    public class NewPoiViewHolder extends RecyclerView.ViewHolder {

        public TextView mNameView;
        public TextView actionButton;
        public PlaceTypeEnum placeType;

        public NewPoiViewHolder(View itemView) {
            super(itemView);
            mNameView = itemView.findViewById(com.project.vivareal.propertyDetails.R.id.poi_name_textview);
            actionButton = itemView.findViewById(com.project.vivareal.propertyDetails.R.id.action_button);
            actionButton.setOnClickListener(this::onActionClick);
        }

        private void onActionClick(View view) {
            if (clickListener != null) {
                clickListener.onAddNewPoi(placeType);
            }
        }
    }
}
