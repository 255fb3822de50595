/*
 * Feeds a RecyclerView with a mixed list of property results. Optional header, promotion header
 * and recommendations cards come first, then property cards, with a filter card at a fixed slot, a
 * nearby-expansion card after the first mListingsCount listings, and a footer or loading card at
 * the end. The owning screen pushes data and flags through the add and set methods. getItemCount,
 * getItemViewType and the two position-mapping methods work the layout out again from those flags
 * on each call, so the four must stay in step. Binding fetches the Property through getItem and,
 * on the list screen, may add a walking time to a nearby public transport stop.
 */
package com.project.vivareal.core.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.maps.android.SphericalUtil;
import com.project.vivareal.core.R;
import com.project.vivareal.core.common.FavoriteClickListener;
import com.project.vivareal.core.common.FileReader;
import com.project.vivareal.core.common.IAnalyticsManager;
import com.project.vivareal.core.common.SystemPreferences;
import com.project.vivareal.core.databinding.AdapterNearbyExpansionBinding;
import com.project.vivareal.core.ui.holders.CardNearbyExpansionViewHolder;
import com.project.vivareal.core.ui.holders.FilterViewHolder;
import com.project.vivareal.core.ui.holders.HeaderViewHolder;
import com.project.vivareal.core.ui.holders.LoadingViewHolder;
import com.project.vivareal.core.ui.holders.PromotionHeaderViewHolder;
import com.project.vivareal.core.ui.holders.PropertyItemHolder;
import com.project.vivareal.core.ui.holders.RecommendationsViewHolder;
import com.project.vivareal.core.ui.views.SimilarListingsView;
import com.project.vivareal.pojos.DistanceBetween;
import com.project.vivareal.pojos.Pagination;
import com.project.vivareal.pojos.Property;
import com.project.vivareal.pojos.PublicTransport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

