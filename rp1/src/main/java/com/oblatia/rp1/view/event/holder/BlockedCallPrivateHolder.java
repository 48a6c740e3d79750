/*
 * Row holder for a blocked call with no caller number. The row shows a fixed private-call title
 * and the time. With no number to call or look up, a tap toggles the read state directly instead
 * of opening a dialog.
 */
package com.oblatia.rp1.view.event.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.event.dto.BlockedCallPrivateEvent;
import com.oblatia.rp1.core.util.Util;

public class BlockedCallPrivateHolder extends BaseEventHolder {

	private TextView title;
	private TextView time;
	private LinearLayout mainContainer;
	private final long eventTime;

	public BlockedCallPrivateHolder(Context ctx, BlockedCallPrivateEvent event) {
		super(ctx, event);
		this.eventTime = event.getTime();
	}

	@Override
	public int getLayoutResourceId() {
		return R.layout.event_list_item_callsms;
	}

	@Override
	public void initializeView() {
		title = (TextView) row.findViewById(R.id.eventListItemTitle);
		time = (TextView) row.findViewById(R.id.eventListItemTime);
		mainContainer = (LinearLayout) row.findViewById(R.id.event_list_item_callsms);

		// set an onClickListener onto the main view
		mainContainer.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Each tap flips the stored flag and restyles the row, so a second tap undoes the
				// first.
				markAsRead(eventTime);
			}
		});
		setTitle();
		setTime();
		disableRowWhenMarked(eventTime);
	}

	private void setTitle() {
		title.setText(ctx.getString(R.string.event_private_call));
	}

	private void setTime() {
		time.setText(Util.formatLocaleTime(eventTime, ctx));
	}
}
