/*
 * Holds a BitmapRef with a mutable flag that starts false.
 */
package app.tasks;

public final class PendingState {
    public boolean flag;
    public final app.image.BitmapRef source;

    public PendingState(app.image.BitmapRef bitmapRef) {
        this.source = bitmapRef;
    }
}
