/*
 * Three products the analytics configuration tells apart.
 */
package com.jalderex.analytics.provider.config.source

enum class Product {
    VIVAREAL,
    ZAP,
    CANALPRO
}
