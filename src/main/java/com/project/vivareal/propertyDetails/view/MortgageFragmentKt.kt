/*
 * Formats floats for the mortgage result as whole pt-BR currency, inserting a space after the
 * first two characters, or as yearly percentages.
 */
@file:JvmName("MortgageFragmentKt")

package com.project.vivareal.propertyDetails.view

import java.text.NumberFormat
import java.util.Locale

internal fun Float.toCurrency(): String =
    StringBuilder(
        NumberFormat.getCurrencyInstance(Locale("pt", "BR")).apply {
            maximumFractionDigits = 0
        }.format(this)
    ).insert(2," ").toString()

internal fun Float.toPercentage() = "$this% ao ano"
