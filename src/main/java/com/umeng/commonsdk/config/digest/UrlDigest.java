/*
 * Builds HTTPS URLs from host names, hex-encodes SHA-1 digests, and carries an immutable major,
 * minor and code triple.
 */
package com.umeng.commonsdk.config.digest;

import java.security.MessageDigest;

public class UrlDigest {

	public final byte major;
	
	public final byte minor;
	
	public final int code;
	
	public static String toHttpsUrl(String host) {
		StringBuilder sb = new StringBuilder();

		sb.append("https://");

		sb.append(host);

		return sb.toString();
	}
	
	public static String sha1Hex(String str) {
		byte[] bs = str.getBytes();
        MessageDigest sha;
        
		try {
			sha = MessageDigest.getInstance("SHA1");
			sha.update(bs);
	        byte[] md = sha.digest();
	        String tmp = "";
	        StringBuilder sb = new StringBuilder();
	        for (int n = 0; n < md.length; n++) {
	            // Masking with 0xFF turns a signed byte into 0 to 255, so -1 gives "ff" rather
	            // than "ffffffff".
	            tmp = (Integer.toHexString(md[n] & 0xFF));
	            // Pads single-digit values so each byte yields exactly two characters, e.g. 10
	            // gives "0a".
	            if (tmp.length() == 1) {
	                sb.append("0");
	            }
	            sb.append(tmp);
	        }
	        return sb.toString();
		} catch (Exception e) {
			// Returns null instead of throwing when SHA1 is unavailable.
			return null;
		}

	}
	
	public UrlDigest() {
		
		this((byte) 0, (byte) 0, 0);	
	}

	public UrlDigest(byte major, byte minor, int code) {
		this.major = major;
		this.minor = minor;
		this.code = code;
	}
}
