package com.oblatia.rp1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.oblatia.rp1.core.notification.TopNotificationService;
import com.oblatia.rp1.core.proxy.CoreProxy;
import com.oblatia.rp1.core.proxy.CoreProxyFactory;
import com.oblatia.rp1.view.wizard.frag.WizardProfileDetailFragment;
import com.oblatia.rp1.view.wizard.frag.WizardProfileEditDoHideNotifications;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Rp1WizardSummaryTest {

	/**
	 * With the app's notification handling confirmed, the add wizard's user answers no to hiding
	 * notifications, comes back and answers yes (which switches sync blocking off), and goes back to
	 * the summary: it shows notifications hidden.
	 */
	@Test
	@SuppressWarnings("unchecked") // the profiles spinner holds their names
	public void theSummaryShowsNotificationsHiddenByNotificationHandling() throws Exception {
		Activity main = Rp1Launcher.toKnob(Rp1Launcher.start());
		Settings.Secure.putString(main.getContentResolver(), "enabled_notification_listeners",
				main.getPackageName() + "/" + TopNotificationService.class.getName());
		Spinner profiles = (Spinner) main.findViewById(R.id.mainProfiles);
		profiles.setSelection(((ArrayAdapter<String>) profiles.getAdapter()).getPosition(main.getString(R.string.menu_add_profile)));
		Rp1Launcher.idle();
		FragmentActivity wizard = (FragmentActivity) Rp1Launcher.follow(main);
		ListView types = (ListView) wizard.findViewById(R.id.wizard_profile_list);
		types.performItemClick(types.getChildAt(0), 0, 0);
		Rp1Launcher.idle();
		wizard.findViewById(R.id.nextButton).performClick();
		Rp1Launcher.idle();
		wizard.findViewById(R.id.nextButton).performClick();
		Rp1Launcher.idle();
		assertTrue(page(wizard) instanceof WizardProfileEditDoHideNotifications);

		// the page comes up on yes (the new profile blocks sync and mobile data): the user answers
		// no, comes back and answers yes
		wizard.findViewById(R.id.wizard_profile_edit_dohidenotif_no).performClick();
		assertTrue(Rp1Launcher.await(() -> !(page(wizard) instanceof WizardProfileEditDoHideNotifications)));
		wizard.findViewById(R.id.previousButton).performClick();
		Rp1Launcher.idle();
		assertTrue(page(wizard) instanceof WizardProfileEditDoHideNotifications);
		wizard.findViewById(R.id.wizard_profile_edit_dohidenotif_yes).performClick();
		assertTrue(Rp1Launcher.await(() -> !(page(wizard) instanceof WizardProfileEditDoHideNotifications)));
		for (int back = 0; back < 5 && !(page(wizard) instanceof WizardProfileDetailFragment); back++) {
			wizard.findViewById(R.id.previousButton).performClick();
			Rp1Launcher.idle();
		}

		CoreProxy proxy = CoreProxyFactory.getProxy(wizard);
		assertTrue(proxy.isNotificationOff() && !proxy.isSyncBlocked());
		assertEquals(wizard.getString(R.string.wizard_profile_list_detail_info_notif_on),
				((TextView) wizard.findViewById(R.id.wizard_profile_list_detail_info_notif)).getText().toString());
	}

	private static Fragment page(FragmentActivity wizard) {
		return wizard.getSupportFragmentManager().findFragmentById(R.id.wizardFragmentContainer);
	}
}
