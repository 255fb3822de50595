/*
 * Turns the saved property filter and search locations into the request parameters for a listing
 * search. Callers set options through the chained setters and then call builder(). builder() reads
 * the current filter and sort from SystemPreferences and adds one clause per active criterion to
 * mFilterQuery, using the private helpers. It joins those clauses with AND into the "filter"
 * entry. The same pass collects the criteria as flat analytics attributes, which go into the
 * result, along with the sort, only for non-map requests. Location is matched by a map viewport,
 * an IN list of neighbourhood ids, or an OR of location id matches.
 */
package com.project.vivareal.core.common;

import android.text.TextUtils;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.maps.android.SphericalUtil;
import com.project.vivareal.core.enums.BusinessType;
import com.project.vivareal.core.enums.ListingType;
import com.project.vivareal.core.enums.UnityType;
import com.project.vivareal.pojos.CharacteristicsModel;
import com.project.vivareal.pojos.LocationStreet;
import com.project.vivareal.pojos.PropertyFilter;
import com.project.vivareal.pojos.SearchLocation;
import com.project.vivareal.pojos.SelectItemBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Each setter returns this so calls can be chained before builder(), which reads all the fields at
 * once.
 */
public class FilterBuilder {
    public static int DEFAULT_SUPERPREMIUM_SIZE = 5;
    public static String INCLUDE_FIELDS = "page,search,fullUriFragments,developments,seasonalCampaigns";

    /**
     * When true, each location id is cut to its first four ">" segments, so the search widens to
     * the city-level ancestor.
     */
    private boolean mCityLevel;
    private boolean mIsMapRequest;
    private boolean mDiscountOnly;
    /**
     * Loaded from SystemPreferences on the first builder() call if still null; no setter for it
     * appears in this class.
     */
    private List<SearchLocation> mSearchLocations;
    /**
     * Used for the viewport clause; builder() overwrites both corners for non-map requests that
     * have no location ids.
     */
    private LatLng mNorthEast;
    private LatLng mSouthWest;
    private int mPage;
    private int mMaxResults;
    /**
     * Never cleared, so every builder() call on the same instance appends to the clauses left by
     * earlier calls.
     */
    private List<String> mFilterQuery = new ArrayList<>();
    /**
     * Koin resolves these dependencies only on the first getValue(), not when the object is built.
     */
    private Lazy<SystemPreferences> systemPreferencesLazy = KoinJavaComponent.inject(SystemPreferences.class);
    private Lazy<Gson> gsonLazy = KoinJavaComponent.inject(Gson.class);

    /**
     * Keeps the order of streetList, which becomes the order of the JSON array in the IN clause.
     */
    private ArrayList<String> getLocationIdsList(List<LocationStreet> streetList) {
        ArrayList<String> locationIds = new ArrayList<>();

        for (LocationStreet locationStreet: streetList) {
            locationIds.add(locationStreet.getLocationId());
        }

        return locationIds;
    }

    /**
     * Backslashes are escaped before quotes; doing it the other way would double the backslash
     * added for each quote. Example: a'b\c becomes 'a\'b\\c'.
     */
    private static String literal(String value) {
        return "'" + value.replace("\\", "\\\\").replace("'", "\\'") + "'";
    }