public class PropertyListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_PROPERTY_CARD = 0;
    private static final int VIEW_TYPE_HEADER_CARD = 2;
    private static final int VIEW_TYPE_FOOTER_CARD = 3;
    private static final int VIEW_TYPE_FILTER_CARD = 1;
    private static final int VIEW_TYPE_LOADING_CARD = 4;
    private static final int VIEW_TYPE_PROMOTION_HEADER = 5;
    private static final int VIEW_TYPE_RECOMMENDATIONS_CARD = 6;
    private static final int VIEW_TYPE_NEARBY_INDEX = 7;

    /**
     * The filter card appears only once this many properties are loaded, so its slot at position 9
     * always falls among property rows.
     */
    private static final int MINIMUM_TO_SHOW_FILTER = 11;

    private ArrayList<Object> mList = new ArrayList<>();
    private ArrayList<Property> mPropertyList = new ArrayList<>();
    private ArrayList<Property> mRecommendationList = new ArrayList<>();
    private FragmentActivity mActivity;
    private boolean isLoading;
    private boolean isHeaderVisible;
    private boolean hasEnded;
    private Pagination mPagination;
    /**
     * When above zero, one nearby-expansion card is added after the first mListingsCount property
     * cards.
     */
    private int mMixCount;
    private int mListingsCount;
    /**
     * Keyed by property id; holds the last Property passed to addOrRemoveBookmark for each id.
     */
    private Map<String, Property> contactedSaved = new HashMap<>();
    private View.OnClickListener mOnFilterClickListener;

    private String mScreenSource;
    private String businessId;
    private String mRecommenderType;
    private String mRecommenderVersion;

    private boolean clickablePromotionHeader;
    private boolean hasPromotionHeader;
    private PromotionHeaderViewHolder.PromotionHeaderListener mPromotionHeaderClickListener;
    private int promotionsCount = 0;

    /**
     * Both are resolved through Koin on first getValue; the constructor reads the preferences at
     * once, so that lookup runs at construction.
     */
    private Lazy<IAnalyticsManager> analyticsManagerLazy = KoinJavaComponent.inject(IAnalyticsManager.class);
    private Lazy<SystemPreferences> systemPreferencesLazy = KoinJavaComponent.inject(SystemPreferences.class);
    private FavoriteClickListener favoriteClickListener;
    private boolean showDistanceToPublicTransport;
    private List<PublicTransport> publicTransports;

    public PropertyListAdapter(FragmentActivity activity, String screenSource, FavoriteClickListener favoriteClickListener) {
        this.favoriteClickListener = favoriteClickListener;
        mActivity = activity;
        mScreenSource = screenSource;
        // Starts from the business id of the saved current filter; setBusinessId can replace it
        // later.
        businessId = systemPreferencesLazy.getValue().loadCurrentFilter().getBusinessId();
    }

    public PropertyListAdapter(FragmentActivity activity, String screenSource,
                               boolean clickablePromotionHeader, boolean showDistanceToTransport, FavoriteClickListener favoriteClickListener) {
        this(activity, screenSource, favoriteClickListener);
        this.clickablePromotionHeader = clickablePromotionHeader;

        // Distances to transport are computed only for the "listScreen" source and only when the
        // caller asks for them; the stop list is read once here and reused for every bind.
        if (mScreenSource.equals("listScreen") && showDistanceToTransport) {
            showDistanceToPublicTransport = true;
            publicTransports = FileReader.INSTANCE.getPublicTransports(activity);
        }
    }

    private void dispatchFilterClick(View filterView) {
        if (mOnFilterClickListener != null) {
            mOnFilterClickListener.onClick(filterView);
        }
    }

    /**
     * Keeps one entry per property id. When an entry exists, its contacted flag, feedback flag,
     * contact date and lead id are copied onto the incoming property, which then replaces the
     * entry.
     */
    public void addOrRemoveBookmark(Property property) {

        Property bookmark = contactedSaved.get(property.getPropertyId());

        if (bookmark != null) {
            property.setContacted(bookmark.isContacted());
            property.setFeedbackGiven(bookmark.isFeedbackGiven());
            property.setContactDate(bookmark.getContactDate());
            property.setLeadId(bookmark.getLeadId());
        }
        contactedSaved.put(property.getPropertyId(), property);
    }

    /**
     * Appends without notifying the RecyclerView; the caller has to call notify after changing the
     * data.
     */
    public void addPropertyList(List<Property> properties) {
        mPropertyList.addAll(properties);
    }

    public void addRecommendationList(List<Property> recommendationList) {
        mRecommendationList.addAll(recommendationList);
    }

    /**
     * Resets only the listings and the two counts; recommendations, flags and saved contact state
     * stay as they are.
     */
    public void clear() {
        mPropertyList.clear();
        mMixCount = 0;
        mListingsCount = 0;
    }

    public void clearRecommendations() {
        mRecommendationList.clear();
    }

    public Property getItem(int positionInList) {
        // Returns null for header, filter, footer and nearby positions, and when the mapped index
        // falls past the loaded properties.
        if (getItemViewType(positionInList) == VIEW_TYPE_PROPERTY_CARD && mPropertyList.size() > getPropertyAdapterPosition(positionInList)) {
            return mPropertyList.get(getPropertyAdapterPosition(positionInList));
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        int count = mPropertyList.size();
        // With no properties the list is empty, even if header, promotion or recommendations are
        // set.
        if (mPropertyList.size() > 0) {
            if (hasHeader()) {
                count++;
            }

            if (hasFilterCard()) {
                count++;
            }

            if (hasFooter()) {
                count++;
            }

            if (hasPromotionHeader) {
                count++;
            }

            if (mRecommendationList.size() > 0) {
                count++;
            }

            if (mMixCount > 0) {
                count++;
            }
        }

        return count;
    }

    /**
     * Maps a property index to its adapter position by adding the top cards, the nearby card once
     * past mListingsCount, and the filter card once at or past slot 9. For example, with a header,
     * a promotion and 20 properties, index 6 gives 8 and index 7 gives 10.
     */
    public int getItemPosition(int position) {
        int itemPosition = position;

        if (hasHeader()) {
            itemPosition++;
        }

        if (hasPromotionHeader) {
            itemPosition++;
        }

        if (mRecommendationList.size() > 0) {
            itemPosition++;
        }

        if (mMixCount > 0 && position >= mListingsCount) {
            itemPosition++;
        }

        if (hasFilterCard()) {
            if (itemPosition >= getFilterCardPosition()) {
                itemPosition++;
            }
        }

        return itemPosition;
    }

    /**
     * Inverse of getItemPosition. It removes the top cards, then the filter card when past slot 9,
     * then the nearby card. For example, with a header, a promotion and 20 properties, position 12
     * gives 12 - 2 = 10, then 9 because 12 > 9.
     */
    public int getPropertyAdapterPosition(int positionOnList) {
        int position = positionOnList;
        if (hasHeader()) {
            position--;
        }

        if (hasPromotionHeader) {
            position--;
        }

        if (mRecommendationList.size() > 0) {
            position--;
        }

        if (hasFilterCard()) {
            if (positionOnList > getFilterCardPosition()) {
                position--;
            }
        }

        if (mMixCount > 0 && position > mListingsCount) {
            position--;
        }

        return position;
    }

    @Override
    public int getItemViewType(int position) {

        // Top cards in fixed order: header, promotion, recommendations. The first positions map
        // straight onto this list.
        List<Integer> mHeaderCards = new ArrayList<>();

        if (hasHeader()) {
            mHeaderCards.add(VIEW_TYPE_HEADER_CARD);
        }

        if (hasPromotionHeader) {
            mHeaderCards.add(VIEW_TYPE_PROMOTION_HEADER);
        }

        if (mRecommendationList.size() > 0) {
            mHeaderCards.add(VIEW_TYPE_RECOMMENDATIONS_CARD);
        }

        if (position < mHeaderCards.size()) {
            return mHeaderCards.get(position);
        }

        if (hasFilterCard()) {
            if (position == getFilterCardPosition()) {
                return VIEW_TYPE_FILTER_CARD;
            }
        }
        // The last slot becomes a loading card while loading and a footer card otherwise; this
        // check comes before the nearby and property cases, so the footer wins.
        if (hasFooter() && position == (getItemCount() - 1)) {
            if (isLoading) {
                return VIEW_TYPE_LOADING_CARD;
            } else {
                return VIEW_TYPE_FOOTER_CARD;
            }
        } else if(position > 0 && mMixCount > 0 && position == (mListingsCount + mHeaderCards.size()
                + (hasFilterCard() && mListingsCount + mHeaderCards.size() >= getFilterCardPosition() ? 1 : 0))){
            // The nearby card follows the first mListingsCount property cards. For example, header
            // plus promotion and 20 listings put it at position 22, or 23 when the filter card
            // sits above it.
            return VIEW_TYPE_NEARBY_INDEX;
        } else {
            return VIEW_TYPE_PROPERTY_CARD;
        }
    }

    public int getListingsCount() {
        return mListingsCount;
    }

    public int getMixCount() {
        return mMixCount;
    }

    public Pagination getPagination() {
        return mPagination;
    }

    public ArrayList<Property> getPropertyList() {
        return mPropertyList;
    }

    public int getTotalCount() {
        return mListingsCount + mMixCount;
    }

    public boolean hasEnded() {
        return hasEnded;
    }

    public boolean hasFilterCard() {
        // The filter card depends on the header being visible as well as on the property count.
        return isHeaderVisible && mPropertyList.size() >= MINIMUM_TO_SHOW_FILTER;
    }

    public boolean hasHeader() {
        return isHeaderVisible;
    }

    private boolean hasFooter() {
        // A footer exists while loading even when the header is hidden, so setLoading alone
        // changes getItemCount by one.
        return isLoading() || isHeaderVisible;
    }

    public boolean isEmpty() {
        return mPropertyList.size() == 0;
    }

    public boolean isLoading() {
        return isLoading;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int itemType = getItemViewType(position);
        Bundle bundle;
        switch (itemType) {
            case VIEW_TYPE_PROPERTY_CARD:
                 Property property = getItem(position);
                if(property != null) {
                    String[] distanceFromPublicTransport = null;
                    if (showDistanceToPublicTransport && "ROOFTOP".equals(property.getPrecisionOfLocation())) {
                        // The transport hint is attempted only for properties whose location
                        // precision is "ROOFTOP".
                        distanceFromPublicTransport = getDistanceFromPublicTransport(holder.itemView.getContext(), getItem(position));
                    }
                    ((PropertyItemHolder) holder).bind(property, property, businessId, distanceFromPublicTransport, mPagination, this);
                } else {
                    // No property matched this position; instead of binding, the current layout
                    // state is logged to Firebase Analytics under "PropertyListAdapterBug" and the
                    // holder keeps whatever it showed before.
                    int size = mPropertyList.size();
                    int adapterPosition = getPropertyAdapterPosition(position);
                    boolean hasHeader = hasHeader();
                    boolean hasFooter = hasFooter();
                    boolean hasPromotionHeader = this.hasPromotionHeader;
                    int recommentadionListSize = mRecommendationList.size();

                    bundle = new Bundle();
                    bundle.putString("PropertyEvent", "PropertyListAdapter - List Size: " + size + "; " +
                            "Item View Type: " + itemType + "; " +
                            "Item Position: " + position + "; " +
                            "Adapter item position: " + adapterPosition + "; " +
                            "has header: " + hasHeader + "; " +
                            "has footer: " + hasFooter + "; " +
                            "has promotion header: " + hasPromotionHeader + "; " +
                            "recommentadion list size: " + recommentadionListSize + "; ");
                    FirebaseAnalytics.getInstance(mActivity).logEvent("PropertyListAdapterBug", bundle);
                }
                break;
            case VIEW_TYPE_HEADER_CARD:
                ((HeaderViewHolder) holder).bind(mListingsCount, mPropertyList.size(), isLoading);
                break;
            // These holders need no per-position data, so binding does nothing.
            case VIEW_TYPE_FILTER_CARD:
            case VIEW_TYPE_FOOTER_CARD:
            case VIEW_TYPE_LOADING_CARD:
                break;
            case VIEW_TYPE_PROMOTION_HEADER:
                PromotionHeaderViewHolder promotionHeaderViewHolder = (PromotionHeaderViewHolder) holder;
                promotionHeaderViewHolder.bind(clickablePromotionHeader, promotionsCount);
                // Animations restart on every bind, so they replay each time the card scrolls back
                // into view.
                promotionHeaderViewHolder.startAnimations();
                break;
            case VIEW_TYPE_RECOMMENDATIONS_CARD:
                RecommendationsViewHolder recommendationsViewHolder = (RecommendationsViewHolder) holder;
                recommendationsViewHolder.bind(mRecommendationList, businessId, mRecommenderType, mRecommenderVersion);
                break;
            case VIEW_TYPE_NEARBY_INDEX:
                CardNearbyExpansionViewHolder cardNearbyExpansionViewHolder = (CardNearbyExpansionViewHolder) holder;
                // A tap on the nearby card goes to the listener set through setNewSearch, if there
                // is one.
                cardNearbyExpansionViewHolder.setup(mListingsCount, mMixCount, v -> dispatchFilterClick(v));
                break;
        }
    }

    /**
     * Collects the stops within 1500 m of the property, sorts them by DistanceBetween's ordering
     * reversed, and uses the first. It returns null when there are no stops, none in range, or the
     * walk is over 15 minutes. Otherwise it returns a display sentence and a type, name and
     * coordinates string.
     */
    private String[] getDistanceFromPublicTransport(Context context, Property property) {
        String[] sentence = null;
        if (publicTransports != null) {
            List<DistanceBetween> distances = new ArrayList<>();
            LatLng propertyLatLng = new LatLng(property.getLatitude(), property.getLongitude());
            for (PublicTransport pointOfInterest : publicTransports) {
                LatLng pointOfInterestLatLng = new LatLng(pointOfInterest.getLatitude(), pointOfInterest.getLongitude());
                double distanceBetween = SphericalUtil.computeDistanceBetween(propertyLatLng, pointOfInterestLatLng);
                if (distanceBetween <= 1500) {
                    distances.add(new DistanceBetween(pointOfInterest.getName(), distanceBetween, pointOfInterestLatLng.latitude, pointOfInterestLatLng.longitude, pointOfInterest.getType()));
                }
            }

            if (distances.size() > 0) {
                Collections.sort(distances, (distance0, distance1) -> distance1.compareTo(distance0));
                DistanceBetween distance = distances.get(0);
                int minutes = transformDistanceFromMetersToWalkingMinutes(distance.getDistance());

                // 15 minutes is reached at about 1030 m of straight-line distance, so stops
                // between that and 1500 m pass the range filter but yield no sentence.
                if (minutes <= 15) {
                    String minutesTxt = context.getResources().getQuantityString(R.plurals.minute, minutes, minutes);
                    String name = distance.getName();
                    sentence = new String[]{getDistanceBetweenDescription(distance.getType().getFullDescription(), name, minutesTxt),
                            getDistanceBetweenDescriptionAndLocation(distance.getType().getShortDescription(), name, distance.getLatitude(), distance.getLongitude())};
                }
            }
        }
        return sentence;
    }

    private String getDistanceBetweenDescription(String description, String name, String time) {
        return String.format(Locale.getDefault(), "%s %s %s", time, description, name);
    }

    private String getDistanceBetweenDescriptionAndLocation(String typeTransport, String name, double latitude, double longitude) {
        // Coordinates are joined with commas and the string ends with a trailing space.
        return String.format(Locale.getDefault(), "%s %s,%s,%s ", typeTransport, name, latitude, longitude);
    }

    /**
     * Scales the straight-line distance by 1.15 and 0.81, then divides by 60 and floors. For
     * example, 1000 m gives 1000 × 1.15 × 0.81 = 931.5, and 931.5 / 60 = 15.5, which floors to 15
     * minutes.
     */
    private int transformDistanceFromMetersToWalkingMinutes(double distance) {
        double correctDistance = (distance * 1.15) * 0.81;
        return (int) Math.floor(correctDistance / 60);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View root;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case VIEW_TYPE_PROPERTY_CARD:
            // Unknown view types fall back to a property card.
            default:
                root = inflater.inflate(R.layout.property_list_item, parent, false);
                viewHolder = new PropertyItemHolder(root, mActivity, this, mScreenSource, showDistanceToPublicTransport, mPagination, favoriteClickListener);
                break;
            case VIEW_TYPE_FILTER_CARD:
                root = inflater.inflate(R.layout.property_filter_list_item, parent, false);
                viewHolder = new FilterViewHolder(root, mActivity, "midListButton");
                break;
            case VIEW_TYPE_FOOTER_CARD:
                root = inflater.inflate(R.layout.property_listview_footer, parent, false);
                // The footer reuses FilterViewHolder with a different source tag, so it behaves as
                // a second filter button.
                viewHolder = new FilterViewHolder(root, mActivity, "footerButton");
                break;
            case VIEW_TYPE_LOADING_CARD:
                viewHolder = new LoadingViewHolder(mActivity, parent);
                break;
            case VIEW_TYPE_PROMOTION_HEADER:
                viewHolder = new PromotionHeaderViewHolder(mActivity, mPromotionHeaderClickListener);
                break;
            case VIEW_TYPE_RECOMMENDATIONS_CARD:
                SimilarListingsView recommendationsView = new SimilarListingsView(parent.getContext());
                viewHolder = new RecommendationsViewHolder(recommendationsView);
                break;
            case VIEW_TYPE_NEARBY_INDEX:
                viewHolder = new CardNearbyExpansionViewHolder(AdapterNearbyExpansionBinding.inflate(inflater, parent, false));
                break;
            case VIEW_TYPE_HEADER_CARD:
                viewHolder = new HeaderViewHolder(mActivity);
                break;
        }

        return viewHolder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        if (holder instanceof PropertyItemHolder) {
            PropertyItemHolder propertyItemHolder = (PropertyItemHolder) holder;
            Property property = propertyItemHolder.getProperty();

            if (property != null) {
                // The impression index is the position among properties, not the adapter position;
                // impressions are logged only for the "listScreen" and "savedPropList" sources.
                int position = getPropertyAdapterPosition(propertyItemHolder.getAdapterPosition());

                if ("listScreen".equals(mScreenSource)) {
                    analyticsManagerLazy.getValue().addPropertyEEImpression(property, position, "Result Page");
                } else if ("savedPropList".equals(mScreenSource)) {
                    analyticsManagerLazy.getValue().addPropertyEEImpression(property, position, "Favorites Page");
                }
            }

            // Runs for every attached property card, even one bound without a property.
            propertyItemHolder.restartAnimationIfNecessary();
        }

    }

    /**
     * Turns the header, the footer and the possible filter card on or off together.
     */
    public void seHeaderVisibility(boolean enabled) {
        isHeaderVisible = enabled;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public void setEnded(boolean ended) {
        hasEnded = ended;
    }

    public void setHasPromotionHeader(boolean hasPromotionHeader) {
        this.hasPromotionHeader = hasPromotionHeader;
    }

    public void setListingCount(int listingCount) {
        mListingsCount = listingCount;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void setMixCount(int mixCount) {
        mMixCount = mixCount;
    }

    public void setNewSearch(View.OnClickListener listener) {
        mOnFilterClickListener = listener;
    }

    public void setOnPromotionClickListener(PromotionHeaderViewHolder.PromotionHeaderListener listener) {
        mPromotionHeaderClickListener = listener;
    }

    public void setPagination(Pagination pagination) {
        mPagination = pagination;
    }

    public void setPromotionsCount(int promotionsCount) {
        this.promotionsCount = promotionsCount;
    }

    public void setRecommenderType(String recommenderType) {
        mRecommenderType = recommenderType;
    }

    public void setRecommenderVersion(String recommenderVersion) {
        mRecommenderVersion = recommenderVersion;
    }

    public int getFilterCardPosition() {
        // A fixed adapter position that counts the top cards, not a property index.
        return 9;
    }
}
