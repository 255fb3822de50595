/*
 * Mirrors the glue listing JSON as nested static classes with public fields, so readers reach
 * values by path, such as listing.address.geoLocation.location.lat or url.link.href. Any reference
 * not filled stays null, so each level has to be checked. Counts and prices arrive as lists or
 * text and are kept that way here. Only ListingPromotion hides a field behind a getter, and Period
 * is the only type with a value of its own: a label for each rent period.
 */
package com.project.vivareal.pojos;

import com.project.vivareal.core.enums.BusinessType;
import com.project.vivareal.core.enums.DisplayAddress;
import com.project.vivareal.core.enums.ListingStatus;
import com.project.vivareal.core.enums.ListingType;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * A listing of the glue API as Gson reads it: the listing, its link, its advertiser (publisher),
 * the units of a development (children) and the recommendations that come with it.
 * ListingPropertyDeserializer turns it into a Property.
 */
public class ListingPublisher {

    /**
     * The listing's own link is at url.link.href.
     */
    public Url url;
    public Listing listing;
    /**
     * The units of a development, each with the same Listing shape as the parent.
     */
    public List<Listing> children;
    public Publisher publisher;
    public List<RecommendationGroup> recommendations;

    public static class Url {
        public Link link;
    }

    public static class Link {
        public String href;
    }

    public static class Listing {
        public String id;
        public String title;
        public String externalId;
        public String description;
        public ListingStatus listingStatus;
        public ListingType listingType;
        public DisplayAddress displayAddress;
        public String publicationType;
        public String constructionStatus;
        public String logoUrl;
        public boolean showPrice;
        public Calendar updatedAt;
        public List<String> amenities;
        /**
         * Lists, so one listing can carry several values, as the units of a development can.
         */
        public List<Integer> usableAreas;
        public List<Integer> parkingSpaces;
        public List<Integer> bedrooms;
        public List<Integer> bathrooms;
        /**
         * A listing can carry several of these, each with its own business type and price.
         */
        public List<PricingInfo> pricingInfos;
        public List<UnitType> unitTypes;
        public Address address;
        public List<String> images;
        public Contact contact;
        public List<ListingPromotion> promotions;
    }

    public static class PricingInfo {
        public BusinessType businessType;
        /**
         * Prices and fees are kept as text, as they are received.
         */
        public String price;
        public String yearlyIptu;
        public String monthlyCondoFee;
        public Period period;
    }

    /**
     * Rent periods, with the word shown after the rent price.
     */
    public enum Period {
        DAILY("Dia"),
        WEEKLY("Semana"),
        MONTHLY("Mês"),
        YEARLY("Ano");

        /**
         * The label for the period, such as "Mês" for MONTHLY.
         */
        public final String description;

        Period(String description) {
            this.description = description;
        }
    }

    public static class UnitType {
        public String propertyTypeId;
        public String description;
    }

    public static class Address {
        public String locationId;
        public String country;
        public String state;
        public String city;
        public String zone;
        public String neighborhood;
        public String street;
        public String streetNumber;
        public GeoLocation geoLocation;
    }

    public static class GeoLocation {
        public String precision;
        public Location location;
    }

    public static class Location {
        /**
         * Boxed Doubles, so a missing coordinate stays null rather than becoming 0.
         */
        public Double lat;
        public Double lon;
    }

    public static class Contact {
        public List<String> phones;
    }

    public static class ListingPromotion {
        public String promotionId;
        public String promotionStatus;
        public String price;
        /**
         * Private with a getter, unlike its siblings; reflective readers such as Gson still fill
         * private fields.
         */
        private boolean showDiscount;

        public boolean isShowDiscount() {
            return showDiscount;
        }
    }

    public static class Publisher {
        public String id;
        public String name;
        public String licenseNumber;
        public String logoUrl;
        /**
         * Switches of the advertiser, by name; this is the same map type that Property keeps as
         * accountConfig.
         */
        public Map<String, Boolean> config;
    }

    /**
     * The recommendations of one recommender, such as "similarity".
     */
    public static class RecommendationGroup {
        /**
         * The name of the recommender that produced the list below.
         */
        public String recommender;
        public List<Recommendation> recommendations;
    }
}
