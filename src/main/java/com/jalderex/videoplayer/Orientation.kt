package com.jalderex.videoplayer

/**
 * How the player screen follows the device's rotation.
 */
enum class Orientation {
    AUTO,
    AUTO_START_WITH_LANDSCAPE,
    ONLY_LANDSCAPE,
    ONLY_PORTRAIT
}
