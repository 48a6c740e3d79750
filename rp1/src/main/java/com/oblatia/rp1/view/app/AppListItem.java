/*
 * Row model for an app list: package and title are fixed, and checked is the only field that a
 * list toggles in place through setChecked.
 */
package com.oblatia.rp1.view.app;

/**
 * One row of the app list: the app and whether it is selected.
 */
public class AppListItem {
	private final String pkg;
	private final String title;
	private boolean checked;

	public AppListItem(String pkg, String title, boolean checked) {
		this.pkg = pkg;
		this.title = title;
		this.checked = checked;
	}

	public String getPkg() {
		return pkg;
	}

	public String getTitle() {
		return title;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
