// Stand-in for Google Analytics v4's HitBuilders (play-services-analytics-impl is not served):
// builds the parameter map of an event or screen-view hit.
package com.google.android.gms.analytics;

import android.net.Uri;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HitBuilders {
    public static class HitBuilder<T extends HitBuilder> {
        private final Map<String, String> fields = new HashMap<>();
        private final List<Product> products = new ArrayList<>();
        private final Map<String, List<Product>> impressions = new LinkedHashMap<>();
        private ProductAction productAction;

        @SuppressWarnings("unchecked")
        private T self() {
            return (T) this;
        }

        public final T set(String name, String value) {
            if (name != null) {
                fields.put(name, value);
            }
            return self();
        }

        public final T setAll(Map<String, String> params) {
            if (params != null) {
                fields.putAll(params);
            }
            return self();
        }

        public T setCustomDimension(int index, String dimension) {
            return set("&cd" + index, dimension);
        }

        /** Takes the utm_* campaign parameters of a URL or query string. */
        public T setCampaignParamsFromUrl(String utmParams) {
            if (utmParams == null) {
                return self();
            }
            Uri uri = Uri.parse(utmParams.contains("?") || utmParams.contains("://") ? utmParams : "http://hit/?" + utmParams);
            // Only these five utm_* names are read here, whereas Google Analytics v4's HitBuilder
            // also copies utm_id and click ids such as gclid and dclid from the URL into the hit.
            String[][] names = {{"utm_source", "&cs"}, {"utm_medium", "&cm"}, {"utm_campaign", "&cn"},
                    {"utm_term", "&ck"}, {"utm_content", "&cc"}};
            for (String[] name : names) {
                String value = uri.getQueryParameter(name[0]);
                if (value != null) {
                    set(name[1], value);
                }
            }
            return self();
        }

        public T addProduct(Product product) {
            if (product != null) {
                products.add(product);
            }
            return self();
        }

        public T addImpression(Product product, String impressionList) {
            if (product != null) {
                String list = impressionList == null ? "" : impressionList;
                if (!impressions.containsKey(list)) {
                    impressions.put(list, new ArrayList<Product>());
                }
                impressions.get(list).add(product);
            }
            return self();
        }

        public T setProductAction(ProductAction action) {
            productAction = action;
            return self();
        }

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>(fields);
            if (productAction != null) {
                hit.putAll(productAction.build());
            }
            for (int i = 0; i < products.size(); i++) {
                hit.putAll(products.get(i).build("&pr" + (i + 1)));
            }
            int listIndex = 1;
            for (Map.Entry<String, List<Product>> list : impressions.entrySet()) {
                hit.put("&il" + listIndex + "nm", list.getKey());
                for (int i = 0; i < list.getValue().size(); i++) {
                    hit.putAll(list.getValue().get(i).build("&il" + listIndex + "pi" + (i + 1)));
                }
                listIndex++;
            }
            return hit;
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            set("&t", "event");
        }

        public EventBuilder(String category, String action) {
            this();
            setCategory(category);
            setAction(action);
        }

        public EventBuilder setCategory(String category) {
            return set("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("&ea", action);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            set("&t", "screenview");
        }
    }
}
