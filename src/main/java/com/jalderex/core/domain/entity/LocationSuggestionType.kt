/*
 * The kinds of location suggestion, each with the lower-case string it goes by.
 */
package com.jalderex.core.domain.entity

enum class LocationSuggestionType(val value: String) {
    STREET("street"),
    NEIGHBORHOOD("neighborhood"),
    CITY("city"),
    STATE("state"),
    NONE("none"),
    MAP("map"),
    POIS("pois"),
    ACCOUNT("account"),
    MY_LOCATION("my_location"),
    CONDOMINIUM("condominium")
}
