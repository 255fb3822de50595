/*
 * Callback for a tap on a listing's favorite control, passing the tapped view.
 */
package com.project.vivareal.core.common;

import android.view.View;

import com.project.vivareal.pojos.Property;

public interface FavoriteClickListener {
    void onFavoriteClick(View view, Property property);
}
