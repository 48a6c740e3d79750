/*
 * Records text only in afterTextChanged, so isTextChanged compares the latest full text with the
 * starting one. Starting from "abc", typing to "abcd" and back to "abc" reports false. A null
 * original makes isTextChanged throw NullPointerException.
 */
package com.oblatia.rp1.view.watcher;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Remembers an edit field's first text and tells whether the text now differs from it.
 */
public class EditTextWatcher implements TextWatcher, MultiLineEditText {
	private final String originalText;
	private String text;

	public EditTextWatcher(String originalText) {
		this.originalText = originalText;
		this.text = originalText;
	}

	@Override
	public boolean isTextChanged() {
		return !originalText.equals(text);
	}

	@Override
	public String getMultiLineEditText() {
		return text;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		text = s.toString();
	}
}
