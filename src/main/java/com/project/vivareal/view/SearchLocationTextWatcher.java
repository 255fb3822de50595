package com.project.vivareal.view;

import android.text.Editable;
import android.text.TextWatcher;

import com.project.vivareal.util.events.SearchCriteriaEvent;

import de.greenrobot.event.EventBus;

/**
 * Posts each new text of a location field on the event bus as a SearchCriteriaEvent.
 */
public class SearchLocationTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        EventBus.getDefault().post(new SearchCriteriaEvent(s.toString()));
    }
}
