package com.oblatia.rp1.view.about;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.oblatia.rp1.R;
import com.oblatia.rp1.view.BaseActionBarActivity;

/**
 * The about screen that the main menu opens: the app's name and version.
 */
public class AboutActivity extends BaseActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		setTitle(R.string.about_title);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// shown without a version
		}
		((TextView) findViewById(R.id.about_version)).setText(getString(R.string.about_version, version));
	}
}
