// Stand-in for the Adjust Criteo plug-in (not served; the real Adjust SDK is): it puts the Criteo
// data into the Adjust event as partner parameters, and adds the hashed e-mail, once it is known,
// to every event it fills.
package com.adjust.sdk.criteo;

import com.adjust.sdk.AdjustEvent;

import java.util.List;

public final class AdjustCriteo {
    private static String hashedEmail;

    private AdjustCriteo() {
    }

    public static void injectHashedEmailIntoCriteoEvents(String hashEmail) {
        hashedEmail = hashEmail;
    }

    public static void injectViewProductIntoEvent(AdjustEvent event, String productId) {
        event.addPartnerParameter("criteo_p", productId);
        injectHashedEmail(event);
    }

    public static void injectTransactionConfirmedIntoEvent(AdjustEvent event, List<CriteoProduct> products,
            String transactionId, String newCustomerId) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < products.size(); i++) {
            CriteoProduct product = products.get(i);
            if (i > 0) {
                json.append(',');
            }
            json.append("{\"i\":\"").append(product.productId).append("\",\"pr\":").append(product.price)
                    .append(",\"q\":").append(product.quantity).append('}');
        }
        event.addPartnerParameter("criteo_p", json.append(']').toString());
        event.addPartnerParameter("transaction_id", transactionId);
        if (newCustomerId != null && !newCustomerId.isEmpty()) {
            event.addPartnerParameter("new_customer", newCustomerId);
        }
        injectHashedEmail(event);
    }

    private static void injectHashedEmail(AdjustEvent event) {
        if (hashedEmail != null) {
            event.addPartnerParameter("criteo_email_hash", hashedEmail);
        }
    }
}
