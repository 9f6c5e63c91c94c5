package font;

import android.content.Context;
import android.graphics.Typeface;

import androidx.collection.SimpleArrayMap;

/**
 * Typefaces from the app's assets/fonts/, by file name, loaded once and cached; null when the
 * asset is missing or can't be read.
 */
public final class FontLoader {

    private static final SimpleArrayMap<String, Typeface> CACHE = new SimpleArrayMap<>();

    private FontLoader() {
    }

    public static Typeface load(Context context, String name) {
        synchronized (CACHE) {
            if (!CACHE.containsKey(name)) {
                try {
                    Typeface typeface = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s", name));
                    CACHE.put(name, typeface);
                    return typeface;
                } catch (RuntimeException e) {
                    return null;
                }
            }
            return CACHE.get(name);
        }
    }
}
