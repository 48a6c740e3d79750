/*
 * Write-only bean: the two setters fill it, and no code here reads the fields back.
 */
package com.oblatia.rp1.view.invitation;

/**
 * The activation request sent to the invitation server as JSON: the code and the hashed device id.
 */
public class ActivationData {
	private String code;
	private String deviceid;

	public void setCode(String code) {
		this.code = code;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}
}
