/*
 * Carries three independent flags for whether calls, SMS and sync are blocked; the constructor
 * sets all three at once, and each setter changes only its own flag, with no checks or side
 * effects.
 */
package com.oblatia.rp1.core.profile.dto;

public class Blockages {

	private boolean isCallBlocked;
	private boolean isSmsBlocked;
	private boolean isSyncBlocked;

	public Blockages(boolean isCallBlocked, boolean isSmsBlocked, boolean isSyncBlocked) {
		this.isCallBlocked = isCallBlocked;
		this.isSmsBlocked = isSmsBlocked;
		this.isSyncBlocked = isSyncBlocked;
	}

	public boolean isCallBlocked() {
		return isCallBlocked;
	}

	public boolean isSmsBlocked() {
		return isSmsBlocked;
	}

	public boolean isSyncBlocked() {
		return isSyncBlocked;
	}
	
	public void setCallBlocked(boolean isCallBlocked){
		this.isCallBlocked = isCallBlocked;
	}

	public void setSmsBlocked(boolean isSmsBlocked){
		this.isSmsBlocked = isSmsBlocked;
	}
	
	public void setSyncBlocked(boolean isSyncBlocked){
		this.isSyncBlocked = isSyncBlocked;
	}
}
