package com.project.vivareal.view.dialog_check.adapter;

import android.view.View;

import androidx.core.util.Consumer;
import androidx.databinding.BaseObservable;

import com.project.vivareal.BR;

/**
 * A selectable row's text and checked state. Each change of the state, from the checkbox or from a
 * tap on the row, goes to onChecked and to the binding.
 */
public class SelectItemModel extends BaseObservable {

    private final String textValue;
    private final Consumer<Boolean> onChecked;
    private boolean checked;

    public SelectItemModel(String textValue, boolean checked, Consumer<Boolean> onChecked) {
        this.textValue = textValue;
        this.checked = checked;
        this.onChecked = onChecked;
    }

    public String getTextValue() {
        return textValue;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        onChecked.accept(checked);
        notifyPropertyChanged(BR.checked);
    }

    public void onClick(View view) {
        setChecked(!checked);
    }
}
