package com.project.vivareal.pojos;

/**
 * A characteristic the search can require: its name on screen and the amenity code the listings
 * API filters by.
 */
public class CharacteristicsModel extends SelectItemBase {

    private final String value;

    public CharacteristicsModel(String name, String value, MODE mode) {
        super(name, mode);
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
