/*
 * A mutable row holder for the blocked-action summary. The adapter fills it with setters, and
 * every field stays null until it is set.
 */
package co.oblatia.kit.activities.main.fragments.stats.detail.adapter;

import android.graphics.drawable.Drawable;

/**
 * One row of the blocked-action list: the app's icon and package, a left text (name or contact)
 * and a right text (count or time).
 */
public class SummaryItem {
    private String textLeft;
    private String textRight;
    /**
     * Kept next to the icon so a row can still be traced to its app when the image is null.
     */
    private String packageName;
    /**
     * Held as a ready Drawable, so loading the icon is left to whoever builds the item.
     */
    private Drawable image;

    public String getTextLeft() {
        return textLeft;
    }

    public void setTextLeft(String textLeft) {
        this.textLeft = textLeft;
    }

    public String getTextRight() {
        return textRight;
    }

    public void setTextRight(String textRight) {
        this.textRight = textRight;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getImage() {
        return image;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }
}
