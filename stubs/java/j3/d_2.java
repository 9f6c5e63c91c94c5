// Stand-in for j3.d_2, a frame grid of the bitmap-grid library whose obfuscated internals the
// tree lacks; no registry serves them. Only JournalDispatchTask's third branch names it (and
// nothing posts that kind), so only the members that branch reads and calls are here: the window
// of positions from j, e long, mapped through i_2 and kept where l holds them; the bitmap states
// of the positions drawn (f), the bitmaps' allocator (a), the middle position (g) and the flag the
// branch clears (h). A grid draws a position's frame into a bitmap through f(int, reference).
package j3;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class d_2 {
    public int j;
    public int e;
    public int g;
    public boolean h;
    public i_2 i_2;
    public final Set<Integer> l = new HashSet<>();
    public final Map<Integer, c_2> f = new HashMap<>();
    public a a;

    public abstract void f(int position, CloseableReference<Bitmap> bitmap);
}
