/*
 * Mutable pair of a DispatchHolder named bitmap and a frame count.
 */
package app.gif.model;

import app.dispatch.DispatchHolder;

public final class GifFrameData {
    public DispatchHolder bitmap;
    public int frameCount;
}
