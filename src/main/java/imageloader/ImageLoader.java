package imageloader;

import android.widget.ImageView;

/**
 * Loads a photo picker image (a file path or URI) into a view.
 */
public interface ImageLoader {
    void loadImage(String path, ImageView imageView);
}
