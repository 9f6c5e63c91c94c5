/*
 * Serves frames of an animated image from a frame cache and scales them to fit a requested box
 * while keeping the aspect ratio. getFrame and onSizeChanged pass a target size through
 * computeSize, then resize the cache or fetch from it. The cache is built lazily by getCache.
 * releaseCache parks it in a shared map under cacheKey, so a later getCache with the same key
 * takes it back instead of building a new one. Each frame result is counted by status in
 * RequestThrottle's shared counters.
 */
package app.animation

import app.bitmap.BitmapPool
import app.bitmap.BitmapRef
import app.frames.FrameLimiter
import app.geometry.ImageSize
import app.holder.TypedHolder
import app.image.ImageInfo
import app.preparation.CoverResultCallback
import app.preparation.FramePreparationCallback
import app.result.FrameResult
import app.tasks.BitmapGridView
import app.tasks.CacheFactory
import app.tasks.FrameStatus
import app.tasks.RequestThrottle
import app.tasks.TimedEntry
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.jvm.functions.Function0

class AnimatedBitmapBackend(
    cacheKey: String?,
    val source: TypedHolder,
    val bitmapPool: BitmapPool,
    val cacheFactory: CacheFactory,
    val scaleToFit: Boolean,
) : DiscoverFilterCallback {

    val width: Int = (source.value as ImageInfo).header.width()
    val height: Int = (source.value as ImageInfo).header.height()
    
    // Normalize frame delay to at least 1ms
    val frameDelay = (TimeUnit.SECONDS.toMillis(1) /
        ((source.value as ImageInfo).frameRate / source.rateDivisor()))
        .let { if (it < 1L) 1L else it }.toInt()
    
    var delay: Int = frameDelay
    /**
     * Without a key, the class's own hashCode is used, so normally only this instance can reclaim
     * its released cache.
     */
    val cacheKey: String = cacheKey ?: hashCode().toString()
    var animationCache: BitmapGridView? = null
    val animation = RemoteServiceProxy(this)

    /**
     * Only shrinks, never enlarges. For a 400x200 image (ratio 2) and a 300x100 box, 100*2=200 <
     * 300, so the height limits and the result is 200x100. For a 150x300 box, the width limits and
     * the result is 150x75.
     */
    fun computeSize(maxWidth: Int, maxHeight: Int): ImageSize {
        var targetWidth = width
        var targetHeight = height

        if (!scaleToFit) {
            return ImageSize(targetWidth, targetHeight)
        }

        if (maxWidth >= targetWidth && maxHeight >= targetHeight) {
            return ImageSize(targetWidth, targetHeight)
        }

        val ratio = targetWidth.toDouble() / targetHeight

        if (maxHeight * ratio < maxWidth) {
            targetHeight = maxHeight.coerceAtMost(targetHeight)
            targetWidth = (targetHeight * ratio).toInt()
        } else {
            targetWidth = maxWidth.coerceAtMost(targetWidth)
            targetHeight = (targetWidth / ratio).toInt()
        }

        return ImageSize(targetWidth, targetHeight)
    }

    override fun getFrame(position: Int, targetWidth: Int, targetHeight: Int): BitmapRef? {
        val targetSize = computeSize(targetWidth, targetHeight)
        val cache = getCache()
        val result = if (cache != null) {
            val width = targetSize.width
            val height = targetSize.height
            val frameIndex: Int? = cache.frameIndexMap[position]
            if (frameIndex != null) {
                // This is recorded even when the cached frame turns out to be unusable.
                cache.lastRequestedFrame = frameIndex
                var cached = cache.frames[frameIndex]
                // A pending or invalidated entry is treated as a miss, so it is fetched again
                // rather than returned.
                if (cached == null || cached.pending || !cached.ref.isValid()) {
                    cached = null
                }
                if (cached != null) {
                    val ring = cache.ring
                    val start = cache.bufferStart
                    val end = ring.wrap(cache.bufferLength + start)
                    // The buffered range may wrap around the last frame
                    val inBuffer = if (start < end) {
                        start <= frameIndex && frameIndex <= end
                    } else {
                        start <= frameIndex && frameIndex <= ring.lastIndex ||
                            frameIndex >= 0 && frameIndex <= end
                    }
                    // A hit only resizes the cache when the frame lies inside the current buffer
                    // window; a hit outside it leaves the cache size unchanged.
                    if (inBuffer) {
                        cache.resize(width, height)
                    }
                    // The stored ref is cloned, so the caller holds its own reference to the
                    // cached bitmap.
                    FrameResult(cached.ref.clone(), FrameStatus.SUCCESS, false)
                } else {
                    cache.resize(width, height)
                    cache.fetchFrame(frameIndex)
                }
            } else {
                // A position with no index mapping is fetched by its raw position, and the cache
                // is not resized.
                cache.fetchFrame(position)
            }
        } else {
            null
        }
        if (result != null) {
            val animations = RequestThrottle.animations
            // Each animation is registered only once, with a value of one fifth of its total
            // duration.
            if (!animations.contains(animation)) {
                animations.put(animation, (animation.totalDuration * 0.2f).toInt())
            }
            // Count results per frame status
            when ((result.status as FrameStatus).ordinal) {
                0 -> RequestThrottle.hitCount.incrementAndGet()
                1 -> RequestThrottle.fallbackCount.incrementAndGet()
                2 -> RequestThrottle.missCount.incrementAndGet()
                else -> throw NoWhenBranchMatchedException()
            }
        }

        return result?.value as BitmapRef?
    }

    fun getCache(): BitmapGridView? {
        if (animationCache == null) {
            // Reuse a cache released under the same key, else build a new one
            val released = CacheFactory.releasedCaches
            val reused = synchronized(released) {
                (released[cacheKey] as TimedEntry?)?.also { released.remove(cacheKey) }
            }
            animationCache = if (reused != null) {
                reused.cache
            } else {
                BitmapGridView(
                    cacheFactory.factory,
                    bitmapPool,
                    FrameLimiter(cacheFactory.frameLimit),
                    source,
                    cacheFactory.bufferSize
                )
            }
        }
        return animationCache
    }

    /**
     * Creates or reclaims a cache if none is held, then stores it with the current time and drops
     * the local reference. The next getCache under this key takes it back.
     */
    override fun releaseCache() {
        val cache = getCache()
        if (cache != null) {
            CacheFactory.releasedCaches.put(cacheKey, TimedEntry(cache, Date()))
        }
        animationCache = null
    }

    override fun prepareFrame(
        bitmapFramePreparer: ConfigHolder,
        frameCallback: CoverResultCallback?,
        preparationCallback: FramePreparationCallback?,
        frameNumber: Int,
        onComplete: Function0<Unit>?
    ) {
        // No-op
    }

    override fun onSizeChanged(width: Int, height: Int) {
        // Zero sizes are skipped, which also keeps computeSize from dividing by a zero image
        // height.
        if (width > 0 && height > 0 && this.width > 0 && this.height > 0) {
            val size = computeSize(width, height)
            getCache()?.resize(size.width, size.height)
        }
    }

    /**
     * Leaves the cache parked in the shared map instead of discarding it.
     */
    override fun onStop() {
        getCache()
        releaseCache()
    }
}
