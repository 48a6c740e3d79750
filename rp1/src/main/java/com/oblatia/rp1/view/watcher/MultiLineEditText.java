/*
 * Contract for views that report their multi-line text and whether it changed.
 */
package com.oblatia.rp1.view.watcher;

/**
 * Views exposing their multi-line text and whether that text has changed
 */
public interface MultiLineEditText {
	String getMultiLineEditText();
	boolean isTextChanged ();
}
