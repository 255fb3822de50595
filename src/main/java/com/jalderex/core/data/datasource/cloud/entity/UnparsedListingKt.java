package com.jalderex.core.data.datasource.cloud.entity;

import com.jalderex.core.domain.entity.glossary.GenericItem;
import com.jalderex.core.domain.entity.listing.Account;
import com.jalderex.core.domain.entity.listing.Campaign;
import com.jalderex.core.domain.entity.listing.Contact;
import com.jalderex.core.domain.entity.listing.Link;
import com.jalderex.core.domain.entity.listing.Listing;
import com.jalderex.core.domain.entity.listing.Media;
import com.jalderex.core.domain.entity.listing.PricingInfo;
import com.jalderex.core.domain.entity.listing.RentalInfo;

import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;

/**
 * Builds a placeholder Listing that fills fields with blanks ("", "0", 0, false or empty
 * collections) where the code passes a non-null value, so callers can read those fields without
 * null checks.
 */
public final class UnparsedListingKt {
    private static final Account buildEmptyAccount() {
        Map<String, Boolean> further;
        further = MapsKt.emptyMap();
        // The account's string fields are "0" or "", its counters 0, its flag false and its map
        // empty.
        return new Account(null, null, "0", "", null, false, null, null, null, 0, 0, further);
    }

    private static final Contact buildEmptyContact() {
        List<String> further;
        List<String> further2;
        further = CollectionsKt.emptyList();
        further2 = CollectionsKt.emptyList();
        return new Contact("", further, further2);
    }

    private static final List<PricingInfo> buildEmptyPriceInfo() {
        PricingInfo pricingInfo;
        // The list holds exactly one pricing entry with business type "SALE" and blank rental
        // fields, so it is never empty.
        pricingInfo = new PricingInfo(new RentalInfo("", null, ""), "SALE", null, null, null);
        return CollectionsKt.listOf(pricingInfo);
    }

    /**
     * Each call builds a new Listing, and the lists come from emptyList or listOf, which are
     * read-only.
     */
    @NotNull
    public static final Listing buildUnparsedListing() {
        Contact emptyContact;
        List<Integer> parkingSpaces;
        List<Integer> bedrooms;
        List<Campaign> publicationTypes;
        List<Integer> bathrooms;
        List<Integer> bathrooms2;
        List<PricingInfo> pricingInfoList;
        Pair emptyLandSize2;
        String status;
        List<Integer> usableAreas;
        List<String> bathrooms3;
        List<String> displayAddressTypes;
        List<String> listingTypes;
        List<String> images;
        List<String> listingTypes2;
        Account emptyAccount;
        Link garageLink;
        List<Media> portalLinks;
        List<String> usableAreas2;
        emptyContact = buildEmptyContact();
        parkingSpaces = CollectionsKt.emptyList();
        bedrooms = CollectionsKt.emptyList();
        publicationTypes = CollectionsKt.emptyList();
        // The same Pair shape is built twice, once for each of the two positions it fills in the
        // Listing.
        Pair emptyLandSize3 = new Pair("", new GenericItem());
        bathrooms = CollectionsKt.emptyList();
        bathrooms2 = CollectionsKt.emptyList();
        pricingInfoList = buildEmptyPriceInfo();
        emptyLandSize2 = new Pair("", new GenericItem());
        // The UNPARSED status is what sets this placeholder apart from a parsed listing.
        status = ListingStatus.UNPARSED.getStatus();
        usableAreas = CollectionsKt.emptyList();
        bathrooms3 = CollectionsKt.emptyList();
        displayAddressTypes = CollectionsKt.emptyList();
        listingTypes = CollectionsKt.emptyList();
        images = CollectionsKt.emptyList();
        listingTypes2 = CollectionsKt.emptyList();
        emptyAccount = buildEmptyAccount();
        garageLink = new Link("", "", "");
        portalLinks = CollectionsKt.emptyList();
        usableAreas2 = CollectionsKt.emptyList();
        // Arguments are matched by position alone, and many neighbors share the type String or
        // List, so swapping two still compiles.
        return new Listing(null, null, "0", emptyContact, null, parkingSpaces, bedrooms, 0, emptyLandSize3, "", "", "", "", "0", "0", "0", bathrooms, "", bathrooms2, pricingInfoList, "", emptyLandSize2, false, status, usableAreas, "", bathrooms3, displayAddressTypes, listingTypes, publicationTypes, usableAreas2, 0, null, images, listingTypes2, emptyAccount, garageLink, portalLinks, null, null);
    }
}
