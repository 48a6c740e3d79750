package co.oblatia.lifestyle.core.app;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

import co.oblatia.lifestyle.core.util.ImageLoader;
import co.oblatia.lifestyle.core.util.Util;

import java.lang.ref.SoftReference;

/**
 * Loads application icons as bitmaps keyed by package name, through the ImageLoader base and a
 * static LRU cache of soft references shared by every instance. load asks the PackageManager for
 * the icon and converts it, and clean empties the shared cache.
 */
public class AppImageLoader extends ImageLoader<App, String> {

	private static final int SIZE = 128;
    private static PackageManager packageManager;

    /**
     * With LruCache's default sizing each entry counts as one, so up to 128 icons are kept.
     */
    private static LruCache<String, SoftReference<Bitmap>> cache = new LruCache<>(SIZE);

	public AppImageLoader(Context context) {
		super(context, cache);
        if (packageManager == null) {
            // Only the first instance's context supplies the PackageManager.
            packageManager = context.getPackageManager();
        }
	}

    /** convenience method **/
	public Bitmap getBitmap(App obj){
		return getBitmap(obj.pkg);
	}
	
	@Override
	protected String getKey(App obj) {
		return obj == null ? null : obj.pkg;
	}

	@Override
	protected Bitmap load(String packageName) {
        Bitmap b = null;
        try {
            Drawable d = packageManager.getApplicationIcon(packageName);
            b = Util.forceToBitmapDrawable(d, ctx).getBitmap();
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package yields null, the same as getDefault.
            b = null;
        }
		return b;
	}


    public static void clean() {
        cache.evictAll();
        //shrink and restore the cache size so all entries are released
        cache.resize(1);
        cache.resize(SIZE);
    }

    @Override
    protected Bitmap getDefault() {
        return null;
    }
}
