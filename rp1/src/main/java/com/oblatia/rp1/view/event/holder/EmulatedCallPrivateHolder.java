/*
 * Builds a list row for an emulated private call, for which no caller number is read. The title is
 * a fixed string, only the time is taken from the event, and no photo view is bound. Tapping calls
 * markAsRead with the event time instead of opening a dialog, and disableRowWhenMarked is keyed by
 * that same time.
 */
package com.oblatia.rp1.view.event.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.event.dto.EmulatedCallPrivateEvent;
import com.oblatia.rp1.core.util.Util;

public class EmulatedCallPrivateHolder extends BaseEventHolder {

	private ImageView eventIcon;
	private TextView title;
	private TextView time;
	
	private LinearLayout mainContainer;
	
	private final long eventTime;
	
	public EmulatedCallPrivateHolder(Context ctx, EmulatedCallPrivateEvent event) {
		super(ctx,event);

		this.eventTime = event.getTime();
	}
	
	@Override
	public int getLayoutResourceId() {
		return R.layout.event_list_item_callsms;
	}

	@Override
	public void initializeView() {
		this.eventIcon = (ImageView) row.findViewById(R.id.eventIcon);
		this.title = (TextView) row.findViewById(R.id.eventListItemTitle);
		this.time = (TextView) row.findViewById(R.id.eventListItemTime);
		// Only four views are looked up, so the photo and SMS views of the shared layout stay as
		// the layout defines them.
		this.mainContainer = (LinearLayout) row.findViewById(R.id.event_list_item_callsms);
		
		mainContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				markAsRead(eventTime);
			}
		});
		
		this.setTitle();
		this.setCallIcon();
		this.setTime();
		
		this.disableRowWhenMarked(eventTime);
	}
	
	private void setTitle() {
		this.title.setText(ctx.getString(R.string.event_private_call));
	}
	
	private void setCallIcon() {
		this.eventIcon.setImageResource(R.drawable.ic_event_call);
	}
	
	private void setTime() {
		this.time.setText(Util.formatLocaleTime(eventTime,ctx));
	}
}
