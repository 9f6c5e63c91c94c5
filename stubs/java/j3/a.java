// Stand-in for j3.a of the bitmap-grid library (see d_2 here): the grid's bitmap allocator, the
// one member JournalDispatchTask's third branch calls, answering a Fresco reference to the bitmap.
package j3;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;

public interface a {
    CloseableReference<Bitmap> a(int width, int height, Bitmap.Config config);
}
