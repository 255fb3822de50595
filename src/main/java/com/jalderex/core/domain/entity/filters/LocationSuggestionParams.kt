package com.jalderex.core.domain.entity.filters

/**
 * FilterParams for the location suggestion calls; its Builder builds this type.
 */
class LocationSuggestionParams : FilterParams() {

    class Builder : FilterParams.Builder() {
        init {
            filterParams = LocationSuggestionParams()
        }
    }
}
