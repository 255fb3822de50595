/*
 * Describes an analytics event by name, type, version, page category and optional metric and
 * dimension maps, with default bodies for two derived maps. getProperties merges metrics and then
 * dimensions into one map, and getCustomData pairs fixed keys with values taken from the event's
 * fields.
 */
package com.jalderex.madmetrics.events.common;

import com.jalderex.madmetrics.model.common.EventVersion;
import com.jalderex.madmetrics.model.common.PageCategory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt__MapsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface Event {

    @NotNull String getName();
    @NotNull String getType();
    @NotNull EventVersion getVersion();
    @NotNull PageCategory getPageCategory();
    @Nullable Map<String, Object> getMetrics();
    @Nullable Map<String, Object> getDimensions();
    @NotNull Map<String, Object> getCustomData();
    @Nullable Map<String, Object> getProperties();

    final class DefaultImpls {
        @Nullable
        public static Map<String, Object> getProperties(@NotNull Event event) {
            // Dimensions go in after metrics, so a key present in both keeps the dimension's
            // value; when both are null or empty the result is null rather than an empty map.
            Map<String, Object> dimensions = new LinkedHashMap<String, Object>();
            Optional.ofNullable(event.getMetrics())
                    .ifPresent(dimensions::putAll);
            Optional.ofNullable(event.getDimensions())
                    .ifPresent(dimensions::putAll);
            return dimensions.isEmpty() ? null : dimensions;
        }

        @NotNull
        public static Map<String, Object> getCustomData(@NotNull Event event) {
            // page_category, page_url and referer_url all take the page category value, and both
            // experiment keys get empty strings. The version is rendered by EventVersion.toString,
            // so version 2 gives "v.2".
            return MapsKt__MapsKt.j(TuplesKt.to("name",           event.getName()),
                                    TuplesKt.to("type",           event.getType()),
                                    TuplesKt.to("event_version",  event.getVersion().toString()),
                                    TuplesKt.to("page_category",  event.getPageCategory().getValue()),
                                    TuplesKt.to("page_url",       event.getPageCategory().getValue()),
                                    TuplesKt.to("referer_url",    event.getPageCategory().getValue()),
                                    TuplesKt.to("experiment_id",  ""),
                                    TuplesKt.to("variation_name", ""));
        }
    }
}
