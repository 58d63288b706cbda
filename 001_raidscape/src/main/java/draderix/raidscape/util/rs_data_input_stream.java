package draderix.raidscape.util;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

// data input stream, the reading twin of rs_data_output_stream (big-endian)
public class rs_data_input_stream extends DataInputStream {
  public rs_data_input_stream(InputStream s) {
    super(s);
  }

  /**
   * Reads a fixed field of exactly n bytes and returns its text up to the first zero byte. Each
   * byte becomes the char with the same value, 0 to 255. For example, a b c 0 0 gives "abc".
   */
  public String getString(int n) throws IOException {
    byte[] b = new byte[n];
    readFully(b);
    StringBuffer s = new StringBuffer(n);
    for (int i = 0; i < n && b[i] != 0; i++) {
      s.append((char) (b[i] & 0xFF));
    }
    return s.toString();
  }

  /**
   * Fills dst[0..n-1].
   */
  public void Read(byte[] dst, int n) throws IOException {
    readFully(dst, 0, n);
  }

  /**
   * Reads n voltage sensors of 4 bytes each: the common status byte, the status byte and a 16-bit
   * value in hundredths of a volt.
   */
  public void Read(byte[] common, byte[] status, int[] value, int n) throws IOException {
    for (int i = 0; i < n; i++) {
      common[i] = readByte();
      status[i] = readByte();
      value[i] = readShort();
    }
  }

  /**
   * Reads a big-endian 4-byte value as unsigned, 0 to 4294967295.
   */
  public long readUnsignedInt() throws IOException {
    return readInt() & 0xFFFFFFFFL;
  }
}
