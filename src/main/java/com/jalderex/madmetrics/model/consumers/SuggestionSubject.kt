/*
 * Suggestion subjects, each carrying its lowercase wire string; POINT_OF_INTEREST sends "poi".
 */
package com.jalderex.madmetrics.model.consumers

enum class SuggestionSubject(
    val value: String
) {
    CITY("city"),
    NEIGHBOURHOOD("neighbourhood"),
    STREET("street"),
    LOCATION("location"),
    POINT_OF_INTEREST("poi")
}
