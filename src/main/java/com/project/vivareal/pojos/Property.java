/*
 * Holds one listing's fields and derives the text the screens show from them. It chooses the price
 * to show from the business type and the sale filter, with a fallback text when there is no price.
 * It gives rooms, area, bathrooms and garages as single numbers for a unit or as ranges for a
 * development, builds addresses that respect showAddress, and builds titles. The object, with its
 * nested similar listings, goes through a Parcel, and writeToParcel and the Parcel constructor
 * must keep the same fields in the same order with the same types.
 */
package com.project.vivareal.pojos;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.project.vivareal.R;
import com.project.vivareal.core.common.FormatMoneyUtil;
import com.project.vivareal.core.enums.ListingStatus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A listing as the screens use it, filled from the listings API (see ListingPropertyMapper and
 * ListingPropertyDeserializer) or from the legacy JSON by plain Gson (PropertyDeserializer). Two
 * properties are equal when they have the same propertyId.
 */
public class Property implements Parcelable {

    /**
     * The businessId values that the price and business checks compare against. Any other value,
     * null included, falls back to the rules that look at the prices.
     */
    private static final String BUSINESS_SALE = "VENTA";
    private static final String BUSINESS_RENT = "RENTA";
    private static final String BUSINESS_SALE_RENT = "VENTA_RENTA";
    /**
     * The fixed fallback used only by getPriceValue; getPriceText takes its fallback from string
     * resources instead.
     */
    private static final String NO_PRICE = "Sob consulta";

    /**
     * The only identity used by equals and hashCode; while it is null, an instance equals only
     * itself.
     */
    private String propertyId;
    private int legacyId;
    private String externalId;
    private String title;
    private String legend;
    private String description;
    private String listingType;
    private String publicationType;
    /**
     * When true, the text getters switch from single values to the From/To ranges, and
     * getPriceText uses priceFrom instead of the sale and rent prices.
     */
    private boolean developmentUnit;
    private String propertyTypeId;
    private String propertyTypeName;
    private String constructionStatus;
    private String projectName;
    private String projectUrlLogo;
    private String siteUrl;
    private String seoName;
    private String leadId;
    /**
     * Decides which price counts when both are set; a value matching none of the constants leaves
     * the choice to which prices are positive.
     */
    private String businessId;
    /**
     * A value of 0 or less means there is no price of that kind, in every price check of this
     * class.
     */
    private double salePrice;
    private double rentPrice;
    private String rentPeriod;
    /**
     * The starting price of a development; getPriceText shows it only when priceVisible is also
     * true.
     */
    private double priceFrom;
    private double priceTo;
    private boolean priceVisible;
    /**
     * Kept as text; getIptuInteger and getCondominiumPriceInteger turn them into whole numbers.
     */
    private String iptu;
    private String condominiumPrice;
    /**
     * A double for the area of a unit, while the ranges are ints; getAreaText truncates it.
     */
    private double area;
    /**
     * The text getters read the From/To pairs only for developments, but the has checks count them
     * for any listing.
     */
    private int areaFrom;
    private int areaTo;
    private int rooms;
    private int roomsFrom;
    private int roomsTo;
    private int bathrooms;
    private int bathroomsFrom;
    private int bathroomsUpTo;
    private int garages;
    private int parkingSpotsFrom;
    private int parkingSpotsTo;
    private String locationId;
    private String countryName;
    private String stateName;
    private String cityName;
    private String zoneName;
    private String neighborhoodName;
    private String street;
    private String streetNumber;
    private double latitude;
    private double longitude;
    private String precisionOfLocation;
    /**
     * When false, getAddress gives "" and the address texts fall back to the neighborhood and
     * city.
     */
    private boolean showAddress;
    private String video;
    private String virtualTour;
    private String account;
    private String accountLegacy;
    private String accountLicenseNumber;
    private String accountName;
    private String accountLogo;
    private String contactName;
    private String contactPhoneNumber;
    private String contactCellPhoneNumber;
    private String whatsappNumber;
    private String email;
    private boolean saved;
    private long savedDate;
    private boolean contacted;
    private long contactDate;
    private boolean feedbackGiven;
    /**
     * packId and seoName have no setters; within this class, only the Parcel constructor assigns
     * them.
     */
    private String packId;
    private boolean favoritePack;
    private String resourceId2;
    /**
     * Starts as ACTIVE for objects made with new Property(). A parcel can bring back null, which
     * isDeleted treats as not deleted.
     */
    private ListingStatus listingStatus = ListingStatus.ACTIVE;
    private PropertyMetadata metadata;
    private List<Campaign> campaigns;
    private Calendar updatedAt;
    private Promotion promotion;
    private List<String> additionalFeatures;
    private List<DevelopmentUnitGroup> developmentUnitGroupList;
    /**
     * Null means there are no images, and getNumImages then gives 0.
     */
    private String[] images;
    /**
     * Written as a HashMap copy, because writeSerializable needs a Serializable object and Map is
     * an interface.
     */
    private Map<String, Boolean> accountConfig;
    /**
     * Each similar listing is a full Property, written together with its own similar listings.
     */
    private List<Property> similarListings;
    /**
     * Sets nothing, so every field starts at its default apart from listingStatus; the setters
     * fill the rest.
     */
    public Property() { }

