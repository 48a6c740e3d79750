/*
 * Fills a placeholder row from the empty-list layout with a fixed message string. It reads nothing
 * from the event it is given and sets no click handler.
 */
package com.oblatia.rp1.view.event.holder;

import android.content.Context;
import android.widget.TextView;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.event.BaseEvent;

public class NoEventHolder extends BaseEventHolder {

	private TextView title;
	
	public NoEventHolder(Context ctx, BaseEvent event) {
		super(ctx,event);
	}
	
	@Override
	public int getLayoutResourceId() {
		return R.layout.event_list_item_empty;
	}

	@Override
	public void initializeView() {
		this.title = (TextView) row.findViewById(R.id.eventListItemTitle);
		this.setTitle();
	}
	
	private void setTitle() {
		this.title.setText(ctx.getString(R.string.event_profile_empty));
	}
}
