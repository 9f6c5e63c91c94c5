package app.tasks;

import android.os.Handler;

import app.animation.AnimatedBitmapBackend;
import app.callback.TaskRunnable;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.LazyKt;
import kotlin.ranges.RangesKt;

/**
 * Shared static counters, a concurrent cache map and a lazily created Handler. When the class is
 * initialized, the static block posts cleanupTask and then refreshTask to that Handler, so the
 * first access creates the Handler. adjustPosition changes a frame delay within bounds and moves
 * the grid view to match.
 */
public abstract class RequestThrottle {
    public static final AtomicInteger requestCount = new AtomicInteger(0);
    public static final AtomicInteger errorCount = new AtomicInteger(0);
    public static final AtomicInteger retryCount = new AtomicInteger(0);
    public static final ConcurrentHashMap cache = new ConcurrentHashMap();
    public static final app.lazy.LazyValue mainHandler = LazyKt.b(new app.handlers.HandlerFactory(2));
    public static final TaskRunnable cleanupTask = new TaskRunnable(5);
    public static final TaskRunnable refreshTask = new TaskRunnable(6);

    /**
     * The new delay is backend.delay + delta, clamped between max(1, max × 0.5 truncated) and
     * state.max, then between 1 and frameDelay. Example: max 10, delay 8, delta 5 gives bounds
     * 5..10, so 13 becomes 10; that differs from 8, so the delay becomes 10 (if frameDelay allows
     * it) and the grid position is set. An unchanged value returns without touching the grid.
     */
    public static void adjustPosition(app.animation.FrameState state, int delta) {
        float threshold = (float) state.max * 0.5f;
        int minDelay = threshold < 1.0f ? 1 : (int) threshold;
        AnimatedBitmapBackend backend = state.backend;
        int currentDelay = RangesKt.coerceIn(backend.delay + delta, minDelay, state.max);
        int currentDelay2 = backend.delay;
        if (currentDelay == currentDelay2 || currentDelay == currentDelay2) {
            return;
        }
        backend.delay = RangesKt.coerceIn(currentDelay, 1, backend.frameDelay);
        BitmapGridView cache = backend.getCache();
        if (cache != null) {
            cache.setPosition(backend.delay);
        }
    }

    static {
        ((Handler)mainHandler.getValue()).post(cleanupTask);
        ((Handler)mainHandler.getValue()).post(refreshTask);
    }
}