    /**
     * Builds one parenthesised group per entry and joins them with " OR "; builder() wraps the
     * whole result in parentheses so it binds as one AND term. An id with fewer than six ">"
     * segments matches itself exactly or any descendant ("id>%"). With a street, the descendant
     * match is limited to that street. Ids with six or more segments use a plain prefix LIKE
     * "id%". Example: "a>b>c>d" with no street gives (address.locationId EQ 'a>b>c>d' OR
     * address.locationId LIKE 'a>b>c>d>%').
     */
    private String getLocationQuery(List<LocationStreet> streetList) {
        StringBuilder sb = new StringBuilder();

        for (LocationStreet locationStreet: streetList) {

            if (sb.length() > 0) {
                sb.append(" OR ");
            }

            String locationId = locationStreet.getLocationId();
            String street = locationStreet.getStreet();
            String locationsArray[] = locationId.split(">");

            //Neighborhoods (country>state>city>zone>neighborhood)

            if (locationsArray.length < 6) {
                if (TextUtils.isEmpty(street)) {
                    sb.append(String.format("(address.locationId EQ %s OR address.locationId LIKE %s)", literal(locationId), literal(locationId + ">%")));
                } else {
                    sb.append(String.format("(address.locationId EQ %s OR (address.locationId LIKE %s AND address.street EQ %s))", literal(locationId), literal(locationId + ">%"), literal(street)));
                }
            } else {
                if (TextUtils.isEmpty(street)) {
                    sb.append(String.format("(address.locationId LIKE %s)", literal(locationId + "%")));
                } else {
                    sb.append(String.format("(address.locationId LIKE %s AND address.street EQ %s)", literal(locationId + "%"), literal(street)));
                }
            }
        }

        return sb.toString();
    }

    /**
     * Skips locations with a null or empty id, so the result can be shorter than mSearchLocations
     * or empty. An empty result makes builder() fall back to the viewport. At city level the id
     * needs at least four segments: "a>b>c>d>e>f" becomes "a>b>c>d", but an id with fewer segments
     * throws ArrayIndexOutOfBoundsException.
     */
    private List<LocationStreet> getLocationStreets() {
        List<LocationStreet> streetList = new ArrayList<>();

        for (SearchLocation searchLocation : mSearchLocations) {
            if (searchLocation.getLocationId() != null && !searchLocation.getLocationId().isEmpty()) {

                StringBuilder locationId = new StringBuilder();

                if (mCityLevel) {
                    String[] locations = searchLocation.getLocationId().split(">");

                    for(int i = 0; i < 3; i++) {
                        locationId.append(locations[i]);
                        locationId.append(">");
                    }

                    locationId.append(locations[3]);
                } else {
                    locationId = new StringBuilder(searchLocation.getLocationId());
                }

                // The search location's address is carried along as the street used in
                // getLocationQuery.
                streetList.add(new LocationStreet(locationId.toString(), searchLocation.getAddress()));
            }
        }

        return streetList;
    }

    /**
     * The String overloads of gte, lte and range trim the text and parse it with Integer.valueOf.
     * A non-integer text such as "1.5" throws NumberFormatException.
     */
    private String gte(String property, String value) {
        return gte(property, Integer.valueOf(value.trim()));
    }

    private String gte(String property, int value) {
        return String.format(Locale.getDefault(), "%1$s GTE %2$d", property, value);
    }

    private void initSearchLocations() {
        if (mSearchLocations == null) {
            mSearchLocations = systemPreferencesLazy.getValue().getLastSearchLocations();
        }
    }

    /**
     * Returns true only if every entry has at least six ">" segments and no street; any shallower
     * id or any street makes it false. It returns true for an empty list, but builder() handles
     * that case in an earlier branch.
     */
    private boolean isOnlyNeighborhoods(List<LocationStreet> locationStreets) {

        for (LocationStreet locationStreet: locationStreets) {
            String[] locationArray = locationStreet.getLocationId().split(">");

            if (locationArray.length < 6 || !TextUtils.isEmpty(locationStreet.getStreet())) {
                return false;
            }
        }

        return true;
    }

    private String lte(String property, String value) {
        return lte(property, Integer.valueOf(value.trim()));
    }

    private String lte(String property, int value) {
        return String.format(Locale.getDefault(), "%1$s LTE %2$d", property, value);
    }

    private String range(String property, String sInitialValue, String sFinalValue) {
        return range(property, Integer.valueOf(sInitialValue.trim()), Integer.valueOf(sFinalValue.trim()));
    }

    private String range(String property, int initialValue, int finalValue) {
        return String.format(Locale.getDefault(), "%1$s RG [%2$d,%3$d]", property, initialValue, finalValue);
    }

