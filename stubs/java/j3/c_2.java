// Stand-in for j3.c_2 of the bitmap-grid library (see d_2 here): one drawn position's bitmap state,
// with the members JournalDispatchTask's third branch uses: it holds the allocated bitmap (a, whose
// g() answers a new reference to it, or null once it is closed) and a busy flag (b).
package j3;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;

public final class c_2 {
    public final Holder a;
    public boolean b;

    public c_2(CloseableReference<Bitmap> bitmap) {
        a = new Holder(bitmap);
    }

    public static final class Holder {
        private final CloseableReference<Bitmap> bitmap;

        Holder(CloseableReference<Bitmap> bitmap) {
            this.bitmap = bitmap;
        }

        public CloseableReference<Bitmap> g() {
            return CloseableReference.cloneOrNull(bitmap);
        }
    }
}
