/*
 * Immutable: all three values are fixed at construction and are only read back through the
 * getters.
 */
package com.oblatia.rp1.core.sendToServer;

/**
 * What SendToServer posts: the object to send as JSON, the URL, and who gets the status.
 */
public class SendParams {
	private final SendListener listener;
	private final String url;
	private final Object data;

	public SendParams(SendListener listener, String url, Object data) {
		this.listener = listener;
		this.url = url;
		this.data = data;
	}

	public SendListener getListener() {
		return listener;
	}

	public String getUrl() {
		return url;
	}

	public Object getData() {
		return data;
	}
}
