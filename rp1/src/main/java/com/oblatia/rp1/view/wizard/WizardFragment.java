/*
 * Base class for wizard pages. It fetches the core proxy once the activity exists and reports each
 * resume to analytics under the page's class name. It also offers default hooks that
 * BaseWizardActivity calls: addExtraFlow before a page is shown and validateContents before moving
 * on.
 */
package com.oblatia.rp1.view.wizard;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.oblatia.rp1.analytics.AnalyticsFactory;
import com.oblatia.rp1.core.log.Logger;
import com.oblatia.rp1.core.proxy.CoreProxy;
import com.oblatia.rp1.core.proxy.CoreProxyFactory;

import java.lang.reflect.Field;

public abstract class WizardFragment extends Fragment {

	protected CoreProxy coreProxy;
	public boolean skipMe= false;
	
	@Override
		public void onDetach() {
			super.onDetach();
	
			Logger.log("WCF on detach");
			try {
				// Uses reflection to set the support Fragment's private mChildFragmentManager to
				// null after detaching. If that field is missing or inaccessible, the detach fails
				// with a RuntimeException.
				Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
				childFragmentManager.setAccessible(true);
				childFragmentManager.set(this, null);
	
			} catch (NoSuchFieldException e) {
				throw new RuntimeException(e);
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
	
	public Boolean skipMe(Boolean skip){
		skipMe=skip; return skipMe;
	}
	
	public void addExtraFlow(WizardNavigator wizardNavigator) {
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// coreProxy stays null until this runs.
		coreProxy = CoreProxyFactory.getProxy(getActivity());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		AnalyticsFactory.getAnalytics().startFragment(getClass().getSimpleName());
	}

	protected boolean validateContents() {
		return true;
	}
	
}
