/*
 * Icon adapter for App items that fills each icon view with a bitmap from an AppImageLoader
 * created along with the adapter; the two constructors differ only in passing iconSize and
 * maxItems on to IconAdapter.
 */
package co.oblatia.lifestyle.views.adapters;

import android.content.Context;
import android.widget.ImageView;

import co.oblatia.lifestyle.core.app.App;
import co.oblatia.lifestyle.core.app.AppImageLoader;

import java.util.List;

public class AppIconAdapter extends IconAdapter<App>{

    private AppImageLoader imageLoader;

    public AppIconAdapter(Context context, int layoutResourceId, List<App> items) {
        super(context, layoutResourceId, items);

        imageLoader = new AppImageLoader(context);
    }

    public AppIconAdapter(Context context, int layoutResourceId, List<App> items, int iconSize, int maxItems) {
        super(context, layoutResourceId, items, iconSize, maxItems);

        imageLoader = new AppImageLoader(context);
    }

    @Override
    public void setIconImage(App item, ImageView imageView) {
        // The loader resolves the bitmap from the whole App item.
        imageView.setImageBitmap(imageLoader.getBitmap(item));
    }
}
