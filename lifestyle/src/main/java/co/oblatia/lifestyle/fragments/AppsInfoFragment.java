/*
 * Shows the icons of the apps the selected profile allows, as a strip with a header. It supplies
 * the app-specific parts to InfoFragment: the allowed app list, each app's icon bitmap, whether
 * app blocking is on, and the header text. Clicks open AppListActivity.
 */
package co.oblatia.lifestyle.fragments;

import android.app.Activity;
import android.widget.ImageView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.AppListActivity;
import co.oblatia.lifestyle.core.app.App;
import co.oblatia.lifestyle.core.app.AppImageLoader;
import co.oblatia.lifestyle.core.app.InstalledAppList;

public class AppsInfoFragment extends InfoFragment<App> {
	
	private AppImageLoader imageLoader;
	
	public AppsInfoFragment(){
		this(0);
	}
	
	public AppsInfoFragment(int flags) {
		super(flags, AppListActivity.class);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The loader is built on attach, so it exists before the grid asks setIconImage for
		// bitmaps.
		imageLoader = new AppImageLoader(getActivity());
	}
	
	@Override
	protected void setIconImage(App item, ImageView imageView) {
		imageView.setImageBitmap(imageLoader.getBitmap(item));		
	}

	@Override
	protected boolean isActive() {
		return profile.isAppBlockActive();
	}

	@Override
	protected String getInfoHeaderText() {
		return getResources().getString(
				profile.isAppBlockActive() ? (isListEmpty()?R.string.knob_apps_info_header_none:R.string.knob_apps_info_header)
						: R.string.knob_apps_info_header_all);
	}

	@Override
	protected void fillShownItems() {
		for (App app : new InstalledAppList().getAppInfo(profile.getAllowedApps())) {
			addItem(app);
		}
	}

}
