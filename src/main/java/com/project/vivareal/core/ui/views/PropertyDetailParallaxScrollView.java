/*
 * Behaves exactly as a plain ScrollView. It has no one-argument constructor, so it can only be
 * inflated from XML.
 */
package com.project.vivareal.core.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The listing page's scroll view.
 */
public class PropertyDetailParallaxScrollView extends ScrollView {

    public PropertyDetailParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
