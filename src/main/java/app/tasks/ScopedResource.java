/*
 * Closeable that pairs an int handle with a BitmapRef; close releases only the BitmapRef, which
 * makes it usable in try-with-resources.
 */
package app.tasks;

import java.io.Closeable;

public final class ScopedResource implements Closeable {
    public final int handle;
    public final app.image.BitmapRef resource;

    public ScopedResource(int i, app.image.BitmapRef bitmapRef) {
        this.handle = i;
        this.resource = bitmapRef;
    }

    @Override
    public final void close() {
        this.resource.close();
    }
}
