/*
 * Shows the terms layout under its own title and turns on the action bar's up arrow.
 */
package com.oblatia.rp1.view.terms;

import android.os.Bundle;

import com.oblatia.rp1.R;
import com.oblatia.rp1.view.BaseActionBarActivity;

/**
 * terms of use, privacy screen
 *
 */
public class TermsActivity extends BaseActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms);
		this.setTitle(R.string.terms_title);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

}
