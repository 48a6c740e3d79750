/*
 * Turns a header view into a toggle that shows or hides a body view, with an arrow icon that
 * reflects the state. A static registry of sections lets expanding one collapse all the others.
 * Views are looked up inside the given container view, or in the activity when there is none. Each
 * section starts collapsed and registers itself when constructed, and clear empties the registry.
 */
package co.oblatia.lifestyle.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import co.oblatia.lifestyle.R;

import java.util.LinkedList;
import java.util.List;

/**
 * A view that can be expanded and collapsed.
 * At most one section is expanded at a time.
 */
public class CollapsableSection implements View.OnClickListener {

    public interface Listener {
        void onCollapsed();
        void onExpanded();
    }

    private Activity ctx;
    private View view;
    /**
     * Id of an ImageView that shows the arrow; when null, the arrow is drawn at the end of the
     * header TextView instead.
     */
    private Integer collapseIconId;
    private int headerId;
    final int bodyId;
    /**
     * Starts false so that the constructor's setCollapsed(true) passes the no-change check and
     * really hides the body.
     */
    private boolean collapsed = false;
    private int collapsedIcon;
    private int openIcon;
    private Listener listener;

    /**
     * Sections stay in the static list until this is called, so every registered section is
     * collapsed whenever another one expands.
     */
    public static void clear() {
        allSections.clear();
    }

    public CollapsableSection(Activity ctx, View view, int headerId, Integer collapseIconId, int bodyId) {
        this(ctx, view, headerId, collapseIconId, bodyId, R.drawable.ic_action_dropdown, R.drawable.ic_action_dropup);
    }

    public CollapsableSection(Activity ctx, View view, int headerId, Integer collapseIconId, int bodyId, int collapsedIcon, int openIcon) {
        this.ctx = ctx;
        this.view = view;
        this.headerId = headerId;
        this.collapseIconId = collapseIconId;
        this.bodyId = bodyId;
        this.collapsedIcon = collapsedIcon;
        this.openIcon = openIcon;

        // Without a header the section gets no click handler and changes only through
        // setCollapsed.
        View header = findViewById(headerId);
        if (header != null) {
            header.setOnClickListener(this);
        }
        setCollapsed(true);
        allSections.add(this);
    }

    public CollapsableSection(Activity ctx, int headerId, int bodyId) {
        this(ctx, null, headerId, null, bodyId);
    }
    /**
     * Every section constructed since the last clear, shared across all instances and activities.
     */
    private static List<CollapsableSection> allSections = new LinkedList<>();

    @Override
    public void onClick(View v) {
        setCollapsed(!collapsed);
        // Only expanding triggers the sweep; collapsing a section leaves the others as they are.
        if (!collapsed) {
            // Collapse all other sections
            for (CollapsableSection section : allSections) {
                if (section != this) {
                    section.setCollapsed(true);
                }
            }
        }
    }

    public void setCollapsed(boolean newCollapsed) {
        // A call with the current state does nothing, and the listener is not called.
        if (collapsed == newCollapsed) {
            return;
        }
        collapsed = newCollapsed;
        View body = findViewById(bodyId);
        if (body != null) {
            body.setVisibility(collapsed ? View.GONE : View.VISIBLE);
        }

        if (collapseIconId != null) {
            // Use the icon view if there is one
            ImageView collapseIcon = (ImageView) findViewById(collapseIconId);
            if (collapseIcon != null) {
                Drawable d = ctx.getResources().getDrawable(collapsed ? collapsedIcon : openIcon);
                collapseIcon.setImageDrawable(d);
            }
        } else {
            // No icon, use drawable on header text
            TextView header = (TextView) findViewById(headerId);
            if (header != null) {
                header.setCompoundDrawablesWithIntrinsicBounds(0, 0, collapsed ? collapsedIcon : openIcon, 0);
            }
        }
        // When a container view was given, expanding hides the soft keyboard for that view's
        // window.
        if (view != null && !newCollapsed) {
            InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

        // The listener is told only after the views have been updated.
        if (listener != null) {
            if (newCollapsed) {
                listener.onCollapsed();
            } else {
                listener.onExpanded();
            }
        }
    }

    public void show() {
        findViewById(headerId).setVisibility(View.VISIBLE);
    }

    public void hide() {
        // Collapsing first hides the body and notifies the listener before the header disappears.
        setCollapsed(true);
        findViewById(headerId).setVisibility(View.GONE);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Scopes every id lookup to the container view when there is one, so sections in different
     * containers can reuse the same ids.
     */
    private View findViewById(int id) {
        return view != null ? view.findViewById(id) : ctx.findViewById(id);
    }
}
