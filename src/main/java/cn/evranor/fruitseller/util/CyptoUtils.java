/*
 * Computes MD5 hex digests and encrypts or decrypts strings with AES, using the 16-byte MD5 of the
 * key string as the AES key. Ciphertext travels as lowercase hex. encode and decode return an
 * empty string on any failure, while md5 throws an unchecked exception.
 */
package cn.evranor.fruitseller.util;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * md5摘要，以及保存密码用的可逆加密（以key的md5为密钥）
 */
public class CyptoUtils {

	private static final String CIPHER = "AES/ECB/PKCS5Padding";

	private static byte[] digest(String s) {
		try {
			// MD5 yields 16 bytes, exactly the length of an AES-128 key.
			return MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static Cipher getCipher(int mode, String key) throws Exception {
		Cipher cipher = Cipher.getInstance(CIPHER);
		cipher.init(mode, new SecretKeySpec(digest(key), "AES"));
		return cipher;
	}

	/**
	 * 32位小写十六进制
	 */
	public static String md5(String s) {
		return toHex(digest(s));
	}

	private static String toHex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			// Masking to 0..255 keeps negative bytes at two hex digits, so -1 prints as "ff".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	public static String encode(String key, String data) {
		try {
			return toHex(getCipher(Cipher.ENCRYPT_MODE, key).doFinal(data.getBytes("UTF-8")));
		} catch (Exception e) {
			return "";
		}
	}

	public static String decode(String key, String data) {
		try {
			// Each byte comes from two hex characters, and a trailing odd character is ignored;
			// malformed hex or a failed decryption reaches the catch and returns "".
			byte[] bytes = new byte[data.length() / 2];
			for (int i = 0; i < bytes.length; i++) {
				bytes[i] = (byte) Integer.parseInt(data.substring(2 * i, 2 * i + 2), 16);
			}
			return new String(getCipher(Cipher.DECRYPT_MODE, key).doFinal(bytes), "UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
