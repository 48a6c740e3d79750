/*
 * Holds one profile's set of blocked apps, with an id and an on/off flag, and answers whether a
 * package name is blocked. Adding, removing and clearing apps go through synchronized methods.
 */
package com.oblatia.rp1.core.profile.dto;

import com.oblatia.rp1.core.app.App;

import java.util.HashSet;
import java.util.Set;

/**
 * Black List data transfer object. A collection of blocked apps.
 * 
 */
public class BlackList {

	private long id;
	private boolean isBlockActive;
	private final Set<App> set = new HashSet<App>();

	public synchronized void add(App app) {
		set.add(app);
	}

	public synchronized void remove(App app) {
		set.remove(app);
	}

	public int size() {
		return set.size();
	}
	
	public synchronized void clear(){
		set.clear();
	}

	/**
	 * Returns a copy, so a caller that changes the result leaves the blacklist itself untouched.
	 */
	public Set<App> getList() {
		final Set<App> result = new HashSet<App>(set);
		return result;
	}

	public boolean isBlockActive() {
		return isBlockActive;
	}

	public void setBlockActive(boolean isBlockActive) {
		this.isBlockActive = isBlockActive;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * Compares package names ignoring case and stops at the first match; an empty set gives false.
	 */
	public boolean contains(String foreGroundApp) {
		boolean result = false;
		for(App ap: set){
			if(ap.getPkg().equalsIgnoreCase(foreGroundApp)){
				result = true;
				break;
			}
		}
		return result;
	}
}