    /**
     * For a listing sold and rented, the sale price when the sale filter is on and the rent price
     * otherwise. For other listings the price they have: the rent price for rentals, else the sale
     * price.
     */
    public double getDoublePriceValue(boolean isVENTAFiltered) {
        // Example: VENTA_RENTA with a sale price of 500000 and a rent of 2500 gives 500000 with
        // the sale filter on and 2500 with it off.
        if (BUSINESS_SALE_RENT.equals(businessId)) {
            return isVENTAFiltered ? salePrice : rentPrice;
        }
        // Apart from VENTA_RENTA, a listing with no sale price but a positive rent is priced by
        // its rent whatever its businessId: VENTA with sale 0 and rent 1800 gives 1800.
        if (BUSINESS_RENT.equals(businessId) || (salePrice <= 0 && rentPrice > 0)) {
            return rentPrice;
        }
        // Can be 0 when neither price is set; the callers treat 0 or less as no price.
        return salePrice;
    }

    /**
     * The price of getDoublePriceValue in reais; 0 gives "Sob consulta".
     */
    public String getPriceValue(boolean isVENTAFiltered) {
        // Any price of 0 or below, negatives included, gives NO_PRICE; FormatMoneyUtil is called
        // only for positive prices.
        double price = getDoublePriceValue(isVENTAFiltered);
        return price > 0 ? FormatMoneyUtil.formatMoney(price) : NO_PRICE;
    }

    /**
     * A development shows its starting price, or "Sob consulta" when its price is hidden.
     */
    public String getPriceText(Context context, boolean isVENTAFiltered) {
        // A development ignores the sale filter and the sale and rent prices. With priceVisible
        // true and priceFrom 350000 it shows that price; with priceFrom 0 or priceVisible false it
        // shows the no-price text.
        if (developmentUnit) {
            return priceVisible && priceFrom > 0 ? FormatMoneyUtil.formatMoney(priceFrom) : context.getString(R.string.pdp_label_no_price);
        }
        // Other listings use the same price choice as getPriceValue, but their no-price text comes
        // from resources.
        double price = getDoublePriceValue(isVENTAFiltered);
        return price > 0 ? FormatMoneyUtil.formatMoney(price) : context.getString(R.string.pdp_label_no_price);
    }

    /**
     * True when businessId says rent or when the rent price is positive, so a VENTA listing with a
     * rent of 1500 is both rent and sale.
     */
    public boolean isRent() {
        return BUSINESS_RENT.equals(businessId) || BUSINESS_SALE_RENT.equals(businessId) || rentPrice > 0;
    }

    /**
     * Mirrors isRent: a listing with both prices positive counts as sale and rent at once,
     * whatever its businessId.
     */
    public boolean isSale() {
        return BUSINESS_SALE.equals(businessId) || BUSINESS_SALE_RENT.equals(businessId) || salePrice > 0;
    }

