package com.oblatia.rp1.core.encryption;

import android.content.Context;

/**
 * Singleton factory to instantiate the encryption class.
 * 
 *  
 */
public class EncryptionFactory {
	
	/** The encryption instance to be used  **/
	static private Encryption encryption;
	
	/**
	 * Returns the global static instance of the encryption object
	 * @param ctx The calling context
	 * @return encryption object
	 */
	public static Encryption getEncryption(Context ctx) {
		// Created once per process on the first call. The context from that call is kept, and
		// later contexts are ignored.
		if (encryption == null)
			encryption = new EncryptionImpl(ctx);
		
		return encryption;
	}


}
