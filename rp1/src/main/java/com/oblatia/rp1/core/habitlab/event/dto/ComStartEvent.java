/*
 * Describes the start of a call or text message and is created through its nested Builder. The
 * Builder takes the communication kind up front and the optional fields through chained with*
 * calls. fillValues encrypts the number, name and reference with the Encryption from
 * EncryptionFactory and writes the flags as plain values. onTimeSet stores the start time in
 * AppPrefs, and doAfterLogged stores the logged id there too. ComEndEvent reads both values to
 * compute the duration and to link back to this start.
 */
package com.oblatia.rp1.core.habitlab.event.dto;

import android.content.ContentValues;
import android.content.Context;

import com.oblatia.rp1.core.ctx.GlobalContext;
import com.oblatia.rp1.core.encryption.Encryption;
import com.oblatia.rp1.core.encryption.EncryptionFactory;

public class ComStartEvent extends SubEvent {

	public static final String TABLE = "NCOMSTART";

	private final Encryption enc;

	private final int listed;
	private final int comType;
	private final String number;
	private final String comName;
	private final String reference;
	private final boolean outgoing;
	private final boolean blocked;
	private final boolean autoreply;

	private ComStartEvent(Builder builder) {
		Context ctx = GlobalContext.getCtx();
		enc = EncryptionFactory.getEncryption(ctx);

		listed = builder.listed;
		comType = builder.comType;
		number = builder.number;
		comName = builder.comName;
		reference = builder.reference;
		outgoing = builder.outgoing;
		blocked = builder.blocked;
		autoreply = builder.autoreply;
	}

	@Override
	public void fillValues(ContentValues values) {

		values.put("listed", listed);
		values.put("comType", comType);
		// Any of these three fields that was never set on the Builder is still null when it
		// reaches encrypt.
		values.put("number", enc.encrypt(number));
		values.put("comName", enc.encrypt(comName));
		values.put("reference", enc.encrypt(reference));
		values.put("outgoing", outgoing);
		values.put("autoreply", autoreply);
		values.put("blocked", blocked);
	}

	@Override
	public void doAfterLogged(long id) {
		prefs.setComStartRefId(id);
	}

	@Override
	public String tableName() {
		return TABLE;
	}

	@Override
	public void onTimeSet() {
		prefs.setComStartTime(time);
	}

	public static class Builder {
		private final int comType;
		private String number;
		private String comName;
		/**
		 * listed is kept as an int that withListed sets to 1, and it stays 0 if that method is not
		 * called. The boolean flags below default to false the same way.
		 */
		private int listed;
		private String reference;
		private boolean outgoing;
		private boolean blocked;
		private boolean autoreply;

		public Builder(int comType) {
			this.comType = comType;
		}

		public Builder withNumber(String number) {
			this.number = number;
			return this;
		}

		public Builder withComName(String comName) {
			this.comName = comName;
			return this;
		}

		public Builder withListed() {
			this.listed = 1;
			return this;
		}

		public Builder withRef(String ref) {
			this.reference = ref;
			return this;
		}

		public Builder withOutgoing() {
			this.outgoing = true;
			return this;
		}

		public Builder withBlocked() {
			this.blocked = true;
			return this;
		}

		public Builder withAutoreply() {
			this.autoreply = true;
			return this;
		}

		/**
		 * Each build() creates a new ComStartEvent, and every one fetches its own Encryption in
		 * the constructor.
		 */
		public ComStartEvent build() {
			return new ComStartEvent(this);
		}

	}

}
