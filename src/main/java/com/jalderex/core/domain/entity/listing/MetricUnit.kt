/*
 * Distance units: kilometres or metres.
 */
package com.jalderex.core.domain.entity.listing

enum class MetricUnit {
    KILOMETER,
    METER
}
