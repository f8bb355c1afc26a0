/*
 * Encrypts and decrypts text with triple DES in CBC mode with PKCS5 padding, and carries
 * ciphertext as single-line Base64. Both encode and decode get their Cipher from getCipher, which
 * fits the key to 24 bytes and applies the fixed iv. Text encoded with one key string decodes only
 * with that same key string.
 */
package com.ralrolio.zyh.net.des;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 
* @Title: Des3.java
* @Package com.ralrolio.zyh.net.des
* @Description: 请求参数的3DES加解密（DESede/CBC/PKCS5Padding，Base64不换行）
 */
public class Des3 {

	// 向量
	private final static String iv = "01234567";
	// 加解密统一使用的编码方式
	private final static String encoding = "UTF-8";

	private static Cipher getCipher(int mode, String secretKey) throws Exception {
		// DESedeKeySpec needs 24 key bytes. Shorter UTF-8 keys are padded with zero bytes and
		// longer ones are cut: a 10-byte key gets 14 zero bytes appended, and a 30-byte key loses
		// its last 6.
		byte[] keyBytes = Arrays.copyOf(secretKey.getBytes(encoding), 24);
		SecretKey deskey = SecretKeyFactory.getInstance("desede")
				.generateSecret(new DESedeKeySpec(keyBytes));
		Cipher cipher = Cipher.getInstance("desede/CBC/PKCS5Padding");
		// The iv's 8 UTF-8 bytes match the 8-byte block size that CBC with DES requires.
		cipher.init(mode, deskey, new IvParameterSpec(iv.getBytes(encoding)));
		return cipher;
	}

	/**
	 * 3DES加密，返回Base64文本
	 */
	public static String encode(String plainText, String secretKey) throws Exception {
		byte[] encryptData = getCipher(Cipher.ENCRYPT_MODE, secretKey)
				.doFinal(plainText.getBytes(encoding));
		// The basic encoder adds no line breaks, so the result is one line.
		return java.util.Base64.getEncoder().encodeToString(encryptData);
	}

	/**
	 * 3DES解密Base64文本
	 */
	public static String decode(String encryptText, String secretKey) throws Exception {
		// trim drops surrounding whitespace such as a trailing newline, which the basic decoder
		// would reject. Text that is not valid Base64 throws IllegalArgumentException.
		byte[] decryptData = getCipher(Cipher.DECRYPT_MODE, secretKey)
				.doFinal(java.util.Base64.getDecoder().decode(encryptText.trim()));
		return new String(decryptData, encoding);
	}
}
