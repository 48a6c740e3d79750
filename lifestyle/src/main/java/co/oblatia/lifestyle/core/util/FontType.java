/*
 * Swaps the app's fonts for a bundled asset when the replace_fonts resource is true.
 * initDefaultFont must run first: it records that flag, loads the default face and uses reflection
 * to overwrite Typeface's built-in static faces. Until it runs, replaceFont and setFont do
 * nothing. replaceFont walks a view tree, giving TextViews the default face or the Bold type and
 * calling setTypeface by reflection on other leaf views. Faces are cached per Type, and a bounded
 * list of recent TextView hash codes keeps a view from being set twice.
 */
package co.oblatia.lifestyle.core.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.ctx.GlobalContext;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class FontType {

    private static final String TAG = "FontManager";

    private static final String ASSET_FONT_REG = "Lato-Reg.ttf";
    private static final String ASSET_FONT_LIGHT = "Lato-Reg.ttf";
    private static final String ASSET_FONT_BOLD = "Lato-Reg.ttf";

    private static List<Integer> recentlyModified = new LinkedList<Integer>();
    private static int MAX_RECENT_SIZE = 128;

    private static final Map<Type, Typeface> fontCache = new HashMap<Type, Typeface>();
    private static Typeface defaultFont = null;
    private static boolean replaceFonts = false;

    /**
     * Matching is by hashCode, so two views with equal hash codes count as one. New hashes go to
     * the front, and the last one is dropped when the size reaches 128, which keeps at most 127.
     */
    private static boolean alreadyReplaced(TextView tv) {
        boolean replaced = false;
        int hash = tv.hashCode();
        if (recentlyModified.contains(hash)) {
            replaced = true;
        } else {
            recentlyModified.add(0, hash);
            if (recentlyModified.size() == MAX_RECENT_SIZE) {
                recentlyModified.remove(MAX_RECENT_SIZE - 1);
            }
        }
        return replaced;
    }

    public static final Typeface getTypeFace(Type type) {
        Typeface tf = null;

        // A null type maps to the loaded default face. Each Type is loaded from its asset once and
        // then served from fontCache.
        if (type == null && defaultFont != null) {
            tf = defaultFont;
        } else {
            tf = fontCache.get(type);
            if (tf == null) {
                tf = Typeface.createFromAsset(GlobalContext.getCtx().getAssets(), type.res);
                fontCache.put(type, tf);
            }
        }
        return tf;
    }

    public static void initDefaultFont(Context ctx, String defaultFontAsset) {
        replaceFonts = ctx.getResources().getBoolean(R.bool.replace_fonts);

        if (!replaceFonts) {
            Log.i(TAG, "Font replacing disabled");
            return;
        }

        Log.i(TAG, "Setting default font to " + defaultFontAsset);

        try {
            defaultFont = Typeface.createFromAsset(ctx.getAssets(), defaultFontAsset);

            if (defaultFont == null) {
                Log.w(TAG, "Typeface not found");
                return;
            }

            Log.d(TAG, "typeface: " + defaultFont);

            // Each listed static field is replaced with the loaded face, so code asking for these
            // standard faces gets it as well. A Throwable, such as a field missing on the running
            // platform, ends the loop and leaves the earlier fields changed.
            String[] fontFields = {
                    "DEFAULT",
                    "DEFAULT_BOLD",
                    "SANS_SERIF",
                    "SERIF",
                    "MONOSPACE"
            };

            for (String fontField : fontFields) {
                Field field = Typeface.class.getDeclaredField(fontField);

                field.setAccessible(true);
                field.set(null, defaultFont);
            }

            Field sDefaults = Typeface.class.getDeclaredField("sDefaults");
            sDefaults.setAccessible(true);

            // All four slots get the same face, so every entry of the array refers to the loaded
            // face.
            sDefaults.set(null, new Typeface[]{
                    defaultFont,
                    defaultFont,
                    defaultFont,
                    defaultFont
            });
        } catch (Throwable t) {
            Log.w(TAG, "Could not set font: " + t.getMessage());
        }
    }

    public static void replaceFont(View view) {
        if (replaceFonts && defaultFont != null && view != null) {
            setFont(view, defaultFont);
        }
    }

    public static void replaceFont(Activity a) {
        Log.d(TAG, "replaceFont");

        if (replaceFonts && defaultFont != null && a != null && a.getWindow() != null) {
            setFont(a.getWindow().getDecorView(), defaultFont);
        }
    }


    public static void setFont(TextView view, Type type) {
        if (!replaceFonts) return;
        // A TextView already in the recent list is skipped, even when a different Type is
        // requested now.
        if (alreadyReplaced(view)) return;
        Typeface tf = getTypeFace(type);
        view.setTypeface(tf);
    }


    private static void setFont(View view, Typeface defaultFont) {
        if (view == null) {
            return;
        }

        if (defaultFont == null) {
            return;
        }

        // ViewGroup is tested first, so a container is only recursed into and never gets
        // setTypeface itself.
        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;

            for (int i = 0; i < vg.getChildCount(); i++) {
                View child = vg.getChildAt(i);
                setFont(child, defaultFont);
            }
        } else if (view instanceof TextView) {
            TextView textView = (TextView) view;

            if (alreadyReplaced(textView)) {
                return;
            }

            Object tag = textView.getTag();
            // A String tag equal to "ElmBold" selects the cached Bold type instead of the default
            // face.
            boolean replace = tag != null && (tag instanceof String) && tag.equals("ElmBold");
            Typeface useTypeface = replace ? getTypeFace(Type.Bold) : defaultFont;
            textView.setTypeface(useTypeface);

        } else {
            Method m = null;
            try {
                // getDeclaredMethod finds only a setTypeface declared on the view's own class, not
                // an inherited one. When none exists, the exception is swallowed and the view
                // keeps its face.
                m = view.getClass().getDeclaredMethod("setTypeface", Typeface.class);
                if (m != null) {
                    m.setAccessible(true);
                    m.invoke(view, defaultFont);
                    Log.d(TAG, "IT WORKED. setTypeface supported for " + view.toString());
                }
            } catch (Throwable t) {
                //no typeface method..
            }
        }
    }


    public static enum Type {
        Regular(ASSET_FONT_REG),
        Light(ASSET_FONT_LIGHT),
        Bold(ASSET_FONT_BOLD);

        protected final String res;

        Type(String res) {
            this.res = res;
        }
    }
}
