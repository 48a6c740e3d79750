/*
 * A linear layout that inflates the offtime row layout into itself and fills it in through two
 * setters: one sets the name and tints the name and its surrounding bracket labels with one color
 * resource, the other sets the labels shown before and after the name.
 */
package co.oblatia.lifestyle.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.ctx.GlobalContext;

public class OfftimeView extends LinearLayout {
	public OfftimeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public OfftimeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public OfftimeView(Context context) {
		super(context);
		initView();
	}

	@SuppressLint("InflateParams")
	private void initView() {
		// Inflating with a null parent drops the layout root's own XML layout params; the inflated
		// tree is then added as this layout's only child.
		View view = inflate(getContext(), R.layout.view_offtime, null);
		addView(view);
        
	}
	
	/**
	 * Add a name and change text color accordingly.
	 */
	public void init(String otName, int colorResource) {
		// The color resource ID is resolved through the global context's resources rather than
		// this view's context.
		int colorId = GlobalContext.getCtx().getResources().getColor(colorResource);
		
		TextView tv = (TextView) this.findViewById(R.id.otName);
		tv.setText(otName);
		tv.setTextColor(colorId);

		// The two bracket labels take the same color as the name so they read as one unit.
		tv = (TextView) this.findViewById(R.id.otStartBracket);
		tv.setTextColor(colorId);
		tv = (TextView) this.findViewById(R.id.otEndBracket);
		tv.setTextColor(colorId);
		
	}
	
	/**
	 * Set the texts shown before and after the name.
	 */
	public void init(String startHour, String endHour) {
		TextView tv = (TextView) this.findViewById(R.id.otPreString);
		tv.setText(startHour);

		tv = (TextView) this.findViewById(R.id.otPostString);
		tv.setText(endHour);
	}
}
