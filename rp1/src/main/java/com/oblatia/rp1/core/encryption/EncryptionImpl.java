package com.oblatia.rp1.core.encryption;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.oblatia.rp1.analytics.AnalyticsFactory;
import com.oblatia.rp1.analytics.AnalyticsGoogleAndOfftime;
import com.oblatia.rp1.core.util.AppPrefs;
import com.oblatia.rp1.core.util.Util;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Concrete implementation of the encryption interface using AES/CBC.
 * The key and the initialization vector are derived from the SHA-256 digest of a static seed
 * combined with a random seed unique for every phone, stored in the preferences.
 * The encrypted text is Base64 encoded.
 * Key material is wiped from memory after the ciphers are initialized.
 *
 */
public class EncryptionImpl implements Encryption {

	/** Seed for key generation - hardcoded in this build **/
	static final private String STATIC_SEED = "STATIC_SEED_PLACEHOLDER";  
	/**
	 * New seeds are 32 characters drawn from these 62.
	 */
	static private final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	
	/** Encryptor **/
	private Cipher eCipher;
	
	/** Decryptor **/
	private Cipher dCipher;
	
	/** Calling context **/
	private Context ctx;

	/** TAG for android logging **/
	private static final String TAG = "ENCRYPTION";

	public EncryptionImpl(Context ctx) {
		this.ctx = ctx;
		// initialize the encryption
		initCipher();
		
	}
	
	
	/**
	 * Initializes the ciphers from the static seed and the seed stored in the preferences;
	 * a new seed is generated and stored if none is present
	 */
	 private void initCipher() {
		Log.d(TAG, "Cypher init");

		AppPrefs appPrefs = new AppPrefs(this.ctx);

		// the seed in sharedPrefs
		String seed = appPrefs.getRandomSeed();
		
        // create new if it's not present
        if (seed == null) {
            // create new seed
            Log.d(TAG, "new seed generated");
            AnalyticsGoogleAndOfftime analytics = new AnalyticsGoogleAndOfftime();
            analytics.customEvent("log_debug", "ENCRYPTION", "seed_generated");
            seed = generateString();
            appPrefs.setRandomSeed(seed);
        }

		
        // The key depends only on the two seeds. Stored values stay decryptable only while the
        // seed in prefs is unchanged; if a new seed is generated, older values decrypt to null.
        byte[] key = (STATIC_SEED + seed).getBytes();
        MessageDigest md;
        byte[] digest = null;
        
        try {
        	md = MessageDigest.getInstance("SHA-256");
	        md.update(key);
	        digest = md.digest();

	        byte[] keyBites = new byte[32]; // 256 bit key
	        byte[] iv = new byte[16];

	        // The whole 32-byte SHA-256 digest is the AES-256 key, and digest bytes 16 to 31 are
	        // the IV. The same text therefore always encrypts to the same output on one install.
	        System.arraycopy(digest, 0, keyBites, 0, 32);
	        System.arraycopy(digest, 16, iv, 0, 16);

			// the secret key
			SecretKeySpec sKeySpec = new SecretKeySpec(keyBites, "AES");

			// init ciphers to use the same initialization vector
			IvParameterSpec ivParamsSpec = new IvParameterSpec(iv);

			// set CBC algorithm and padding mode
			eCipher = Cipher.getInstance("AES/CBC/PKCS5Padding"); // encryption
			dCipher = Cipher.getInstance("AES/CBC/PKCS5Padding"); // decryption
			// Both ciphers share the key and IV, so decrypt reverses exactly what encrypt wrote.
			eCipher.init(Cipher.ENCRYPT_MODE, sKeySpec, ivParamsSpec);
			dCipher.init(Cipher.DECRYPT_MODE, sKeySpec, ivParamsSpec );

			Log.d(TAG, "cipher initialized");

			// wipe the bytes from the memory
			Util.wipe(digest);
			Util.wipe(keyBites);
			Util.wipe(iv);

        } catch (Exception e) {
        	// After a failure here the ciphers may stay null, and encrypt and decrypt then return
        	// null.
        	Log.e(TAG, e.getMessage());
        	AnalyticsFactory.getAnalytics().exception("Error initializing encryption", e);
        }
	}
	
	/**
	 * Random string of 32 characters, used as new seed
	 * @return random seed
	 */
	private String generateString(){
		
        SecureRandom rng = new SecureRandom();
        
        // create the string
        StringBuilder sb = new StringBuilder();
	    for( int i = 0 ; i < 32 ; i++ ) {
	            sb.append( CHARS.charAt( rng.nextInt(CHARS.length()) ) );
	    }

	    return sb.toString();
	}


	/**
	 * Synchronized because every call reuses one Cipher, and doFinal resets it to its initialized
	 * state. Returns null for null input or for any failure; after a failure the ciphers are
	 * rebuilt.
	 */
	@Override
	public synchronized String encrypt(String inputString) {
		
		if (inputString != null)
		{
			if (eCipher == null)
			{
				// if we reach that point, a totally unexpected problem occurred!
				Log.w(TAG, "Encryption not properly initialized: encryption cipher is null");
			}
			else
			{

			    // Base64 flag 0 ends the output with a newline, which is cut off below. decrypt
			    // accepts the text without it.
			    try {

			    	// encrypted content
			    	byte[] encryptedBytes = eCipher.doFinal(inputString.getBytes());

			    	// encrypted and padded string before
				    String outputString = new String(Base64.encode(encryptedBytes, 0));

				    // remove newline
				    return outputString.substring(0, outputString.length()-1);

			    } catch (IllegalBlockSizeException e) {
			        Log.e(TAG, "Illegal Block Size: " +Log.getStackTraceString(e));
			    } catch (BadPaddingException e) {
			        Log.e(TAG, "Bad Padding: " +Log.getStackTraceString(e));
				} catch (IllegalStateException e){
			        Log.e(TAG, "Cypher not ready: " +Log.getStackTraceString(e));
				}
			    
			    // init the cipher again
			    initCipher();
			}
		}

		return null;
	}

	/**
	 * Returns null for null input, a failed setup or a wrong key. After a failure the ciphers are
	 * rebuilt from the stored seed.
	 */
	@Override
	public synchronized String decrypt(String encryptedString) {

		if (encryptedString == null)
			return null;
		
		if (dCipher == null)
		{
			// if we reach that point, a totally unexpected problem occurred!
			Log.w(TAG, "Encryption not properly initialized: decryption cipher is null");
		}
		else
		{
			try {
				
                // decode the b64 encoded string
		        byte[] encBytes = Base64.decode(encryptedString, 0);
		        // Uses the platform default charset, matching getBytes in encrypt.
		        String outputString =  new String(dCipher.doFinal(encBytes));
                
		        return outputString;
			    
			} catch (IllegalBlockSizeException e) {
				
			    Log.e(TAG, "Illegal Block Size: " +Log.getStackTraceString(e));
			} catch (BadPaddingException e) {
				
			    Log.e(TAG, "Bad Padding: " +Log.getStackTraceString(e));
			} catch (IllegalStateException e){
			    Log.e(TAG, "Cypher not ready: " +Log.getStackTraceString(e));
			}
			
			// init the cipher again
			initCipher();
			
		}
		// if statement above fails
		return null;
	}

}
