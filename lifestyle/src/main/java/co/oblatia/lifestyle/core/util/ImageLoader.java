/*
 * Gives subclasses a bitmap cache. getBitmap looks a key up in a shared LruCache of
 * SoftReferences, loads and caches the bitmap on a miss, and falls back to the subclass's default
 * bitmap.
 */
package co.oblatia.lifestyle.core.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;

public abstract class ImageLoader<T, K> {

    private Bitmap defaultBitmap;
    private LruCache<K, SoftReference<Bitmap>> cache;

    protected Context ctx;

    protected ImageLoader(Context ctx, LruCache<K, SoftReference<Bitmap>> cache) {
        this.ctx = ctx;
        // getDefault runs inside this constructor, before subclass field initializers, so it can
        // use ctx but not the subclass's own fields.
        this.defaultBitmap = getDefault();
        this.cache = cache;
    }

    public Drawable getDrawable(K key) {
        Bitmap bmp = getBitmap(key);
        return bmp == null ? null : new BitmapDrawable(ctx.getResources(), bmp);
    }

    public Bitmap getBitmap(K key) {
        Bitmap ret;
        if (key == null) {
            ret = defaultBitmap;
        } else {
            SoftReference<Bitmap> cached = cache.get(key);
            ret = cached != null ? cached.get() : null;
            // A cleared SoftReference counts as a miss and triggers a reload. A failed load is not
            // cached, so the next call tries again.
            if (ret == null) {
                ret = load(key);
                if (ret != null) {
                    cache.put(key, new SoftReference<Bitmap>(ret));
                }
                if (ret == null) {
                    ret = defaultBitmap;
                }
            }
        }
        return ret;
    }

    protected abstract Bitmap getDefault();

    protected abstract K getKey(T entry);

    protected abstract Bitmap load(K key);
}
