package app.gif.model;

import app.dispatch2.DispatchHolder;

/**
 * Mutable holder; bitmap starts null and frameCount zero.
 */
public final class GifFrameData {
    public DispatchHolder bitmap;
    public int frameCount;
}
