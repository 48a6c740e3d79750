/*
 * Stands for an event that cannot be displayed: both the layout and binding methods throw
 * UnsupportedOperationException, so only construction succeeds.
 */
package com.oblatia.rp1.view.event.holder;

import android.content.Context;

import com.oblatia.rp1.core.event.BaseEvent;

public class NotValidHolder extends BaseEventHolder {

	public NotValidHolder(Context ctx, BaseEvent event) {
		super(ctx,event);
	}
	
	@Override
	public int getLayoutResourceId() {
		throw new UnsupportedOperationException("Not implemented");
	}

	@Override
	public void initializeView() {
		throw new UnsupportedOperationException("Not implemented");
	}
}