    /**
     * Finds the corners of a square whose half-side is the radius. The corners lie radius*sqrt(2)
     * from the center. Example: radius 1000 m puts each corner about 1414 m away, at headings 225
     * (SW) and 45 (NE).
     */
    public static LatLngBounds toBounds(LatLng center, double radiusInMeters) {
        /* The radius is multiplied by Math.sqrt(2) to get the distance from the center to the corners.
         *
         * 225 is SW, 45 is NE. */

        radiusInMeters = radiusInMeters * Math.sqrt(2.0);

        LatLng southwestLatLng = SphericalUtil.computeOffset(center, radiusInMeters, 225.0);
        LatLng northeastLatLng = SphericalUtil.computeOffset(center, radiusInMeters, 45.0);

        return new LatLngBounds(southwestLatLng, northeastLatLng);
    }

    public FilterBuilder setDiscountOnly(boolean discountOnly) {
        mDiscountOnly = discountOnly;
        return this;
    }

    public FilterBuilder setCityLevel(boolean cityLevel) {
        mCityLevel = cityLevel;
        return this;
    }

    /**
     * Adds one CONTAINS_ALL clause that lists every selected characteristic in ITEM mode. It adds
     * nothing when none are selected. The values are quoted without escaping.
     */
    private void setupCharacteristicsFilter(PropertyFilter filter, HashMap<String, String> params) {
        ArrayList<CharacteristicsModel> characteristicsModels = filter.getCharacteristicsModels(null);
        List<String> items = new ArrayList<>();

        for (CharacteristicsModel model : characteristicsModels) {
            if (SelectItemBase.MODE.ITEM == model.getMode() && model.isSelected()) {
                items.add(String.format("'%s'", model.getValue()));
            }
        }

        if (items.size() > 0) {
            mFilterQuery.add(String.format("amenities CONTAINS_ALL [%s]", TextUtils.join(",", items)));
        }
    }

