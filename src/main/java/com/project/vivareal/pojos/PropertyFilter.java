/*
 * Holds the criteria of one property search as mutable state and turns them into a FilterParams
 * request in toFilterParams. The criteria are business type, price and area bounds, room, bathroom
 * and garage counts, amenities, unit type ids and filter rules. The static label arrays map stored
 * values to picker positions and back: getAreaPosition and getPricePosition find an index, and
 * getFormattedArea and getFormattedPrice return the label at that index. Every price lookup picks
 * the sale or rent array from businessId, so setBusinessId must run before them. Characteristic
 * models are loaded lazily and cached on the first request.
 */
package com.project.vivareal.pojos;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.jalderex.core.domain.entity.Viewport;
import com.jalderex.core.domain.entity.filters.FilterParams;
import com.jalderex.core.domain.entity.filters.FilterRule;
import com.jalderex.core.domain.entity.listing.Point;
import com.project.vivareal.core.common.FilterBuilder;
import com.project.vivareal.core.enums.ListingType;
import com.project.vivareal.core.npv.ListingPropertyMapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PropertyFilter implements Serializable
{
    /**
     * Label for an open bound; each label array starts and ends with it, and lookups that find no
     * match fall back to index 0, which holds it.
     */
    public static final String LABEL_ANY = "Qualquer";
    public static final String SQUARE_METERS  = " m\u00B2";
    /**
     * Between the two LABEL_ANY ends every entry is a number followed by SQUARE_METERS, which
     * getAreaPosition strips before parsing.
     */
    public static final String[] ARRAY_AREA          = {LABEL_ANY, "30" + SQUARE_METERS, "40" + SQUARE_METERS, "50" + SQUARE_METERS, "60" + SQUARE_METERS, "70" + SQUARE_METERS, "80" + SQUARE_METERS, "90" + SQUARE_METERS, "100" + SQUARE_METERS, "110" + SQUARE_METERS, "120" + SQUARE_METERS, "150" + SQUARE_METERS, "240" + SQUARE_METERS, "360" + SQUARE_METERS, "480" + SQUARE_METERS, "600" + SQUARE_METERS, LABEL_ANY};

    /**
     * Prices use a dot as thousands separator; getPricePosition drops every non-digit, so "R$
     * 50.000" compares as "50000".
     */
    public static final String[] ARRAY_SELL_PRICES   = {LABEL_ANY, "R$ 50.000", "R$ 75.000", "R$ 100.000", "R$ 125.000", "R$ 150.000", "R$ 175.000", "R$ 200.000", "R$ 225.000", "R$ 250.000", "R$ 275.000", "R$ 300.000", "R$ 325.000", "R$ 350.000", "R$ 375.000", "R$ 400.000", "R$ 425.000", "R$ 450.000", "R$ 475.000", "R$ 500.000", "R$ 550.000", "R$ 600.000", "R$ 650.000", "R$ 700.000", "R$ 750.000", "R$ 800.000", "R$ 850.000", "R$ 900.000", "R$ 950.000", "R$ 1.000.000", "R$ 1.100.000", "R$ 1.200.000", "R$ 1.300.000", "R$ 1.400.000", "R$ 1.500.000", "R$ 1.600.000", "R$ 1.700.000", "R$ 1.800.000", "R$ 1.900.000", "R$ 2.000.000", "R$ 2.200.000", "R$ 2.400.000", "R$ 2.600.000", "R$ 2.800.000", "R$ 3.000.000", "R$ 3.200.000", "R$ 3.400.000", "R$ 3.600.000", "R$ 3.800.000", "R$ 4.000.000", LABEL_ANY};
    /**
     * Used for every businessId other than BUSINESS_VENTA, including BUSINESS_RENTA and
     * BUSINESS_VENTA_RENTA.
     */
    public static final String[] ARRAY_RENT_PRICES   =
        {LABEL_ANY, "R$ 500", "R$ 600", "R$ 700", "R$ 800", "R$ 900", "R$ 1.000", "R$ 1.100", "R$ 1.200", "R$ 1.300", "R$ 1.400", "R$ 1.500", "R$ 1.600", "R$ 1.700", "R$ 1.800", "R$ 1.900", "R$ 2.000", "R$ 2.100", "R$ 2.200", "R$ 2.300", "R$ 2.400", "R$ 2.500", "R$ 2.600", "R$ 2.700", "R$ 2.800", "R$ 2.900", "R$ 3.000", "R$ 3.100", "R$ 3.200", "R$ 3.300", "R$ 3.400", "R$ 3.500", "R$ 3.600", "R$ 3.700", "R$ 3.800", "R$ 3.900", "R$ 4.000", "R$ 4.100", "R$ 4.200", "R$ 4.300", "R$ 4.400", "R$ 4.500", "R$ 4.600", "R$ 4.700", "R$ 4.800", "R$ 4.900", "R$ 5.000",
            "R$ 5.250", "R$ 5.500", "R$ 5.750", "R$ 6.000", "R$ 6.250", "R$ 6.500", "R$ 6.750", "R$ 7.000", "R$ 7.250", "R$ 7.500", "R$ 7.750", "R$ 8.000", "R$ 8.250", "R$ 8.500", "R$ 8.750", "R$ 9.000", "R$ 9.250", "R$ 9.500", "R$ 9.750", "R$ 10.000",
            "R$ 11.000", "R$ 12.000", "R$ 13.000", "R$ 14.000", "R$ 15.000", "R$ 16.000", "R$ 17.000", "R$ 18.000", "R$ 19.000", "R$ 20.000",
            "R$ 22.500", "R$ 25.000", "R$ 27.500", "R$ 30.000", "R$ 32.500", "R$ 35.000", "R$ 37.500", "R$ 40.000", LABEL_ANY};
    /**
     * Compared with businessId by equals; only BUSINESS_VENTA selects the sale price array.
     */
    public static final String BUSINESS_VENTA = "VENTA";
    public static final String BUSINESS_RENTA = "RENTA";
    public static final String BUSINESS_VENTA_RENTA = "VENTA_RENTA";

    /**
     * Null until the first getCharacteristicsModels call or a setCharacteristicsModels call fills
     * it.
     */
    private ArrayList<CharacteristicsModel> mCharacteristicsModels;
    private String businessId;
    private String businessName;
    private String projectUsage;
    private String projectBuildingStatus;
    private String initialPrice;
    private String finalPrice;
    private int initialArea;
    private int finalArea;
    private int rooms;
    private int bathrooms;
    private int garages;
    /**
     * addAmenity keeps this free of duplicates, while setAmenities copies the given list as it is.
     */
    private ArrayList<String> amenities = new ArrayList<String>();
    private boolean autoSaveSearch = true;
    private String accountId = "";
    private boolean isDevelopmentUnit;
    /**
     * When true and the mapped business is not "SALE", the maximum price is sent as a rental total
     * maximum instead of a plain price maximum.
     */
    private boolean usingFullRentPrice = true;
    private boolean hasVideosOrVirtualTour = false;
    /**
     * May stay null; getUnityTypeIds hides that by returning an empty list.
     */
    private List<String> unityTypeIds;
    /**
     * Passed to the request only when it has been set.
     */
    private List<FilterRule> filterRules;

    public void addAmenity(String amenity)
    {
        // Matches by equals, so adding a value that is already present leaves the list unchanged.
        if (this.amenities.indexOf(amenity) < 0)
        {
            this.amenities.add(amenity);
        }
    }

    public String getAccountId()
    {
        return this.accountId;
    }

    public List<String> getAmenities()
    {
        return this.amenities;
    }

    /**
     * Returns the index of area in ARRAY_AREA, or 0 (LABEL_ANY) when no entry matches. For
     * example, 50 matches "50 m²" at index 3, while 45 or 0 match nothing and give 0.
     */
    public int getAreaPosition(int area)
    {
        int pos = 0;
        // Starting at 1 and stopping before the last entry skips both LABEL_ANY labels, which
        // would not parse as integers.
        for (int index = 1; index < PropertyFilter.ARRAY_AREA.length - 1; ++index)
        {
            int value = Integer.parseInt(PropertyFilter.ARRAY_AREA[index].replace(" m\u00B2", ""));

            if (value == area)
                pos = index;
        }

        return pos;
    }

    public int getBathrooms()
    {
        return this.bathrooms;
    }

    public String getBusinessId()
    {
        return this.businessId;
    }

    public String getBusinessName()
    {
        return this.businessName;
    }

    /**
     * Loads the list once and then returns the same cached instance. A null context caches an
     * empty list, so later calls return that empty list even when they pass a context.
     */
    public ArrayList<CharacteristicsModel> getCharacteristicsModels(Context context)
    {
        if (mCharacteristicsModels == null)
        {
            if (context != null)
            {
                mCharacteristicsModels = CharacteristicsList.list(context);
            } else
            {
                mCharacteristicsModels = new ArrayList<>();
            }
        }

        return mCharacteristicsModels;
    }

    public int getFinalArea()
    {
        return this.finalArea;
    }

    public String getFinalPrice()
    {
        return this.finalPrice;
    }

    /**
     * Unknown areas map to index 0 and so format as LABEL_ANY.
     */
    public String getFormattedArea(int area)
    {
        int index = this.getAreaPosition(area);
        return ARRAY_AREA[index];
    }

    /**
     * Reads businessId, so it must not be null. Example: with BUSINESS_VENTA, "100000" finds "R$
     * 100.000" at index 3 and returns that label.
     */
    public String getFormattedPrice(String price)
    {

        String[] arrayPrices = this.businessId.equals(BUSINESS_VENTA) ? ARRAY_SELL_PRICES : ARRAY_RENT_PRICES;

        int index = this.getPricePosition(price);
        return arrayPrices[index];

    }

    public int getGarages()
    {
        return this.garages;
    }

    public int getInitialArea()
    {
        return this.initialArea;
    }

    public String getInitialPrice()
    {
        return this.initialPrice;
    }

    /**
     * Returns the index of the label whose digits equal price, or 0 when none does. With
     * BUSINESS_VENTA, "100000" gives 3; with any other business, "1000" matches "R$ 1.000" at
     * index 6. An empty price matches LABEL_ANY at index 0, whose label has no digits.
     */
    public int getPricePosition(String price)
    {
        String[] arrayPrices = ARRAY_RENT_PRICES;

        if (this.businessId.equals(BUSINESS_VENTA))
        {
            arrayPrices = ARRAY_SELL_PRICES;
        }

        int pos = 0;
        for (int index = 0; index < arrayPrices.length; ++index)
        {
            String arrayPrice = arrayPrices[index];
            // Keeps only the part before a comma so decimal digits would not join the integer
            // digits; no current label has a comma.
            if (arrayPrice.contains(","))
                arrayPrice = arrayPrice.split(",")[0];

            // Removes "R$", spaces and dots, leaving only the digits to compare with price.
            String s = arrayPrice.replaceAll("\\D", "");

            if (s.equals(price))
            {
                pos = index;
                // Pushes the loop index past the end to stop at the first match, so the leading
                // LABEL_ANY, not the trailing one, answers an empty price.
                index = arrayPrices.length;
            }
        }

        return pos;
    }

    public String getProjectUsage()
    {
        return this.projectUsage;
    }

    public String getProjectBuildingStatus()
    {
        return this.projectBuildingStatus;
    }

    public int getRooms()
    {
        return this.rooms;
    }

    public boolean hasVideosOrVirtualTour()
    {
        return this.hasVideosOrVirtualTour;
    }

    public boolean isAutoSaveSearch()
    {
        return this.autoSaveSearch;
    }

    /**
     * True only for the baseline: no area bounds, one room and one bathroom, no garages, no unit
     * types, and a business name and both prices equal to "". A null name or price makes it false,
     * since "".equals(null) is false.
     */
    public boolean isDefaultFilter()
    {
        return (this.getInitialArea() == 0) && (this.getFinalArea() == 0) &&
                (this.getRooms() == 1) && (this.getBathrooms() == 1) &&
            (this.getGarages() == 0) && ("".equals(this.getBusinessName())) &&
                getUnityTypeIds().size() == 0 &&
            ("".equals(this.getInitialPrice())) && ("".equals(this.getFinalPrice()));
    }

    public boolean isDevelopmentUnit()
    {
        return this.isDevelopmentUnit;
    }

    public boolean isUsingFullRentPrice()
    {
        return this.usingFullRentPrice;
    }

    /**
     * Removes the first equal entry; an amenity that is not in the list is ignored.
     */
    public void removeAmenity(String amenity)
    {
        this.amenities.remove(amenity);
    }

    public void setAccountId(String accountId)
    {
        this.accountId = accountId;
    }

    public void setAmenities(List<String> amenities)
    {
        // Clearing and refilling the list this filter owns means later changes to the caller's
        // list do not reach the filter, and getAmenities keeps returning the same instance.
        this.amenities.clear();
        this.amenities.addAll(amenities);
    }

    public void setAutoSaveSearch(boolean autoSaveSearch)
    {
        this.autoSaveSearch = autoSaveSearch;
    }

    public void setBathrooms(int bathrooms)
    {
        this.bathrooms = bathrooms;
    }

    public void setBusinessId(String businessId)
    {
        this.businessId = businessId;
    }

    public void setBusinessName(String businessName)
    {
        this.businessName = businessName;
    }

    public void setCharacteristicsModels(ArrayList<CharacteristicsModel> characteristicsModels)
    {
        mCharacteristicsModels = characteristicsModels;
    }

    public void setDevelopmentUnit(boolean developmentUnit)
    {
        isDevelopmentUnit = developmentUnit;
    }

    public void setFinalArea(int finalArea)
    {
        this.finalArea = finalArea;
    }

    public void setFinalPrice(String finalPrice)
    {
        this.finalPrice = finalPrice;
    }

    public void setGarages(int garages)
    {
        this.garages = garages;
    }

    public void setHasVideosOrVirtualTour(boolean hasVideosOrVirtualTour)
    {
        this.hasVideosOrVirtualTour = hasVideosOrVirtualTour;
    }

    public void setInitialArea(int initialArea)
    {
        this.initialArea = initialArea;
    }

    public void setInitialPrice(String initialPrice)
    {
        this.initialPrice = initialPrice;
    }

    public void setProjectUsage(String projectUsage)
    {
        this.projectUsage = projectUsage;
    }

    public void setProjectBuildingStatus(String projectBuildingStatus)
    {
        this.projectBuildingStatus = projectBuildingStatus;
    }

    public void setRooms(int rooms)
    {
        this.rooms = rooms;
    }

    public void setUsingFullRentPrice(boolean usingFullRentPrice)
    {
        this.usingFullRentPrice = usingFullRentPrice;
    }

    public void setUnityTypeIds(List<String> unityTypeIds)
    {
        this.unityTypeIds = unityTypeIds;
    }

    public List<String> getUnityTypeIds()
    {
        if (unityTypeIds == null)
        {
            // A new list on each call, so items added to it are not stored in the filter.
            return new ArrayList<>();
        }

        return unityTypeIds;
    }

    public static String getBusinessVenta()
    {
        return BUSINESS_VENTA;
    }

    public static String getBusinessRenta()
    {
        return BUSINESS_RENTA;
    }

    public static String getBusinessVentaRenta()
    {
        return BUSINESS_VENTA_RENTA;
    }

    /**
     * Matches the exact label text and returns the first hit, so LABEL_ANY gives 0 and an unknown
     * label also gives 0.
     */
    public static int findAreaPosition(String value)
    {
        for (int i = 0; i < ARRAY_AREA.length; i++)
        {
            if (ARRAY_AREA[i].contentEquals(value))
                return i;
        }
        return 0;
    }

    /**
     * Builds the search request from the current fields plus paging, category page, sort code, map
     * viewport corners and addresses.
     */
    @Deprecated
    public FilterParams toFilterParams(final int page, final int size,
                                       final String categoryPage, final int orderByValue,
                                       final LatLng topLeft, final LatLng bottomRight,
                                       final List<com.jalderex.core.domain.entity.listing.Address> addresses)
    {
        // The stored businessId is translated into the listing business key, which is used both to
        // create the builder and in withBusiness.
        final String listingBusinessType = ListingPropertyMapper.INSTANCE.findBusinessTypeKey(businessId);
        final FilterParams.Builder filterParamsBuilder = new FilterParams.Builder(listingBusinessType);

        // The offset is page times size, so page 2 with size 20 starts at result 40.
        filterParamsBuilder.withBathrooms(bathrooms)
            .withBedrooms(rooms)
            .withParkingSpaces(garages)
            .withListingType(isDevelopmentUnit ? ListingType.DEVELOPMENT.name() : ListingType.USED.name())
            .withAmenities(amenities)
            .withIncludeFields(FilterBuilder.INCLUDE_FIELDS)
            .withSuperPremiumSize(FilterBuilder.DEFAULT_SUPERPREMIUM_SIZE)
            .withSize(size)
            .withBusiness(listingBusinessType)
            .withCategoryPage(categoryPage)
            .withUsableAreasMin(initialArea)
            .withUsableAreasMax(finalArea)
            .withFrom(page * size)
            .withPage(page)
            .withVideosOrVirtualTour(hasVideosOrVirtualTour)
            .withCityWiseStreet();

        if (filterRules != null)
        {
            filterParamsBuilder.withFilterRules(filterRules);
        }

        // 1002: price ascending, 1003: price descending, 1008: most recent
        switch (orderByValue)
        {
            case 1002:
                filterParamsBuilder.orderBy(FilterParams.OrderType.PRICE, FilterParams.OrderMethod.ASC);
                break;
            case 1003:
                filterParamsBuilder.orderBy(FilterParams.OrderType.PRICE, FilterParams.OrderMethod.DESC);
                break;
            case 1008:
                filterParamsBuilder.orderBy(FilterParams.OrderType.UPDATE_DATE, FilterParams.OrderMethod.DESC);
                break;
            // Any other sort code, including 0, falls back to relevance in ascending order.
            default:
                filterParamsBuilder.orderBy(FilterParams.OrderType.RELEVANCE, FilterParams.OrderMethod.ASC);
                break;
        }

        // A viewport needs both corners and takes precedence: addresses are sent only when no full
        // viewport is given.
        if (topLeft != null && bottomRight != null) {
            filterParamsBuilder.withViewport(new Viewport(
                new Point(topLeft.latitude, topLeft.longitude, ""),
                new Point(bottomRight.latitude, bottomRight.longitude, "")
            ));
        }
        else if (addresses != null && !addresses.isEmpty()) {
            filterParamsBuilder.withAddresses(addresses);
        }

        // Integer.parseInt rejects null, "" and formatted labels with NumberFormatException, so an
        // unset or non-numeric initialPrice leaves the request without a minimum.
        try
        {
            filterParamsBuilder.withPriceMin(Integer.parseInt(initialPrice));
        }
        catch(NumberFormatException e) {}

        try
        {
            // Same rule for the maximum: a finalPrice that does not parse sends no maximum of
            // either kind.
            if (usingFullRentPrice && !listingBusinessType.equals("SALE")) {
                filterParamsBuilder.withRentalTotalPriceMax(Integer.parseInt(finalPrice));
            } else {
                filterParamsBuilder.withPriceMax(Integer.parseInt(finalPrice));
            }
        }
        catch(NumberFormatException e) {}

        return filterParamsBuilder.build();
    }

    /**
     * Passing null stops filter rules from being sent.
     */
    public void setFilterRules(List<FilterRule> filterRules) {
        this.filterRules = filterRules;
    }
}
