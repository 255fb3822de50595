package com.jalderex.madmetrics.model.consumers

/**
 * An enum representing the possible gallery subject values
 *
 * @property value the subject string representation
 */
enum class GallerySubject(val value: String) {
    /**
     * The value has a space where the constant name has an underscore, so use value.
     */
    PHOTO_BUTTON("PHOTO BUTTON"),
    PHOTO("PHOTO"),
    THUMBNAIL("THUMBNAIL")
}
