/*
 * A plain holder for adapter_select_item_title, whose root is itself a TextView. It does no data
 * binding, so the text must be set on the view directly.
 */
package com.project.vivareal.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.project.vivareal.R;

/**
 * Binding of a title row of a selectable list: one text view, its root.
 */
public class AdapterSelectItemTitleBinding {
    @NonNull
    public final TextView textView;

    private AdapterSelectItemTitleBinding(TextView textView) {
        this.textView = textView;
    }

    @NonNull
    public TextView getRoot() {
        return textView;
    }

    @NonNull
    public static AdapterSelectItemTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflating without attaching returns the TextView itself, so the cast is valid. With
        // attaching, inflate would return the parent instead.
        TextView textView = (TextView) inflater.inflate(R.layout.adapter_select_item_title, root, false);
        // When attachToRoot is true, root must not be null, or addView throws a
        // NullPointerException.
        if (attachToRoot) {
            root.addView(textView);
        }
        return new AdapterSelectItemTitleBinding(textView);
    }
}
