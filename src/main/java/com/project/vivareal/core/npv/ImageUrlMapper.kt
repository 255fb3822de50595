package com.project.vivareal.core.npv

import com.project.vivareal.util.ImageUrlConverter

/**
 * Image URLs of the listings API for the listing photos and the advertiser logos.
 */
object ImageUrlMapper {
    fun toImageUrl(url: String): String = ImageUrlConverter.convertUrl(url)

    fun toLogoUrl(url: String): String = ImageUrlConverter.convertUrlWithSize(url, LOGO_SIZE, LOGO_SIZE)

    private const val LOGO_SIZE = 100
}
