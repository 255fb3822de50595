/*
 * Resolves the tracking endpoint for one product and environment, with a base URL passed to the
 * constructor overriding the built-in per-product table.
 */
package com.jalderex.analytics.provider.config.source

/**
 * A baseUrl given here (ending in "/") is used for every environment in place of the map below.
 */
class ClickStreamSource(private val product: Product, private val baseUrl: String? = null) : Source {
    /**
     * Each product maps PROD and QA to its own URL, except that CANALPRO's QA entry shares
     * VIVAREAL's QA host.
     */
    private val environmentMap = mapOf(
        Product.VIVAREAL to mapOf(
            Environment.PROD to "https://tracking.product-one.example/",
            Environment.QA to "http://tracker.qa.product-one.example/"
        ),
        Product.ZAP to mapOf(
            Environment.PROD to "https://tracking.product-two.example/",
            Environment.QA to "https://tracker.qa.product-two.example/"
        ),
        Product.CANALPRO to mapOf(
            Environment.PROD to "https://tracking.product-group.example/",
            Environment.QA to "http://tracker.qa.product-one.example/"
        )
    )

    override fun apiURL(environment: Environment): String? {
        // Returns null when no override is given and there is no entry for the product or
        // environment.
        return baseUrl ?: environmentMap[product]?.get(environment)
    }
}
