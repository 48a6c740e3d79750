/*
 * Event holding the package name of the foreground app, stored as given without the encrypt step
 * used for caller ids.
 */
package com.oblatia.rp1.core.event.dto;

import com.oblatia.rp1.core.event.BaseEvent;

public class ForegroundAppEvent extends BaseEvent {
	private final String pkgName;
	public ForegroundAppEvent(String pkgName) {
		this.pkgName = pkgName;
	}
	
	public String getPackageName() {
		return this.pkgName;
	}
}
