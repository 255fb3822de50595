package coil.request

import android.graphics.drawable.Drawable
import coil.decode.DataSource
import coil.memory.MemoryCache

/**
 * The result of an image request.
 */
sealed class ImageResult {

    /**
     * The return type is nullable, so every caller must handle a result that carries no Drawable.
     */
    abstract fun a(): Drawable?

    /** The request that started this operation. */
    abstract fun b(): ImageRequest

    /**
     * Metadata about the executed request.
     *
     * @param memoryCacheKey The memory cache key associated with the request.
     * @param isSampled 'true' if the request decoded a sampled version of the output image.
     * @param dataSource The [DataSource] of the result.
     * @param isPlaceholderMemoryCacheKeyPresent 'true' if a placeholder memory cache key is present.
     */
    data class Metadata(
        val memoryCacheKey: MemoryCache.Key?,
        val isSampled: Boolean,
        val dataSource: DataSource,
        val isPlaceholderMemoryCacheKeyPresent: Boolean
    )
}
