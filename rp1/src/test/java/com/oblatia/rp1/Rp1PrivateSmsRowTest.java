package com.oblatia.rp1;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.oblatia.rp1.core.event.dto.BlockedSmsPrivateEvent;
import com.oblatia.rp1.view.event.EventHolderFactory;
import com.oblatia.rp1.view.event.holder.BaseEventHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Rp1PrivateSmsRowTest {

	/** The event log's row of an SMS blocked from a private number shows the message, quoted. */
	@Test
	public void aBlockedSmsFromAPrivateNumberShowsItsMessageInTheEventLog() throws Exception {
		Activity main = Rp1Launcher.start();
		// as the event log's adapter makes the row
		BaseEventHolder holder = EventHolderFactory.getHolder(main, new BlockedSmsPrivateEvent("How are you?"));
		View row = main.getLayoutInflater().inflate(holder.getLayoutResourceId(), null, false);
		holder.setRow(row);
		holder.initializeView();

		TextView sms = (TextView) row.findViewById(R.id.eventListItemSMS);
		assertEquals(View.VISIBLE, sms.getVisibility());
		assertEquals("\"How are you?\"", sms.getText().toString());
	}
}
