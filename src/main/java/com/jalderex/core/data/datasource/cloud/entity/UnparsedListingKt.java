/*
 * Builds a placeholder Listing for data that could not be parsed, marked with the UNPARSED status
 * and filled with empty values. Private helpers make the empty account, contact and pricing parts,
 * and buildUnparsedListing puts them together with empty lists, empty strings, zeros and nulls.
 */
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

public final class UnparsedListingKt {
    /**
     * The config field gets an empty map rather than null, while the other fields get nulls,
     * zeros, false, an empty string or "0".
     */
    private static final Account buildEmptyAccount() {
        Map<String, Boolean> config;
        config = MapsKt.emptyMap();
        return new Account(null, null, "0", "", null, false, null, null, null, 0, 0, config);
    }

    /**
     * Both list fields get empty lists rather than null, so code that loops over emails or phones
     * sees no items.
     */
    private static final Contact buildEmptyContact() {
        List<String> emails;
        List<String> phones;
        emails = CollectionsKt.emptyList();
        phones = CollectionsKt.emptyList();
        return new Contact("", emails, phones);
    }

    /**
     * The list holds exactly one "SALE" entry with empty rental strings, so code that reads the
     * first pricing entry finds one instead of an empty list.
     */
    private static final List<PricingInfo> buildEmptyPriceInfo() {
        PricingInfo pricingInfo;
        pricingInfo = new PricingInfo(new RentalInfo("", null, ""), "SALE", null, null, null);
        return CollectionsKt.listOf(pricingInfo);
    }

    @NotNull
    public static final Listing buildUnparsedListing() {
        Contact emptyContact;
        List<Integer> bathrooms;
        List<Integer> bedrooms;
        List<Campaign> campaigns;
        List<Integer> floors;
        List<Integer> parkingSpaces;
        List<PricingInfo> pricingInfoList;
        Pair publicationType;
        String status;
        List<Integer> suites;
        List<String> totalAreas;
        List<String> unitSubTypes;
        List<String> unitTypes;
        List<String> usableAreas;
        List<String> usageTypes;
        Account emptyAccount;
        Link link;
        List<Media> medias;
        List<String> campaignTrackIds;
        emptyContact = buildEmptyContact();
        bathrooms = CollectionsKt.emptyList();
        bedrooms = CollectionsKt.emptyList();
        campaigns = CollectionsKt.emptyList();
        // The construction status and publication type pairs each get an empty string and a new
        // default GenericItem.
        Pair constructionStatus = new Pair("", new GenericItem());
        floors = CollectionsKt.emptyList();
        parkingSpaces = CollectionsKt.emptyList();
        pricingInfoList = buildEmptyPriceInfo();
        publicationType = new Pair("", new GenericItem());
        // Status is the one field that sets this listing apart from an empty one.
        status = ListingStatus.UNPARSED.getStatus();
        suites = CollectionsKt.emptyList();
        totalAreas = CollectionsKt.emptyList();
        unitSubTypes = CollectionsKt.emptyList();
        unitTypes = CollectionsKt.emptyList();
        usableAreas = CollectionsKt.emptyList();
        usageTypes = CollectionsKt.emptyList();
        emptyAccount = buildEmptyAccount();
        link = new Link("", "", "");
        medias = CollectionsKt.emptyList();
        campaignTrackIds = CollectionsKt.emptyList();
        // The constructor takes its arguments by position, so any change to Listing's parameter
        // order must be matched here.
        return new Listing(null, null, "0", emptyContact, null, bathrooms, bedrooms, 0, constructionStatus, "", "", "", "", "0", "0", "0", floors, "", parkingSpaces, pricingInfoList, "", publicationType, false, status, suites, "", totalAreas, unitSubTypes, unitTypes, campaigns, campaignTrackIds, 0, null, usableAreas, usageTypes, emptyAccount, link, medias, null, null);
    }
}
