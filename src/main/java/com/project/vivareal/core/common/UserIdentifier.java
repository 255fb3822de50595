/*
 * Each call hands one fact about the user or their latest action to the implementation, together
 * with a Context it can use. The calls are independent of one another, and the interface sets no
 * order among them.
 */
package com.project.vivareal.core.common;

import android.content.Context;

import com.project.vivareal.pojos.Property;
import com.project.vivareal.pojos.PropertyFilter;
import com.project.vivareal.pojos.User;

/**
 * Tells the marketing and analytics services who the user is and what they last did.
 */
public interface UserIdentifier {
    void setFirstName(Context context, String firstName);

    void setLastContactedProperty(Context context, Property property);

    void setLastFilterApplied(Context context, PropertyFilter propertyFilter);

    void setLastPdpOpened(Context context, Property property);

    void setLastSavedProperty(Context context, Property property);

    void setLastSharedProperty(Context context, Property property);

    /**
     * Takes only the context, so the moment recorded is chosen by the implementation.
     */
    void setLastSimilarListingsDate(Context context);

    void setUser(Context context, User user);
}
