package com.oblatia.rp1.core.encryption;

/**
 * Interface to handle encryption of any text, e.g. for storing data in the
 * SharedPreferences.
 * 
 *
 */
public interface Encryption {
	
	/**
	 * Encrypts the text using an algorithm of the concrete class
	 * @param inputString to encrypt
	 * @return encrypted string
	 */
	public String encrypt(String inputString);
	
	/**
	 * Decrypts the text using an algorithm of the concrete class
	 * @param encryptedString to decrypt
	 * @return decrypted string
	 */
	public String decrypt(String encryptedString);
}
