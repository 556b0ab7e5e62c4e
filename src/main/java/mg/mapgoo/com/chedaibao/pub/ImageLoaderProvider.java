/*
 * Creates the loader lazily on the first call, under the class lock, so that concurrent first
 * calls still share one instance.
 */
package mg.mapgoo.com.chedaibao.pub;

import android.content.Context;

/**
 * Hands out the app's one {@link ImageLoader}.
 */
public class ImageLoaderProvider {

    private static ImageLoader imageLoader;

    public static synchronized ImageLoader getImageLoader(Context context) {
        if (imageLoader == null) {
            imageLoader = new ImageLoader();
        }
        return imageLoader;
    }
}
