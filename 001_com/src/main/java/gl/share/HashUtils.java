/*
 * Hex encoding, MD5 hashing and byte comparison helpers; buildHashKey chains them to turn a key,
 * app id and package name into the ASCII bytes of an MD5 hex string.
 */
package gl.share;

import java.security.MessageDigest;

public class HashUtils {
	/**
	 * Lowercase, two hex digits per byte with a leading zero pad, so {0x0A, 0xFF} gives "0aff";
	 * returns null for null or empty input.
	 */
	public static String toHex(byte[] bytes) {
		try {
			StringBuilder sb = new StringBuilder("");
			if (bytes == null || bytes.length <= 0) {
				return null;
			}
			for (int i = 0; i < bytes.length; i++) {
				int v = bytes[i] & 0xFF;
				String hv = Integer.toHexString(v);
				if (hv.length() < 2) {
					sb.append(0);
				}
				sb.append(hv);
			}
			return sb.toString();
		} catch(Exception e) {
        	e.printStackTrace();
        }
		
		return "";
	}
	
	public static byte[] buildHashKey(String publickKey, int appId, String packageName) {
		try {
			StringBuffer temp = new StringBuffer();
        	if (publickKey != null) {
        		temp.append(publickKey);
        	}
        	temp.append(appId);
        	temp.append(packageName);
        	temp.append("SALT_PLACEHOLDER");
        	// Only characters 1 to 8 of the joined string are hashed; a joined string shorter than
        	// 9 characters makes substring throw, and the method then returns null.
        	String b = md5(temp.toString().substring(1, 9).getBytes());
        	return b.getBytes();
		} catch (Exception e) {
        	e.printStackTrace();
		}
		return null;
	}
	
	public static String md5(byte[] b) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			md5.update(b);
			byte[] out = md5.digest();
			return toHex(out);
		}catch(Exception e) {
			e.printStackTrace();
		}
		return "";
	}
	
	public static boolean bytesEqual(byte[] buf1, byte[] buf2) {
		boolean ret = false;
		try {
			// Null or empty arrays never compare equal, not even to each other.
			if ((buf1 == null) || (buf2 == null) || (buf1.length == 0) || (buf2.length == 0)) {
				return ret;
			}
			
			if (buf1.length != buf2.length) {
				return ret;
			}
			
			for (int i = 0; i < buf1.length; i++) {
				if (buf1[i] != buf2[i]) { 
					return ret;
				}
			}
			
			return true;
		}catch(Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
