/*
 * Builds a new CoreProxyImpl from the given context on each call; nothing is cached.
 */
package com.oblatia.rp1.core.proxy;

import android.content.Context;

public final class CoreProxyFactory {
	
	public static CoreProxy getProxy(Context ctx){
		return new CoreProxyImpl(ctx);
	}

}
