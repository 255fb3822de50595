package com.project.vivareal.core.ext

import com.project.vivareal.pojos.Property

/**
 * The property ids, in order; properties without one are left out.
 */
fun List<Property>.getListingIds(): List<String> = mapNotNull { it.propertyId }
