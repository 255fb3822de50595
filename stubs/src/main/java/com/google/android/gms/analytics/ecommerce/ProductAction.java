// Stand-in for Google Analytics v4's enhanced-ecommerce ProductAction (play-services-analytics-impl
// is not served): what was done with the products of a hit, and from which list.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class ProductAction {
    public static final String ACTION_CLICK = "click";
    public static final String ACTION_DETAIL = "detail";

    private final String action;
    private String productActionList;

    public ProductAction(String action) {
        this.action = action;
    }

    public ProductAction setProductActionList(String productActionList) {
        this.productActionList = productActionList;
        return this;
    }

    public Map<String, String> build() {
        Map<String, String> hit = new HashMap<>();
        hit.put("&pa", action);
        if (productActionList != null) {
            hit.put("&pal", productActionList);
        }
        return hit;
    }
}