    /**
     * The rent period is shown when the price shown is the rent.
     */
    public boolean isRentPeriodVisible(boolean isVENTAFiltered) {
        // Follows the price choice of getDoublePriceValue. With the sale filter off, a VENTA_RENTA
        // listing shows its rent, so a non-empty rentPeriod is shown next to it.
        return !TextUtils.isEmpty(rentPeriod) && rentPrice > 0 && getDoublePriceValue(isVENTAFiltered) == rentPrice;
    }

    /**
     * Gives 0 when the text is missing or cannot be read; see toInteger.
     */
    public int getIptuInteger() {
        return toInteger(iptu);
    }

    public int getCondominiumPriceInteger() {
        return toInteger(condominiumPrice);
    }

    /**
     * Parses through double, so decimal text keeps its whole part: "1250.90" gives 1250. Null,
     * empty or unreadable text gives 0. Double.parseDouble ignores surrounding spaces, and the
     * cast clamps values beyond the int range to Integer.MAX_VALUE or MIN_VALUE.
     */
    private static int toInteger(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return (int) Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Any of the three values counts, for units and developments alike; the same holds for the
     * three checks below.
     */
    public boolean hasArea() {
        return area > 0 || areaFrom > 0 || areaTo > 0;
    }

    public boolean hasRooms() {
        return rooms > 0 || roomsFrom > 0 || roomsTo > 0;
    }

    public boolean hasBathrooms() {
        return bathrooms > 0 || bathroomsFrom > 0 || bathroomsUpTo > 0;
    }

    public boolean hasGarages() {
        return garages > 0 || parkingSpotsFrom > 0 || parkingSpotsTo > 0;
    }

    /**
     * "80" for a unit; "50 - 80" (or "50" when both ends meet) for a development.
     */
    public String getAreaText() {
        // The cast truncates: an area of 80.7 gives "80".
        return developmentUnit ? range(areaFrom, areaTo) : String.valueOf((int) area);
    }

    public String getRoomsText() {
        return developmentUnit ? range(roomsFrom, roomsTo) : String.valueOf(rooms);
    }

    public String getBathroomsText() {
        return developmentUnit ? range(bathroomsFrom, bathroomsUpTo) : String.valueOf(bathrooms);
    }

    public String getGaragesText() {
        return developmentUnit ? range(parkingSpotsFrom, parkingSpotsTo) : String.valueOf(garages);
    }

    /**
     * Examples: (50, 80) gives "50 - 80"; (0, 80), (80, 0) and (80, 80) give "80"; (0, 0) gives
     * "0". The two ends are joined in the order given, without sorting.
     */
    private static String range(int from, int to) {
        if (from <= 0 || to <= 0 || from == to) {
            return String.valueOf(Math.max(from, to));
        }
        return from + " - " + to;
    }

    /**
     * "Rua X, 10" when the address may be shown, else "".
     */
    public String getAddress() {
        // The address shows only when showAddress is true and there is a street; a street number
        // alone never shows.
        if (!showAddress || TextUtils.isEmpty(street)) {
            return "";
        }
        return TextUtils.isEmpty(streetNumber) ? street : street + ", " + streetNumber;
    }

    /**
     * "Rua X, 10 - Centro", or only the neighborhood and city when the address is hidden.
     */
    public String getAddressAndNeighborhood() {
        // An empty result from getAddress, whether the address is hidden or the street is missing,
        // hands the text over to getNeighborhoodAndCity.
        String address = getAddress();
        if (TextUtils.isEmpty(address)) {
            return getNeighborhoodAndCity();
        }
        // When the address shows, the city is not added; only the neighborhood follows it.
        return TextUtils.isEmpty(neighborhoodName) ? address : address + " - " + neighborhoodName;
    }

    /**
     * Never returns null: neighborhood "Centro" and city "Campinas" give "Centro, Campinas"; a
     * city alone gives the city; neither gives "".
     */
    public String getNeighborhoodAndCity() {
        if (TextUtils.isEmpty(neighborhoodName)) {
            return cityName == null ? "" : cityName;
        }
        return TextUtils.isEmpty(cityName) ? neighborhoodName : neighborhoodName + ", " + cityName;
    }

    /**
     * "Apartamento, 2 quartos, 80 m²": the type name first, then the rooms and the area when known.
     */
    public String getMainTitle(Context context) {
        // The parts are joined with ", ", so a missing part leaves no stray separator, and with no
        // parts the result is "".
        List<String> parts = new ArrayList<>();
        if (!TextUtils.isEmpty(propertyTypeName)) {
            parts.add(propertyTypeName);
        }
        if (hasRooms()) {
            // The count picks the plural form of R.plurals.rooms, and getRoomsText is passed as
            // its format argument. A development with rooms 2 to 3 therefore uses the form for 3
            // and passes "2 - 3".
            int count = developmentUnit ? roomsTo : rooms;
            parts.add(context.getResources().getQuantityString(R.plurals.rooms, count, getRoomsText()));
        }
        if (hasArea()) {
            // The area text is used as it is, so a development gives a range such as "50 - 80 m²".
            parts.add(getAreaText() + " m²");
        }
        return TextUtils.join(", ", parts);
    }

    /**
     * A development is called by its project name.
     */
    public String getDevelopmentMainTitle(Context context) {
        // Without a project name this falls back to getMainTitle. Otherwise the type name comes
        // before the project name, as in "Apartamento, Residencial Sol", or the project name
        // stands alone.
        if (TextUtils.isEmpty(projectName)) {
            return getMainTitle(context);
        }
        return TextUtils.isEmpty(propertyTypeName) ? projectName : propertyTypeName + ", " + projectName;
    }

    public int getNumImages() {
        return images == null ? 0 : images.length;
    }

    public boolean hasAccount() {
        return !TextUtils.isEmpty(account);
    }

    /**
     * A listing that is no longer active, such as a saved one the advertiser took down.
     */
    public boolean isDeleted() {
        // Only a status that is not null and not ACTIVE counts as deleted.
        return listingStatus != null && listingStatus != ListingStatus.ACTIVE;
    }

    /**
     * The advertiser's phone numbers that are known, the main one first.
     */
    public String[] getAvailablePhones() {
        // The WhatsApp number is not included; when neither number is set, an empty array comes
        // back.
        List<String> phones = new ArrayList<>();
        if (!TextUtils.isEmpty(contactPhoneNumber)) {
            phones.add(contactPhoneNumber);
        }
        if (!TextUtils.isEmpty(contactCellPhoneNumber)) {
            phones.add(contactCellPhoneNumber);
        }
        return phones.toArray(new String[0]);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass is never equal to a
        // plain Property.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // A null propertyId makes two distinct objects unequal, even when every other field
        // matches.
        return propertyId != null && propertyId.equals(((Property) o).propertyId);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal ids give equal hashes, and a null id hashes to 0.
        return propertyId == null ? 0 : propertyId.hashCode();
    }

    public String getPropertyId() {
        return propertyId;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }

    public int getLegacyId() {
        return legacyId;
    }

    public void setLegacyId(int legacyId) {
        this.legacyId = legacyId;
    }

    public String getExternalId() {
        return externalId;
    }

    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLegend() {
        return legend;
    }

    public void setLegend(String legend) {
        this.legend = legend;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getListingType() {
        return listingType;
    }

    public void setListingType(String listingType) {
        this.listingType = listingType;
    }

    public String getPublicationType() {
        return publicationType;
    }

    public void setPublicationType(String publicationType) {
        this.publicationType = publicationType;
    }

    public boolean isDevelopmentUnit() {
        return developmentUnit;
    }

    public void setDevelopmentUnit(boolean developmentUnit) {
        this.developmentUnit = developmentUnit;
    }

    public String getPropertyTypeId() {
        return propertyTypeId;
    }

    public void setPropertyTypeId(String propertyTypeId) {
        this.propertyTypeId = propertyTypeId;
    }

    public String getPropertyTypeName() {
        return propertyTypeName;
    }

    public void setPropertyTypeName(String propertyTypeName) {
        this.propertyTypeName = propertyTypeName;
    }

    public String getConstructionStatus() {
        return constructionStatus;
    }

    public void setConstructionStatus(String constructionStatus) {
        this.constructionStatus = constructionStatus;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getProjectUrlLogo() {
        return projectUrlLogo;
    }

    public void setProjectUrlLogo(String projectUrlLogo) {
        this.projectUrlLogo = projectUrlLogo;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public String getSeoName() {
        return seoName;
    }

    public String getLeadId() {
        return leadId;
    }

    public void setLeadId(String leadId) {
        this.leadId = leadId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public double getRentPrice() {
        return rentPrice;
    }

    public void setRentPrice(double rentPrice) {
        this.rentPrice = rentPrice;
    }

    public String getRentPeriod() {
        return rentPeriod;
    }

    public void setRentPeriod(String rentPeriod) {
        this.rentPeriod = rentPeriod;
    }

    public double getPriceFrom() {
        return priceFrom;
    }

    public void setPriceFrom(double priceFrom) {
        this.priceFrom = priceFrom;
    }

    public double getPriceTo() {
        return priceTo;
    }

    public void setPriceTo(double priceTo) {
        this.priceTo = priceTo;
    }

    public boolean isPriceVisible() {
        return priceVisible;
    }

    public void setPriceVisible(boolean priceVisible) {
        this.priceVisible = priceVisible;
    }

    public String getIptu() {
        return iptu;
    }

    public void setIptu(String iptu) {
        this.iptu = iptu;
    }

    public String getCondominiumPrice() {
        return condominiumPrice;
    }

    public void setCondominiumPrice(String condominiumPrice) {
        this.condominiumPrice = condominiumPrice;
    }

    public double getArea() {
        return area;
    }

    public void setArea(double area) {
        this.area = area;
    }

    public int getAreaFrom() {
        return areaFrom;
    }

    public void setAreaFrom(int areaFrom) {
        this.areaFrom = areaFrom;
    }

    public int getAreaTo() {
        return areaTo;
    }

    public void setAreaTo(int areaTo) {
        this.areaTo = areaTo;
    }

    public int getRooms() {
        return rooms;
    }

    public void setRooms(int rooms) {
        this.rooms = rooms;
    }

    public int getRoomsFrom() {
        return roomsFrom;
    }

    public void setRoomsFrom(int roomsFrom) {
        this.roomsFrom = roomsFrom;
    }

    public int getRoomsTo() {
        return roomsTo;
    }

    public void setRoomsTo(int roomsTo) {
        this.roomsTo = roomsTo;
    }

    public int getBathrooms() {
        return bathrooms;
    }

    public void setBathrooms(int bathrooms) {
        this.bathrooms = bathrooms;
    }

    public int getBathroomsFrom() {
        return bathroomsFrom;
    }

    public void setBathroomsFrom(int bathroomsFrom) {
        this.bathroomsFrom = bathroomsFrom;
    }

    public int getBathroomsUpTo() {
        return bathroomsUpTo;
    }

    public void setBathroomsUpTo(int bathroomsUpTo) {
        this.bathroomsUpTo = bathroomsUpTo;
    }

    public int getGarages() {
        return garages;
    }

    public void setGarages(int garages) {
        this.garages = garages;
    }

    public int getParkingSpotsFrom() {
        return parkingSpotsFrom;
    }

    public void setParkingSpotsFrom(int parkingSpotsFrom) {
        this.parkingSpotsFrom = parkingSpotsFrom;
    }

    public int getParkingSpotsTo() {
        return parkingSpotsTo;
    }

    public void setParkingSpotsTo(int parkingSpotsTo) {
        this.parkingSpotsTo = parkingSpotsTo;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getNeighborhoodName() {
        return neighborhoodName;
    }

    public void setNeighborhoodName(String neighborhoodName) {
        this.neighborhoodName = neighborhoodName;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public void setStreetNumber(String streetNumber) {
        this.streetNumber = streetNumber;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getPrecisionOfLocation() {
        return precisionOfLocation;
    }

    public void setPrecisionOfLocation(String precisionOfLocation) {
        this.precisionOfLocation = precisionOfLocation;
    }

    public boolean isShowAddress() {
        return showAddress;
    }

    public void setShowAddress(boolean showAddress) {
        this.showAddress = showAddress;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getVirtualTour() {
        return virtualTour;
    }

    public void setVirtualTour(String virtualTour) {
        this.virtualTour = virtualTour;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccountLegacy() {
        return accountLegacy;
    }

    public void setAccountLegacy(String accountLegacy) {
        this.accountLegacy = accountLegacy;
    }

    public String getAccountLicenseNumber() {
        return accountLicenseNumber;
    }

    public void setAccountLicenseNumber(String accountLicenseNumber) {
        this.accountLicenseNumber = accountLicenseNumber;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountLogo() {
        return accountLogo;
    }

    public void setAccountLogo(String accountLogo) {
        this.accountLogo = accountLogo;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhoneNumber() {
        return contactPhoneNumber;
    }

    public void setContactPhoneNumber(String contactPhoneNumber) {
        this.contactPhoneNumber = contactPhoneNumber;
    }

    public String getContactCellPhoneNumber() {
        return contactCellPhoneNumber;
    }

    public void setContactCellPhoneNumber(String contactCellPhoneNumber) {
        this.contactCellPhoneNumber = contactCellPhoneNumber;
    }

    public String getWhatsappNumber() {
        return whatsappNumber;
    }

    public void setWhatsappNumber(String whatsappNumber) {
        this.whatsappNumber = whatsappNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public long getSavedDate() {
        return savedDate;
    }

    public void setSavedDate(long savedDate) {
        this.savedDate = savedDate;
    }

    public boolean isContacted() {
        return contacted;
    }

    public void setContacted(boolean contacted) {
        this.contacted = contacted;
    }

    public long getContactDate() {
        return contactDate;
    }

    public void setContactDate(long contactDate) {
        this.contactDate = contactDate;
    }

    public boolean isFeedbackGiven() {
        return feedbackGiven;
    }

    public void setFeedbackGiven(boolean feedbackGiven) {
        this.feedbackGiven = feedbackGiven;
    }

    public ListingStatus getListingStatus() {
        return listingStatus;
    }

    /**
     * Null is accepted, and isDeleted then gives false.
     */
    public void setListingStatus(ListingStatus listingStatus) {
        this.listingStatus = listingStatus;
    }

    public PropertyMetadata getMetadata() {
        return metadata;
    }

    public void setMetadata(PropertyMetadata metadata) {
        this.metadata = metadata;
    }

    public List<Campaign> getCampaigns() {
        return campaigns;
    }

    public void setCampaigns(List<Campaign> campaigns) {
        this.campaigns = campaigns;
    }

    public Calendar getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Calendar updatedAt) {
        this.updatedAt = updatedAt;
    }

    public Promotion getPromotion() {
        return promotion;
    }

    public void setPromotion(Promotion promotion) {
        this.promotion = promotion;
    }

    public List<String> getAdditionalFeatures() {
        return additionalFeatures;
    }

    public void setAdditionalFeatures(List<String> additionalFeatures) {
        this.additionalFeatures = additionalFeatures;
    }

    public List<DevelopmentUnitGroup> getDevelopmentUnitGroupList() {
        return developmentUnitGroupList;
    }

    public void setDevelopmentUnitGroupList(List<DevelopmentUnitGroup> developmentUnitGroupList) {
        this.developmentUnitGroupList = developmentUnitGroupList;
    }

    /**
     * Returns the array held, not a copy, so a change made by the caller changes this listing.
     */
    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public Map<String, Boolean> getAccountConfig() {
        return accountConfig;
    }

    public void setAccountConfig(Map<String, Boolean> accountConfig) {
        this.accountConfig = accountConfig;
    }

    /**
     * Returns the list held, not a copy.
     */
    public List<Property> getSimilarListings() {
        return similarListings;
    }

    public void setSimilarListings(List<Property> similarListings) {
        this.similarListings = similarListings;
    }

    public String getPackId() {
        return packId;
    }

    public boolean isFavoritePack() {
        return favoritePack;
    }

    public void setFavoritePack(boolean favoritePack) {
        this.favoritePack = favoritePack;
    }

    public String getResourceId2() {
        return resourceId2;
    }

    public void setResourceId2(String resourceId2) {
        this.resourceId2 = resourceId2;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order must match Property(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(propertyId);
        dest.writeInt(legacyId);
        dest.writeString(externalId);
        dest.writeString(title);
        dest.writeString(legend);
        dest.writeString(description);
        dest.writeString(listingType);
        dest.writeString(publicationType);
        // Booleans are written as one byte, 1 or 0, and the constructor reads any nonzero byte as
        // true.
        dest.writeByte((byte) (developmentUnit ? 1 : 0));
        dest.writeString(propertyTypeId);
        dest.writeString(propertyTypeName);
        dest.writeString(constructionStatus);
        dest.writeString(projectName);
        dest.writeString(projectUrlLogo);
        dest.writeString(siteUrl);
        dest.writeString(seoName);
        dest.writeString(leadId);
        dest.writeString(businessId);
        dest.writeDouble(salePrice);
        dest.writeDouble(rentPrice);
        dest.writeString(rentPeriod);
        dest.writeDouble(priceFrom);
        dest.writeDouble(priceTo);
        dest.writeByte((byte) (priceVisible ? 1 : 0));
        dest.writeString(iptu);
        dest.writeString(condominiumPrice);
        dest.writeDouble(area);
        dest.writeInt(areaFrom);
        dest.writeInt(areaTo);
        dest.writeInt(rooms);
        dest.writeInt(roomsFrom);
        dest.writeInt(roomsTo);
        dest.writeInt(bathrooms);
        dest.writeInt(bathroomsFrom);
        dest.writeInt(bathroomsUpTo);
        dest.writeInt(garages);
        dest.writeInt(parkingSpotsFrom);
        dest.writeInt(parkingSpotsTo);
        dest.writeString(locationId);
        dest.writeString(countryName);
        dest.writeString(stateName);
        dest.writeString(cityName);
        dest.writeString(zoneName);
        dest.writeString(neighborhoodName);
        dest.writeString(street);
        dest.writeString(streetNumber);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(precisionOfLocation);
        dest.writeByte((byte) (showAddress ? 1 : 0));
        dest.writeString(video);
        dest.writeString(virtualTour);
        dest.writeString(account);
        dest.writeString(accountLegacy);
        dest.writeString(accountLicenseNumber);
        dest.writeString(accountName);
        dest.writeString(accountLogo);
        dest.writeString(contactName);
        dest.writeString(contactPhoneNumber);
        dest.writeString(contactCellPhoneNumber);
        dest.writeString(whatsappNumber);
        dest.writeString(email);
        dest.writeByte((byte) (saved ? 1 : 0));
        dest.writeLong(savedDate);
        dest.writeByte((byte) (contacted ? 1 : 0));
        dest.writeLong(contactDate);
        dest.writeByte((byte) (feedbackGiven ? 1 : 0));
        dest.writeString(packId);
        dest.writeByte((byte) (favoritePack ? 1 : 0));
        dest.writeString(resourceId2);
        // The status is written by its constant name, and null is kept. Reading uses valueOf,
        // which throws IllegalArgumentException for a name that matches no constant.
        dest.writeString(listingStatus == null ? null : listingStatus.name());
        // writeParcelable records the class, so readParcelable can rebuild the object with the
        // class loader given there; null is carried as well.
        dest.writeParcelable(metadata, flags);
        // A null list is written as a marker, and createTypedArrayList gives null back for it.
        dest.writeTypedList(campaigns);
        // Calendar is Serializable, so it goes through Java serialization.
        dest.writeSerializable(updatedAt);
        dest.writeParcelable(promotion, flags);
        dest.writeStringList(additionalFeatures);
        // Copied into an ArrayList because writeSerializable needs a Serializable object and List
        // is an interface. The groups and their unit types must serialize as well, or the write
        // fails.
        dest.writeSerializable(developmentUnitGroupList == null ? null : new ArrayList<>(developmentUnitGroupList));
        dest.writeStringArray(images);
        dest.writeSerializable(accountConfig == null ? null : new HashMap<>(accountConfig));
        // The similar listings are written by this same method, nested as deep as the data goes.
        dest.writeTypedList(similarListings);
    }

    @SuppressWarnings("unchecked")
    protected Property(Parcel in) {
        // Reads in exactly the order of writeToParcel; one read out of place shifts every field
        // after it.
        propertyId = in.readString();
        legacyId = in.readInt();
        externalId = in.readString();
        title = in.readString();
        legend = in.readString();
        description = in.readString();
        listingType = in.readString();
        publicationType = in.readString();
        developmentUnit = in.readByte() != 0;
        propertyTypeId = in.readString();
        propertyTypeName = in.readString();
        constructionStatus = in.readString();
        projectName = in.readString();
        projectUrlLogo = in.readString();
        siteUrl = in.readString();
        seoName = in.readString();
        leadId = in.readString();
        businessId = in.readString();
        salePrice = in.readDouble();
        rentPrice = in.readDouble();
        rentPeriod = in.readString();
        priceFrom = in.readDouble();
        priceTo = in.readDouble();
        priceVisible = in.readByte() != 0;
        iptu = in.readString();
        condominiumPrice = in.readString();
        area = in.readDouble();
        areaFrom = in.readInt();
        areaTo = in.readInt();
        rooms = in.readInt();
        roomsFrom = in.readInt();
        roomsTo = in.readInt();
        bathrooms = in.readInt();
        bathroomsFrom = in.readInt();
        bathroomsUpTo = in.readInt();
        garages = in.readInt();
        parkingSpotsFrom = in.readInt();
        parkingSpotsTo = in.readInt();
        locationId = in.readString();
        countryName = in.readString();
        stateName = in.readString();
        cityName = in.readString();
        zoneName = in.readString();
        neighborhoodName = in.readString();
        street = in.readString();
        streetNumber = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        precisionOfLocation = in.readString();
        showAddress = in.readByte() != 0;
        video = in.readString();
        virtualTour = in.readString();
        account = in.readString();
        accountLegacy = in.readString();
        accountLicenseNumber = in.readString();
        accountName = in.readString();
        accountLogo = in.readString();
        contactName = in.readString();
        contactPhoneNumber = in.readString();
        contactCellPhoneNumber = in.readString();
        whatsappNumber = in.readString();
        email = in.readString();
        saved = in.readByte() != 0;
        savedDate = in.readLong();
        contacted = in.readByte() != 0;
        contactDate = in.readLong();
        feedbackGiven = in.readByte() != 0;
        packId = in.readString();
        favoritePack = in.readByte() != 0;
        resourceId2 = in.readString();
        String status = in.readString();
        // A null status stays null here, and isDeleted treats it as not deleted.
        listingStatus = status == null ? null : ListingStatus.valueOf(status);
        metadata = in.readParcelable(PropertyMetadata.class.getClassLoader());
        campaigns = in.createTypedArrayList(Campaign.CREATOR);
        updatedAt = (Calendar) in.readSerializable();
        promotion = in.readParcelable(Promotion.class.getClassLoader());
        additionalFeatures = in.createStringArrayList();
        // Unchecked casts back from the ArrayList and HashMap copies written above; the annotation
        // on the constructor silences the warnings.
        developmentUnitGroupList = (List<DevelopmentUnitGroup>) in.readSerializable();
        images = in.createStringArray();
        accountConfig = (Map<String, Boolean>) in.readSerializable();
        // Uses this class's own CREATOR, so each nested listing is rebuilt by this constructor.
        similarListings = in.createTypedArrayList(CREATOR);
    }

    /**
     * Android looks up this factory by the field name CREATOR to rebuild Property objects from a
     * Parcel.
     */
    public static final Creator<Property> CREATOR = new Creator<Property>() {
        @Override
        public Property createFromParcel(Parcel in) {
            return new Property(in);
        }

        @Override
        public Property[] newArray(int size) {
            // Gives an array of nulls of the size asked; the Parcel fills it.
            return new Property[size];
        }
    };
}
