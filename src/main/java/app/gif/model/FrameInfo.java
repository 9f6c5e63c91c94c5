/*
 * Plain mutable record of one frame's offset, size and interlace value.
 */
package app.gif.model;

public final class FrameInfo {
    public int offsetX;
    public int offsetY;
    public int width;
    public long height;
    public int interlace;
}
