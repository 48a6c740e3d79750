/*
 * Checks that ending a profile through the analytics object leaves a log line under the GAv3 tag
 * carrying both the profile name and a true value for cd4.
 */
package com.oblatia.rp1;

import static org.junit.Assert.assertTrue;

import com.oblatia.rp1.analytics.AnalyticsFactory;
import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.event.BaseEvent;
import com.oblatia.rp1.core.profile.Profile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class Rp1AnalyticsProfileEndTest {

	/** A profile's end that muted SMS without soft block reports the SMS mute as such. */
	@Test
	public void theEndHitReportsTheSmsMuteAsTheSmsMuteDimension() {
		// The name "Work" passed here is what the check below looks for after "&ea=".
		AnalyticsFactory.getAnalytics().profileEnded(GlobalContext.getCtx(), 1L, "Work", 3600000L, 0L,
				new ArrayList<BaseEvent>(), 0, 0, 0, 0, Profile.PersistenceLevel.LONG_PRESS, false, true, false,
				Profile.AutoReplyLevel.ALL, false, false, false);

		boolean reported = false;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv3")) {
			// Both parameters must appear in the same log line, and one such line is enough.
			reported |= item.msg.contains("&ea=Work") && item.msg.contains("&cd4=true");
		}
		// The failure message is the whole GAv3 log, so a failing run shows what was sent.
		assertTrue(ShadowLog.getLogsForTag("GAv3").toString(), reported);
	}
}
