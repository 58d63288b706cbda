package draderix.raidscape.main;

import java.io.File;
import java.io.RandomAccessFile;

import draderix.raidscape.util.pub_util;

public class Base64 {
	private static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/="
			.toCharArray();

	/**
	 * Maps every byte value to its 6-bit digit, or -1 if it is outside the alphabet. '=' stays -1,
	 * so the decoder skips padding.
	 */
	private static byte[] codes = new byte[256];

	static {
		int i;
		for (i = 0; i < 256; i++)
			codes[i] = -1;
		for (i = 'A'; i <= 'Z'; i++)
			codes[i] = (byte) (i - 'A');
		for (i = 'a'; i <= 'z'; i++)
			codes[i] = (byte) (26 + i - 'a');
		for (i = '0'; i <= '9'; i++)
			codes[i] = (byte) (52 + i - '0');
		codes['+'] = 62;
		codes['/'] = 63;
	}

	/**
	 * encodes a byte array into Base64 format. No blanks or line breaks are
	 * inserted.
	 */

	public static char[] encode(byte[] in) {
		char[] out;

		int iLen = in.length;
		// Every started group of 3 bytes becomes 4 chars. For example, 4 bytes give (4+2)/3*4 = 8
		// chars, the last two being '='.
		int oDataLen = (iLen + 2) / 3 * 4; // output length including padding

		out = new char[oDataLen];

		int ip = 0;
		int op = 0;
		while (ip < iLen) {
			boolean hasThird = false;
			boolean hasSecond = false;
			// The & 0xff keeps negative bytes from sign-extending into the higher bits of val.
			int val = (in[ip] & 0xff) << 8;
			if (ip + 1 < iLen) {
				val |= in[ip + 1] & 0xff;
				hasSecond = true;
			}
			val <<= 8;
			if (ip + 2 < iLen) {
				val |= in[ip + 2] & 0xff;
				hasThird = true;
			}
			// index 64 of the alphabet is the padding character '='
			out[op + 3] = alphabet[hasThird ? (val & 0x3F) : 64];
			val >>= 6;
			out[op + 2] = alphabet[hasSecond ? (val & 0x3F) : 64];
			val >>= 6;
			out[op + 1] = alphabet[val & 0x3F];
			out[op + 0] = alphabet[(val >> 6) & 0x3F];

			ip += 3;
			op += 4;
		}
		return out;
	}

	/**
	 * decodes a byte array from Base64 format. No blanks or line breaks are
	 * allowed within the Base64 encoded data.
	 * 
	 * @param in
	 *            a byte array containing the Base64 encoded data.
	 * @returns a byte array containing the decoded data bytes.
	 */

	public static byte[] decode(byte[] in) {
		// The length comes only from the input size and the trailing '=' signs. For example,
		// "QUI=" gives 3 - 1 = 2 bytes. Input that is not padded to a multiple of 4, or that holds
		// skipped characters, gives a different count and raises the Error below.
		int oLen = (in.length + 3) / 4 * 3;
		if (in.length > 0 && in[in.length - 1] == '=')
			oLen--;
		if (in.length > 1 && in[in.length - 2] == '=')
			oLen--;

		byte[] out = new byte[oLen];

		int shift = 0;
		int accum = 0;
		int op = 0;
		for (int ip = 0; ip < in.length; ip++) {
			int value = codes[in[ip] & 0xff];
			// characters outside the alphabet are skipped
			if (value >= 0) {
				accum <<= 6;
				shift += 6;
				accum |= value;
				// Each full byte is emitted as soon as 8 bits are collected. Any leftover bits
				// stay in the low part of accum.
				if (shift >= 8) {
					shift -= 8;
					out[op++] = (byte) ((accum >> shift) & 0xff);
				}
			}
		}
		if (op != out.length)
			throw new Error("miscalculated data length!");
		return out;
	}

	/** command line client for debugging & testing. */

	public static void main(String[] args) {
		File file = null;
		RandomAccessFile fin = null;

		try {
			file = new File(args[0]);
			fin = new RandomAccessFile(file, "r");

			String Base64Line = null;
			Base64Line = fin.readLine();
			while (Base64Line != null) {
				// Each line is decoded on its own. The trim keeps trailing whitespace out of the
				// length calculation.
				byte[] decoded = decode(Base64Line.trim().getBytes());
				StringBuffer sb = new StringBuffer();

				for (int i = 0; i < decoded.length; i++) {
					sb.append(pub_util.ByteToHexString(decoded[i], true));
					sb.append(" ");
				}
				sb.append("   ");

				String str = new String(decoded);
				System.out.print(sb.append(str).toString());

				Base64Line = fin.readLine();

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fin != null) {
				try {
					fin.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
} // end public class Base64
