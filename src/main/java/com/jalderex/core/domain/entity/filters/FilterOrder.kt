/*
 * Renders its argument list as one string joined by plus signs, e.g. "a+b".
 */
package com.jalderex.core.domain.entity.filters

data class FilterOrder(private val arguments: List<String>) {

    override fun toString(): String = arguments.joinToString("+")
}
