/*
 * Pairs a FrameInfo, created once per instance, with a data buffer that starts as null.
 */
package app.gif.model;

import java.nio.ByteBuffer;

public final class GifHeader {
    public final FrameInfo frameInfo = new FrameInfo();
    public ByteBuffer data = null;
}
