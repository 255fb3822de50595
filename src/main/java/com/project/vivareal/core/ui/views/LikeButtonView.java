package com.project.vivareal.core.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckedTextView;

import com.project.vivareal.core.R;

/**
 * The save (favourite) button of a listing card. It is checked while the listing is saved; a tap
 * does not toggle it, the binding sets it from the listing.
 */
public class LikeButtonView extends AppCompatCheckedTextView {

    public LikeButtonView(Context context) {
        this(context, null);
    }

    public LikeButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.like_button_background);
        setText(R.string.like_button);
    }
}
