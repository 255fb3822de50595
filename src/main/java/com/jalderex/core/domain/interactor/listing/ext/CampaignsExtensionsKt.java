/*
 * Indexes a nullable list of seasonal campaigns by stamp into an insertion-ordered map, and
 * returns an empty map when the list is null.
 */
package com.jalderex.core.domain.interactor.listing.ext;

import com.jalderex.core.domain.entity.listing.SeasonalCampaign;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CampaignsExtensionsKt {
    /**
     * Converts a [List] of [SeasonalCampaign] to a [Map] with the key as the unique stamp and the value
     * as the [SeasonalCampaign] itself.
     */
    @NotNull
    public static final Map<String, SeasonalCampaign> toCampaignMap(@Nullable List<SeasonalCampaign> campaigns) {
        Map<String, SeasonalCampaign> campaignMap;
        if (campaigns != null) {
            // Sizes the map to hold every campaign without resizing, but never below 16; for
            // example, three campaigns fall under the floor and get capacity 16.
            int capacity = RangesKt.coerceAtLeast(
                    MapsKt.mapCapacity(CollectionsKt.collectionSizeOrDefault(campaigns, 10)), 16);
            LinkedHashMap<String, SeasonalCampaign> destination = new LinkedHashMap<>(capacity);
            for (SeasonalCampaign campaign : campaigns) {
                // A later campaign with an already-seen stamp replaces the earlier value but keeps
                // the first key's position in iteration order.
                destination.put(campaign.getStamp(), campaign);
            }
            campaignMap = destination;
        } else {
            campaignMap = MapsKt.emptyMap();
        }
        return campaignMap;
    }
}
