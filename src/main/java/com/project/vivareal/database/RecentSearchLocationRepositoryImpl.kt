/*
 * Declares no members, so every interface member must have a default body.
 */
package com.project.vivareal.database

import com.project.vivareal.core.data.RecentSearchLocationRepository

class RecentSearchLocationRepositoryImpl : RecentSearchLocationRepository