    /**
     * Returns the query parameters: from, size, includeFields, filter, and, for non-map requests,
     * sort and the analytics attributes. The result depends on the saved preferences as well as on
     * the fields.
     */
    public HashMap<String, String> builder() {

        PropertyFilter filter = systemPreferencesLazy.getValue().loadCurrentFilter();
        HashMap<String, String> result = new HashMap<>();
        HashMap<String, String> bigDataBodyAttributes = new HashMap<>();
        int currentSortSelected = systemPreferencesLazy.getValue().getPropertySort();

        initSearchLocations();

        List<String> states = new ArrayList<>();
        List<String> cities = new ArrayList<>();
        List<String> zones = new ArrayList<>();
        List<String> neighborhoods = new ArrayList<>();
        List<String> addresses = new ArrayList<>();
        List<String> locationsIds = new ArrayList<>();
        List<String> latitudes = new ArrayList<>();
        List<String> longitudes = new ArrayList<>();
        // Each attribute is a comma-joined list with one slot per search location, so every list
        // shares the same positions.
        for (SearchLocation location: mSearchLocations) {
            states.add(location.getState());
            cities.add(location.getCity());
            zones.add(location.getZone());
            neighborhoods.add(location.getNeighborhood());
            addresses.add(location.getAddress());
            locationsIds.add(location.getLocationId());
            latitudes.add(location.getLatitude() + "");
            longitudes.add(location.getLongitude() + "");
        }

        bigDataBodyAttributes.put("addressState", TextUtils.join(",", states));
        bigDataBodyAttributes.put("addressCity", TextUtils.join(",", cities));
        bigDataBodyAttributes.put("addressZone", TextUtils.join(",", zones));
        bigDataBodyAttributes.put("addressNeighborhood", TextUtils.join(",", neighborhoods));
        bigDataBodyAttributes.put("addressStreet", TextUtils.join(",", addresses));
        bigDataBodyAttributes.put("addressLocationId", TextUtils.join(",", locationsIds));
        bigDataBodyAttributes.put("addressGeolocationLat", TextUtils.join(",", latitudes));
        bigDataBodyAttributes.put("addressGeolocationLon", TextUtils.join(",", longitudes));

        List<LocationStreet> locationStreets = getLocationStreets();

        boolean isOnlyNeighborhoods = isOnlyNeighborhoods(locationStreets);

        //We get North East and South West only if it is a regular request (not a map one) and if we don't have the location id.
        if (mIsMapRequest || locationStreets.size() == 0) {

            if (!mIsMapRequest && mSearchLocations != null && mSearchLocations.size() > 0) {
                SearchLocation searchLocation = mSearchLocations.get(0);
                double neLat = searchLocation.getNortheastLatitude();
                double neLon = searchLocation.getNortheastLongitude();
                // Both stored northeast coordinates being exactly zero means no viewport was
                // saved, so the bounds come from the center and radius via toBounds.
                if ((neLat == 0) && (neLon == 0)) { // No viewport stored, derive it from the center and radius
                    double latitude = searchLocation.getLatitude();
                    double longitude = searchLocation.getLongitude();
                    int radius = searchLocation.getRadius();

                    LatLngBounds bounds = toBounds(new LatLng(latitude, longitude), radius);
                    mNorthEast = bounds.northeast;
                    mSouthWest = bounds.southwest;
                } else {
                    double swLat = searchLocation.getSouthwestLatitude();
                    double swLon = searchLocation.getSouthwestLongitude();

                    mNorthEast = new LatLng(neLat, neLon);
                    mSouthWest = new LatLng(swLat, swLon);
                }
            }

            // For a map request the corners come only from the setters; if either is missing, no
            // location clause is added. Locale.US keeps the decimal point a period. Each corner is
            // written longitude first.
            if (mNorthEast != null && mSouthWest != null) {
                mFilterQuery.add(String.format(Locale.US, "address.geoLocation.location VIEWPORT [[%f,%f], [%f, %f]]", mNorthEast.longitude, mNorthEast.latitude, mSouthWest.longitude, mSouthWest.latitude));
            }

        } else if (isOnlyNeighborhoods) {
            ArrayList<String> locationIdsList = getLocationIdsList(locationStreets);

            GsonBuilder gsonBuilder = new GsonBuilder();
            // Without this, Gson would write ">" inside the location ids as a unicode escape.
            gsonBuilder.disableHtmlEscaping();
            Gson gson = gsonBuilder.create();

            String locationIdQuery = gson.toJson(locationIdsList);
            mFilterQuery.add("address.locationId IN " + locationIdQuery);

        } else {
            String locationQuery = getLocationQuery(locationStreets);
            mFilterQuery.add("(" + locationQuery + ")");
        }

        boolean isDevelopmentUnit = filter.isDevelopmentUnit();
        List<String> unitTypes = new ArrayList<>();

        // Discount-only mode adds the promotion clause instead of a listingType clause, which
        // leaves filterListingType empty. Any sort other than -1 and 1008 adds the listing type
        // plus "parentId EQ null". Those two sorts add only the listing type.
        if (mDiscountOnly) {
            mFilterQuery.add("promotions.promotionStatus EQ 'ACTIVE'");
        } else if (-1 != currentSortSelected && 1008 != currentSortSelected) {
            if (isDevelopmentUnit) {
                unitTypes.add(ListingType.DEVELOPMENT.name());
                mFilterQuery.add("listingType EQ '" + ListingType.DEVELOPMENT.name() + "'");
            } else {
                unitTypes.add(ListingType.USED.name());
                mFilterQuery.add("listingType EQ '" + ListingType.USED.name() + "'");
            }

            mFilterQuery.add("parentId EQ null");
        } else {
            ListingType listingType = isDevelopmentUnit ? ListingType.DEVELOPMENT : ListingType.USED;
            unitTypes.add(listingType.name());
            mFilterQuery.add("listingType EQ '" + listingType.name() + "'");
        }

        if (isDevelopmentUnit) {
            String projectUsage = filter.getProjectUsage();
            if (projectUsage != null && !projectUsage.equals("")) {
                // valueOf throws IllegalArgumentException if the saved usage is not a UnityType
                // constant name.
                UnityType usage = UnityType.valueOf( projectUsage );
                mFilterQuery.add( String.format( "unitTypes EQ '%s'", usage.name() ) );
                unitTypes.add( usage.name() );
            }

            String constructionStatus = filter.getProjectBuildingStatus();
            if (constructionStatus != null && !constructionStatus.equals("")) {
                mFilterQuery.add( String.format( "constructionStatus EQ '%s'", constructionStatus ) );
                bigDataBodyAttributes.put("filterConstructionStatus", constructionStatus);
            }
        } else {
            List<String> unitTypeIds = filter.getUnityTypeIds();
            if (unitTypeIds.size() > 0) {
                // Uses the injected Gson, which may escape characters differently from the local
                // builder used for location ids.
                mFilterQuery.add("unitTypes IN " + gsonLazy.getValue().toJson(unitTypeIds));
                bigDataBodyAttributes.put("filterUnitType", TextUtils.join(",", unitTypeIds));
            }
        }

        bigDataBodyAttributes.put("filterListingType", TextUtils.join(",", unitTypes));

        //usableAreas (Metragem)
        int initialArea = filter.getInitialArea();
        int finalArea = filter.getFinalArea();

        // Zero or negative means unset. Both bounds give one RG clause; a single bound gives GTE
        // or LTE. Example: 50 and 120 give "usableAreas RG [50,120]".
        if (initialArea > 0 && finalArea > 0) {
            mFilterQuery.add(range("usableAreas", initialArea, finalArea));
            bigDataBodyAttributes.put("filterUsableAreasMin", initialArea + "");
            bigDataBodyAttributes.put("filterUsableAreasMax", finalArea + "");
        } else {
            if (initialArea > 0) {
                mFilterQuery.add(gte("usableAreas", initialArea));
                bigDataBodyAttributes.put("filterUsableAreasMin", initialArea + "");
            }

            if (finalArea > 0) {
                mFilterQuery.add(lte("usableAreas", finalArea));
                bigDataBodyAttributes.put("filterUsableAreasMax", finalArea + "");
            }
        }

        String filterPricingInfoPrice = "filterPricingInfoPrice";
        String propertyName = "pricingInfos.price";

        // Rent searches with full rent price filter on the total rental price and switch the
        // analytics key to match.
        if ("RENTA".equals(filter.getBusinessId()) && filter.isUsingFullRentPrice()) {
            filterPricingInfoPrice = "filterPricingInfoRentalTotalPrice";
            propertyName = "pricingInfos.rentalTotalPrice";
        }

        String initialPrice = filter.getInitialPrice();
        String finalPrice = filter.getFinalPrice();

        //price (Preço de venda) / rentalTotalPrice (Preço de aluguel)
        if (!TextUtils.isEmpty(initialPrice) && !TextUtils.isEmpty(finalPrice)) {
            mFilterQuery.add(range(propertyName, initialPrice, finalPrice));
            bigDataBodyAttributes.put(String.format("%sMin", filterPricingInfoPrice), initialPrice);
            bigDataBodyAttributes.put(String.format("%sMax", filterPricingInfoPrice), finalPrice);
        } else {
            if (!TextUtils.isEmpty(initialPrice)) {
                mFilterQuery.add(gte(propertyName, initialPrice));
                bigDataBodyAttributes.put(String.format("%sMin", filterPricingInfoPrice), initialPrice);
            }

            if (!TextUtils.isEmpty(finalPrice)) {
                mFilterQuery.add(lte(propertyName, finalPrice));
                bigDataBodyAttributes.put(String.format("%sMax", filterPricingInfoPrice), finalPrice);
            }
        }

        if (!isDevelopmentUnit) {

            //Garages
            int garages = filter.getGarages();

            // Garages count from 1, but bedrooms and bathrooms add a clause only from 2 upward; a
            // value of 1 adds nothing.
            if (garages > 0) {
                mFilterQuery.add(gte("parkingSpaces", garages));
                bigDataBodyAttributes.put("filterParkingSpaces", garages + "");
            }

            //Rooms
            int rooms = filter.getRooms();

            if (rooms > 1) {
                mFilterQuery.add(gte("bedrooms", rooms));
                bigDataBodyAttributes.put("filterBedrooms", rooms + "");
            }

            //Bathrooms
            int bathrooms = filter.getBathrooms();

            if (bathrooms > 1) {
                mFilterQuery.add(gte("bathrooms", bathrooms));
                bigDataBodyAttributes.put("filterBathrooms", bathrooms + "");
            }
        }

        // The page is zero-based: page 2 with 20 results per page gives from 40.
        result.put("from", String.valueOf(mPage * mMaxResults));

        result.put("size", String.valueOf(mMaxResults));

        if (!isDevelopmentUnit) {
            // Only the first mapped business type is used, and only non-development searches get
            // the businessType clause.
            List<BusinessType> businessTypes = BusinessType.getBusinessTypeFromLegacy(filter.getBusinessId());

            StringBuilder query = new StringBuilder();
            if (businessTypes.size() > 0) {
                String businessType = businessTypes.get(0).name();

                query.append("pricingInfos").append(".businessType EQ ");
                query.append(String.format("'%s'", businessType));
                mFilterQuery.add(query.toString());
                bigDataBodyAttributes.put("filterPricingInfoBusinessType", businessType);
            }

        }

        // Resolved again, with an empty-id check, to choose the property type and the sort
        // parameters below.
        BusinessType businessType = null;
        String businessId = filter.getBusinessId();
        if (!TextUtils.isEmpty(businessId)) {
            List<BusinessType> businessTypes = BusinessType.getBusinessTypeFromLegacy(businessId);

            if (businessTypes != null && businessTypes.size() > 0) {
                businessType = businessTypes.get(0);
            }
        }

        // Non-development sales also ask for 5 developments and restrict results to UNIT;
        // development searches restrict to CONDOMINIUM.
        if (BusinessType.SALE.equals(businessType) && !isDevelopmentUnit) {
            result.put("developmentsSize", "5");
            mFilterQuery.add("propertyType EQ 'UNIT'");
            bigDataBodyAttributes.put("filterPropertyType", "UNIT");
        } else if (isDevelopmentUnit) {
            mFilterQuery.add("propertyType EQ 'CONDOMINIUM'");
            bigDataBodyAttributes.put("filterPropertyType", "CONDOMINIUM");
        }

        SystemLog.showLog(getClass().getSimpleName(), "---> Start Property Request");

        String includeFields;

        // Uses the same sort test as the listing-type step: only sorts -1 and 1008 request
        // developments.
        if (-1 != currentSortSelected && 1008 != currentSortSelected)        {
            includeFields = String.format("%s,%s,%s", "search", "expansion", "nearby");
        } else {
            includeFields = String.format("%s,%s,%s,%s", "search", "developments", "expansion", "nearby");
        }

        result.put("includeFields", includeFields);

        // Must run before the join below, or the amenities clause would be left out of "filter".
        setupCharacteristicsFilter( filter, result );

        StringBuilder sbFilterQuery = new StringBuilder();

        for (String query :
                mFilterQuery) {

            if (sbFilterQuery.length() > 0) {
                sbFilterQuery.append(" AND ");
            }

            sbFilterQuery.append(query);
        }

        result.put("filter", sbFilterQuery.toString());

        // The sort is computed even for map requests, but only non-map requests put it in the
        // result.
        String sort = systemPreferencesLazy.getValue().getSortParamsV2(businessType, initialPrice, finalPrice);

        if (!mIsMapRequest) {

            if (!TextUtils.isEmpty(sort)) {
                result.put("sort", sort);
            }

            // These keys all begin with "address" or "filter" followed by more text, so they do
            // not overwrite from, size, includeFields, filter or sort.
            result.putAll(bigDataBodyAttributes);
        }

        return result;
    }

    public FilterBuilder setIsMapRequest(boolean isMapRequest) {
        mIsMapRequest = isMapRequest;
        return this;
    }

    public FilterBuilder setMaxResults(int maxResults) {
        mMaxResults = maxResults;
        return this;
    }

    public FilterBuilder setNorthEast(LatLng northEast) {
        mNorthEast = northEast;
        return this;
    }

    public FilterBuilder setPage(int page) {
        this.mPage = page;
        return this;
    }

    public FilterBuilder setSouthWest(LatLng southWest) {
        mSouthWest = southWest;
        return this;
    }
}
