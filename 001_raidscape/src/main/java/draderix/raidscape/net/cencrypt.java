package draderix.raidscape.net;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/*
 *	cencrypt: DES on 8-byte blocks (ECB, no padding). The DES key is the first 8 bytes of the
 *	given key (the low 8 bits of each char for a char[] key), padded with zeros.
 */

public class cencrypt
{
	// key of the EncryptPassword/DecryptPassword pair
	private static final char[] PWD_KEY = "cencrypt".toCharArray();

	public cencrypt()
	{
	}

	private static byte[] toBytes(char[] c)
	{
		byte[] b = new byte[c.length];
		for(int i=0; i<c.length; i++)
			b[i]=(byte)c[i];
		return b;
	}

	// runs whole 8-byte blocks of data[0..len-1]; a tail shorter than 8 bytes is returned as is
	private static byte[] des(int mode, byte[] data, int len, byte[] key)
	{
		byte[] k = new byte[8];
		System.arraycopy(key, 0, k, 0, Math.min(8, key.length));
		byte[] out = data.clone();
		try
		{
			Cipher c = Cipher.getInstance("DES/ECB/NoPadding");
			c.init(mode, new SecretKeySpec(k, "DES"));
			c.doFinal(data, 0, len - len % 8, out, 0);
		}
		catch(GeneralSecurityException e)
		{
			throw new RuntimeException(e);
		}
		return out;
	}

	// encrypts buf in place; each char keeps its low 8 bits and the result is in 0..255
	public static void EncryptStr(char[] buf, char[] key)
	{
		byte[] b = des(Cipher.ENCRYPT_MODE, toBytes(buf), buf.length, toBytes(key));
		for(int i=0; i<buf.length; i++)
			buf[i]=(char)(b[i] & 0xff);
	}

	// decrypts buf in place; the caller keeps buf[0..len-1]
	public static void DecryptStr(char[] buf, int len, char[] key)
	{
		byte[] b = des(Cipher.DECRYPT_MODE, toBytes(buf), buf.length, toBytes(key));
		for(int i=0; i<buf.length; i++)
			buf[i]=(char)(b[i] & 0xff);
	}

	/*
	 * The UTF-8 bytes of plain, padded with zeros to whole blocks, encrypted and written in
	 * base64: printable, with no NUL, and at most 48 chars for a password of up to 32 bytes.
	 */
	public static String EncryptPassword(String plain)
	{
		byte[] p = plain.getBytes(StandardCharsets.UTF_8);
		byte[] b = new byte[(p.length + 7) / 8 * 8];
		System.arraycopy(p, 0, b, 0, p.length);
		return Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE, b, b.length, toBytes(PWD_KEY)));
	}

	// the inverse of EncryptPassword: the first plainLen chars of the plain text
	public static String DecryptPassword(String enc, int plainLen)
	{
		byte[] b = Base64.getDecoder().decode(enc);
		String s = new String(des(Cipher.DECRYPT_MODE, b, b.length, toBytes(PWD_KEY)), StandardCharsets.UTF_8);
		return s.substring(0, Math.min(plainLen, s.length()));
	}

	// encrypts one block of 8 chars (low 8 bits each)
	public static byte[] EncryptByte8(char[] block8, char[] key)
	{
		return des(Cipher.ENCRYPT_MODE, toBytes(block8), 8, toBytes(key));
	}

	// decrypts one 8-byte block
	public static byte[] DecryptByte8(byte[] block8, byte[] key)
	{
		return des(Cipher.DECRYPT_MODE, block8, 8, key);
	}
}
