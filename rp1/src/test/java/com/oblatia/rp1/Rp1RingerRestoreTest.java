package com.oblatia.rp1;

import static org.junit.Assert.assertEquals;

import android.media.AudioManager;

import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.proxy.CoreProxy;
import com.oblatia.rp1.core.proxy.CoreProxyFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Rp1RingerRestoreTest {

	/**
	 * An offtime that blocks calls silences the ringer; the user unticks call blocking while it
	 * runs, and its end still gives the ringer back.
	 */
	@Test
	public void theRingerComesBackWhenCallBlockingIsUntickedDuringTheOfftime() {
		AudioManager audio = GlobalContext.getCtx().getSystemService(AudioManager.class);
		CoreProxy proxy = CoreProxyFactory.getProxy(GlobalContext.getCtx());
		proxy.updateProfileOnBlockCallsChanged(true);
		proxy.updateProfileOnBlockSmsChanged(false);
		proxy.startProfile(System.currentTimeMillis(), System.currentTimeMillis() + 3600000L);
		assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());

		proxy.updateProfileOnBlockCallsChanged(false);
		proxy.stopProfile();
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
	}
}
