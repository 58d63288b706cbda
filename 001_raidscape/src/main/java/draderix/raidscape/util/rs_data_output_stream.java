/*
 * A DataOutputStream that adds raw string writers with no length prefix and helpers that repeat a
 * byte or copy part of an array.
 */
package draderix.raidscape.util;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

// data output stream
public class rs_data_output_stream extends DataOutputStream {
  public rs_data_output_stream(OutputStream s) {
    super(s);
  }

  /**
   * Writes only the low 8 bits of each char, one byte per char, with no length prefix.
   */
  public void putString(String S) throws IOException {
    for (int i = 0; i < S.length(); i++) {
      writeByte(S.charAt(i));
    }
  }

  /**
   * Encodes with the platform default charset and pads with zero bytes up to filledLength; for
   * example, "ab" with 5 gives a, b, 0, 0, 0. An encoding longer than filledLength is written in
   * full.
   */
  public void putString(String S, int filledLength) throws IOException
  {
    byte[] bytes = S.getBytes();
    int i = 0;

    for (i = 0; i < bytes.length; i++) {
      writeByte(bytes[i]);
    }
    for (i = bytes.length; i < filledLength; i++) {
      writeByte('\0');
    }
  }


  public void Write(byte b, int size) throws IOException {
    if (size <= 0) return;
    do {
      writeByte(b);
    } while (--size > 0);
  }

  /**
   * Writes the first size bytes of B, so size must not exceed B.length.
   */
  public void Write(byte[] B, int size) throws IOException {
    if (size <= 0) return;

    int index = 0;
    do {
      writeByte(B[index++]);
    } while (--size > 0);
  }

}
