/*
 * An abstract fragment that shows a header and a single row of item icons, plus a "+N" counter for
 * the items that do not fit the row. Nothing is sized until the view has a real width, which
 * onGlobalLayout waits for from either the layout listener or onResume. Once the width is known
 * and the subclass reports isActive, initIconList builds the adapter and lets the subclass fill
 * it. addItem and removeItem then keep the full list (allItems) and the visible subset
 * (shownItems, the adapter's backing list) in step. Each step ends by recalculating the counter
 * and the row width.
 */
package com.oblatia.rp1.view.fragments;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.proxy.CoreProxy;
import com.oblatia.rp1.core.proxy.CoreProxyFactory;
import com.oblatia.rp1.core.util.Util;
import com.oblatia.rp1.core.util.helper.FontType;

import java.util.ArrayList;
import java.util.List;

abstract public class InfoFragment<T>
        extends Fragment
        implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Set from GlobalContext in onActivityCreated, and used both to start clickActivity and to
     * build the adapter.
     */
    protected Context ctx;
    protected Class clickActivity;
    protected CoreProxy proxy;

    /**
     * String resource id for the header text shown while isActive returns false; subclasses are
     * expected to assign it.
     */
    protected int info_header_all;

    protected static long OS_VERSION = android.os.Build.VERSION.SDK_INT;
    protected int width;
    /**
     * Number of icons that fit the row without the counter, computed in initIconList from width,
     * iconWidth and iconMargin.
     */
    protected int max;
    protected int textMarginLeft;
    protected int iconWidth;
    protected int iconMargin;
    /**
     * Backing list of the adapter, so adding to or removing from the adapter changes it; always a
     * subset of allItems.
     */
    protected ArrayList<T> shownItems;
    protected ImageAdapter adapter;
    protected TextView infoHeaderText;
    protected TextView restTextPlus;
    protected TextView restTextNo;
    protected GridView listView;
    
    protected Typeface typeface;
    
    protected boolean isHeaderEnabled = true;
    /**
     * Icon sizes in dp, converted to pixels in initIconList depending on iconSizeBig.
     */
    protected int iconWidthSmall = 32, iconWidthBig = 50;
    public boolean iconSizeBig = false;
    public boolean blackThemed = false;
    public boolean readOnly = false;

    /**
     * Every item currently held, whether shown or hidden; its size minus the adapter count gives
     * the "+N" value.
     */
    private ArrayList<T> allItems;
    /**
     * Set once a positive width has been measured; addItem checks it to force a layout pass before
     * the first item is added.
     */
    private boolean layoutInitialized;

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.info_fragment, container, false);
        typeface = FontType.getTypeFace(1);
        infoHeaderText = (TextView)view.findViewById(R.id.infoHeaderText);
        restTextPlus = (TextView)view.findViewById(R.id.infoRestTextPlus);
        restTextNo = (TextView)view.findViewById(R.id.infoRestTextNumber);
        listView = (GridView)view.findViewById(R.id.info_list);
        infoHeaderText.setTypeface(typeface);
        restTextPlus.setTypeface(typeface);
        restTextNo.setTypeface(typeface);
        // A tap on any grid cell is routed to the same handler as a tap on the whole fragment, so
        // it opens clickActivity.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                onClick(view);
            }
        });
        proxy = CoreProxyFactory.getProxy(ctx);
        return view;
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Running the layout step on every resume rebuilds the icon list with fresh lists, even
        // after the listener has removed itself.
        onGlobalLayout();
    }

    @Override
    public void onClick(View view) {
        // In read-only mode taps are ignored, so no activity is started.
        if ( ! this.readOnly) {
            startActivity(new Intent(ctx, this.clickActivity));
        }
    }
    
    public void setHeaderEnabled(boolean enabled) {
        this.isHeaderEnabled = enabled;
    }
    
    public void setBigSize() {
        this.iconSizeBig = true;
    }
    
    public void setSmallSize() {
        this.iconSizeBig = false;
    }
    
    public void setBlack() {
        this.blackThemed = true;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ctx = GlobalContext.getCtx();
        ((RelativeLayout) this.getView().findViewById(R.id.infoFrag)).setOnClickListener(this);
        // Registered here because the view's width is not known yet; onGlobalLayout removes the
        // listener once it has measured a positive width.
        getView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Builds a comma-separated list of "?" placeholders, so len 3 gives "?,?,?". The capacity
     * len*2-1 is the exact length of that result, and len below 1 throws.
     */
    private String inBuilder(int len) {
        if (len < 1) {
            throw new RuntimeException("No placeholders");
        } else {
            StringBuilder sb = new StringBuilder(len * 2 - 1);
            sb.append("?");
            for (int i = 1; i < len; i++) {
                sb.append(",?");
            }
            return sb.toString();
        }
    }

    @Override
    public void onGlobalLayout() {
        if (this.getView() != null) {
            // The dark colour is only applied and never reset, so switching back to a light theme
            // requires a new view.
            if (this.blackThemed) {
                infoHeaderText.setTextColor(this.getResources().getColor(R.color.button_dark));
                restTextPlus.setTextColor(this.getResources().getColor(R.color.button_dark));
                restTextNo.setTextColor(this.getResources().getColor(R.color.button_dark));
            }
            if (!this.isHeaderEnabled) {
                infoHeaderText.setVisibility(View.GONE);
            }
            // Usable width is the view width minus its horizontal padding; before the first layout
            // this is 0, and nothing below runs.
            width = this.getView().getWidth() - this.getView().getPaddingLeft() -
            this.getView().getPaddingRight();
            if (width > 0) {
                layoutInitialized = true;
                // In the inactive state only the header is shown, carrying the info_header_all
                // text, and its click handler is cleared.
                if ( ! isActive()) {
                    infoHeaderText.setText(this.getResources().getString(this.info_header_all));
                    restTextPlus.setVisibility(View.GONE);
                    restTextNo.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    infoHeaderText.setOnClickListener(null);
                } else {
                    initIconList();

                    // Emptiness is judged by allItems, which fillShownItems has populated in the
                    // call just above.
                    if (isListEmpty()) {
                        restTextPlus.setVisibility(View.GONE);
                        restTextNo.setVisibility(View.GONE);
                        listView.setVisibility(View.GONE);
                    } else {
                        listView.setVisibility(View.VISIBLE);
                    }
                    setInfoHeaderTextWhenActive();
                }
                // Removing the listener here means later layout passes do not rebuild the list;
                // only onResume does.
                this.getView().getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        }
    }

    protected void initIconList() {
        // Example: with small icons at a density of 1, iconWidth is 32 px and iconMargin is 4 px.
        iconWidth = (int)(Util.dpToPx((this.iconSizeBig) ? iconWidthBig : iconWidthSmall)); // dp
        iconMargin = (int)Util.dpToPx(4f); // dp
        textMarginLeft = ((RelativeLayout.LayoutParams)restTextNo.getLayoutParams()).leftMargin;
        // Each icon takes its width plus one margin, and one extra margin closes the row; for a
        // width of 320 this gives (320-4)/(32+4) = 8.
        max = (width - iconMargin) / (iconWidth + iconMargin);

        shownItems = new ArrayList<T>();
        allItems = new ArrayList<T>();
        // New lists and a new adapter replace any previous ones, so items added earlier are
        // dropped before fillShownItems refills them.
        adapter = new ImageAdapter(ctx, R.layout.info_item, shownItems);
        listView.setAdapter(adapter);
        fillShownItems();
        adjustIconListLayout();
        // The column width equals the icon width, so the grid lays icons out at the same size that
        // getView forces on each image.
        listView.setColumnWidth(iconWidth);
        listView.setVisibility(View.VISIBLE);
        infoHeaderText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InfoFragment.this.onClick(view);
            }
        });
    }

    protected int getFullListSize() {
        return allItems.size();
    }

    protected boolean isListEmpty() {
        return allItems.isEmpty();
    }

    /**
     * Trims the shown icons until they fit beside the counter, then sets the counter text and
     * computes the row width.
     */
    protected void adjustIconListLayout() {
        int rest = this.getFullListSize() - adapter.getCount();
        int maxWithText;
        if (rest == 0) {
            restTextPlus.setVisibility(View.GONE);
            restTextNo.setVisibility(View.GONE);
        } else {
            restTextPlus.setVisibility(View.VISIBLE);
            restTextNo.setVisibility(View.VISIBLE);
            // Reserves twice the counter's width plus its left margin. Example: width 320, counter
            // 20 px wide, margin 8 gives (320-4-56)/36 = 7 icons.
            maxWithText = (width - iconMargin
                    - (restTextNo.getMeasuredWidth() + textMarginLeft) * 2)
                    / (iconWidth + iconMargin);
            if (maxWithText < adapter.getCount()) {
                do {
                    // Each hidden icon increases the counter, which can gain a digit, so the text
                    // is re-measured before the fit is recalculated.
                    adapter.remove(adapter.getItem(adapter.getCount() - 1));
                    rest++;
                    restTextNo.setText(Integer.toString(rest));
                    restTextNo.measure(0, 0);
                    maxWithText = (width - iconMargin
                            - (restTextNo.getMeasuredWidth() + textMarginLeft) * 2)
                            / (iconWidth + iconMargin);
                } while (maxWithText < adapter.getCount());
            }
            restTextNo.setText(Integer.toString(rest));
        }
        ViewGroup.LayoutParams lp = listView.getLayoutParams();
        // The width covers exactly the shown icons, using the same per-icon step as max.
        lp.width = ((iconWidth + iconMargin) * adapter.getCount()) + iconMargin;
    }

    public void addItem(T item) {
        addItem(item, true);
    }

    public void addItem(T item, boolean hasImage) {
        // Forces a measurement if items arrive before the first layout; if the width is still 0,
        // the call has no effect.
        if ( ! layoutInitialized) {
            onGlobalLayout();
        }

        // Covers the case where layout ran while isActive was false, so no adapter was ever
        // created.
        if (adapter == null) {
            initIconList();
        }

        allItems.add(item);

        // Items with an image go to the front of the row, and the others are appended at the end.
        if (hasImage) {
            // insert at first position
            adapter.insert(item, 0);
        } else {
            adapter.add(item);
        }

        // At most one item is added per call, so a single removal keeps the count at max; the
        // dropped item stays in allItems and is counted in "+N".
        if (adapter.getCount() > max) {
            // drop the last shown item
            adapter.remove(adapter.getItem((adapter.getCount() - 1)));
        }
        adjustIconListLayout();
    }

    public void removeItem(T item) {
        // remove the given item
        adapter.remove(item); 
        allItems.remove(item);
        int currentCount = allItems.size();
        // get filled with Items from hidden items
        if (adapter.getCount() < max) {
            for (int i = 0; i < currentCount; i++) {
                T tmp_item = allItems.get(i);
                if (adapter.getPosition(tmp_item) < 0) {
                    adapter.add(tmp_item);
                    break;
                }
            }
        }
        adjustIconListLayout();
    }
    
    public void setReadOnly() {
        this.readOnly  = true;
    }

    /**
     * Chooses between the inactive header-only state and the icon list.
     */
    protected abstract boolean isActive();
    protected abstract void setInfoHeaderTextWhenActive();
    /**
     * Called from initIconList after the adapter is set on the grid and before the layout is
     * adjusted.
     */
    protected abstract void fillShownItems();
    protected abstract void setIconImage(T item, ImageView img);

    class ImageAdapter extends ArrayAdapter<T> {

        int viewResourceId;

        public ImageAdapter(Context context, int textViewResourceId, List<T> objects) {
            super(context, textViewResourceId, objects);
            viewResourceId = textViewResourceId;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // Reuses the recycled cell when the grid provides one and inflates the item layout
            // only otherwise.
            if (v == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(viewResourceId, null);
            }
            ImageView img = (ImageView) v.findViewById(R.id.infoIcon);
            ImageView img_bg = (ImageView) v.findViewById(R.id.infoIconBackground);
            setIconImage(this.getItem(position), img);
            // The background image is always hidden, so only the icon set by the subclass is
            // visible.
            img_bg.setVisibility(View.GONE);
            ViewGroup.LayoutParams params = img.getLayoutParams();
            // Forces a square icon matching the column width computed in initIconList.
            params.height = iconWidth;
            params.width = iconWidth;
            img.setLayoutParams(params);
            return v;
        }

    }

}
