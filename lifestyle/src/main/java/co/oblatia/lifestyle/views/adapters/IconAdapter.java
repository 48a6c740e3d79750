/*
 * Shows a short row of icons, capped at maxItems, while counting how many were ever added so
 * callers can show how many are hidden. Subclasses supply the image for each item, and getView
 * sizes the icon as a square and can mirror the row.
 */
package co.oblatia.lifestyle.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import co.oblatia.lifestyle.R;

import java.util.List;

public abstract class IconAdapter<T> extends ArrayAdapter<T> {

  int viewResourceId;
  private final int iconWidth;
  private final int maxItems;
  private boolean flipY;
  private int totalCount = 0;

  public IconAdapter(Context ctx, int viewResourceId, List<T> objects, int iconWidth, int maxItems) {
    super(ctx, viewResourceId, objects);
    this.viewResourceId = viewResourceId;

    this.iconWidth = iconWidth;
    this.maxItems = maxItems;
  }

  public IconAdapter(Context ctx, int viewResourceId, List<T> objects) {
    // By default icons are 48 pixels wide and at most 3 are shown.
    this(ctx, viewResourceId, objects, 48, 3);
  }

  public void setFlipY(boolean flip) { flipY = flip; }

  public abstract void setIconImage(T object, ImageView view);

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    View row = convertView;
    if(row == null) {
      LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      row = inflater.inflate(viewResourceId, null);
    }

    ImageView icon = (ImageView) row.findViewById(R.id.infoIcon);
    setIconImage(getItem(position), icon);
    ViewGroup.LayoutParams params = icon.getLayoutParams();
    // Layout params are in pixels, so iconWidth is not scaled for screen density here.
    params.height = iconWidth;
    params.width = iconWidth;
    icon.setLayoutParams(params);

    if (flipY) row.setRotationY(180);

    return row;
  }

  /**
   * With maxItems 3 and three items shown, inserting puts the new item first and drops the old
   * last one. Appending drops the new item itself, since it is now last. Either way totalCount
   * rises, so getNotShown gives 1.
   */
  public void addItem(T object, boolean insert) {
    totalCount++;
    if(insert) insert(object, 0);
    else add(object);
    if(getCount() > maxItems) remove(getItem(getCount()-1));
  }

  public int getNotShown() {
    // totalCount counts only addItem calls, not items passed to the constructor, so max keeps the
    // result from going negative.
    return Math.max(0, totalCount - getCount());
  }
}
