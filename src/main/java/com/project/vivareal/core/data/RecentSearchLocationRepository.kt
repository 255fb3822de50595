package com.project.vivareal.core.data

/**
 * The locations the user recently searched, as the search screens keep them.
 */
interface RecentSearchLocationRepository
