/*
 * Base for the settings checkbox listeners: the constructor gets a CoreProxy for the given context
 * from CoreProxyFactory and keeps it for subclass onClick methods.
 */
package com.oblatia.rp1.view.setting.listener;

import android.content.Context;
import android.view.View;

import com.oblatia.rp1.core.proxy.CoreProxy;
import com.oblatia.rp1.core.proxy.CoreProxyFactory;

/**
 * Abstract click listener providing core proxy reference.
 */
public abstract class BaseOnClickListener implements View.OnClickListener {
	protected CoreProxy coreProxy;
	
	public BaseOnClickListener(Context ctx) {
		coreProxy = CoreProxyFactory.getProxy(ctx);
	}
}
