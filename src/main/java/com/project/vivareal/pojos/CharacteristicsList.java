/*
 * Builds the selectable characteristics from the Amenity constants, in the order the enum declares
 * them, and keeps that list for the filter. The list can be replaced through its setter.
 * clearSelections changes the held models in place, so any caller holding the same list sees them
 * unselected.
 */
package com.project.vivareal.pojos;

import android.content.Context;

import com.project.vivareal.core.enums.Amenity;

import java.util.ArrayList;

/**
 * The characteristics the filter offers, one for each amenity the app names (Amenity), none
 * selected at first.
 */
public class CharacteristicsList {

    private ArrayList<CharacteristicsModel> characteristics;

    public CharacteristicsList(Context context) {
        characteristics = list(context);
    }

    /**
     * Static so the list can be built without an instance; each call makes a new list with new
     * models.
     */
    public static ArrayList<CharacteristicsModel> list(Context context) {
        ArrayList<CharacteristicsModel> list = new ArrayList<>();
        for (Amenity amenity : Amenity.values()) {
            // OTHERS is the only constant left out. Each other constant gives a model with its
            // amenity field as the shown name and its constant name as the value.
            if (amenity != Amenity.OTHERS) {
                list.add(new CharacteristicsModel(amenity.amenity, amenity.name(), SelectItemBase.MODE.ITEM));
            }
        }
        return list;
    }

    public ArrayList<CharacteristicsModel> getCharacteristics() {
        return characteristics;
    }

    public void setCharacteristics(ArrayList<CharacteristicsModel> characteristics) {
        this.characteristics = characteristics;
    }

    /**
     * Works on the list held at call time, which may be one given to setCharacteristics.
     */
    public void clearSelections() {
        for (CharacteristicsModel model : characteristics) {
            model.setSelected(false);
        }
    }
}
