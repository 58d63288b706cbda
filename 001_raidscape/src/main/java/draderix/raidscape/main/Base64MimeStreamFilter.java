package draderix.raidscape.main;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringBufferInputStream;

/**
 * InputStream Filter: convert stream input to Base64 Encode input
 * 
 */
public class Base64MimeStreamFilter extends FilterInputStream {
	/**
	 * Each full chunk of 57 input bytes becomes 76 Base64 chars, plus an optional CR LF, which is
	 * 78 bytes and the size of outBuffer.
	 */
	private boolean appendCRLF = true;

	/**
	 * Starting at MAX_VALUE forces the first read to fetch data.
	 */
	private int pos = Integer.MAX_VALUE;

	/**
	 * 57 is a multiple of 3, so full chunks encode without padding.
	 */
	private byte[] inBuffer = new byte[57];

	private byte[] outBuffer = new byte[78];

	private int outValidLen = 78;

	public Base64MimeStreamFilter(InputStream in) {
		this(in, true);
	}

	public Base64MimeStreamFilter(InputStream in, boolean append) {
		super(in);
		appendCRLF = append;

	}// public Base64MimeStreamFilter (InputStream in, boolean append)

	/************************************* from FilterInputStream ************************************/
	public int available() throws IOException {
		int inAva = in.available();
		// Estimate of the encoded size. For example, inAva = 60 gives 78 for the full chunk, plus
		// (3+2)/3*4 = 4, plus 2 = 84.
		int result = inAva / 57 * 76;
		if (appendCRLF) {
			result = inAva / 57 * 78;
		} // if (appendCRLF)
		if (inAva / 57 * 57 != inAva) {
			result += ((inAva - inAva / 57 * 57 + 2) / 3 * 4);
			if (appendCRLF) {
				result += 2;
			} // if ( appendCRLF )
		} // if (inAva / 57 * 57 != inAva)
		return result;
	}// public int available() throws IOException

	public void close() throws IOException {
		super.close();
	}// public void close() throws IOException

	/**
	 * Marking is not supported; mark and reset do nothing.
	 */
	public synchronized void mark(int readlimit) {
	}// public synchronized void mark(int readlimit)

	public boolean markSupported() {
		return false;
	}// public boolean markSupported()

	public int read() throws IOException {
		if (pos >= outValidLen) {
			fetchData();
			pos = 0;
		}// if( pos >= outValidLen )
		if (outValidLen <= 0) {
			return -1;
		} // if(outValidLen<=0)
		// Every byte produced is ASCII, so the returned value is never negative and cannot be
		// confused with -1.
		return outBuffer[pos++];
	}// public int read() throws IOException

	public int read(byte[] buf) throws IOException {
		int bytesToRead = buf.length;
		int totalRead = 0;
		while (bytesToRead > 0) {
			if (pos >= outValidLen) {
				fetchData();
				if (outValidLen <= 0) {
					// When the stream ends partway through, the bytes already copied are returned;
					// -1 is returned only if none were copied.
					return totalRead == 0 ? -1 : totalRead;
				} // if(outValidLen<=0)
				pos = 0;
			}// if( pos >= outValidLen )
			int outRemained = outValidLen - pos;
			int N = bytesToRead;
			if (bytesToRead > outRemained) {
				N = outRemained;
			}// if( bytesToRead > outRemained )
			System.arraycopy(outBuffer, pos, buf, totalRead, N);

			bytesToRead -= N;
			totalRead += N;
			pos += N;
		}// while( bytesToRead > 0)
		return totalRead;
	}// public int read(byte[] b ) throws IOException

	public int read(byte[] b, int off, int len) throws IOException {
		// Reads at most min(len, b.length) bytes into a temporary array, then copies them to b
		// starting at off.
		int rl = (len <= b.length) ? len : b.length;
		byte[] temp = new byte[rl];
		int cnt = read(temp);
		if (cnt > 0) {
			System.arraycopy(temp, 0, b, off, cnt);
		}
		return cnt;
	}// public int read(byte[] b, int off, int len) throws IOException

	public synchronized void reset() throws IOException {
		return;
	}// public synchronized void reset() throws IOException

	public long skip(long n) throws IOException {
		long skipped = 0;
		while (skipped < n && read() >= 0) {
			skipped++;
		}
		return skipped;
	}// public long skip(long n) throws IOException

	/************************************* Private function ************************************/
	private boolean fetchData() throws IOException {

		// The buffer is filled before encoding, so only the last chunk may be short and padded.
		int readInByte = in.read(inBuffer);
		if (readInByte < 0) {
			// A zero length makes read return -1. Later calls fetch again and stay at end of
			// stream.
			outValidLen = 0; // for EOF
			return false;
		} // if (readInByte < 0)
		while (readInByte < inBuffer.length) {
			int more = in.read(inBuffer, readInByte, inBuffer.length - readInByte);
			if (more < 0) {
				break;
			}
			readInByte += more;
		}

		byte[] inDataBuf = null;
		if (readInByte != inBuffer.length) {
			inDataBuf = new byte[readInByte];
			System.arraycopy(inBuffer, 0, inDataBuf, 0, readInByte);
		} else {
			inDataBuf = inBuffer;
		} // if (readInByte != inBuffer.length)
		char[] encodedDat = Base64.encode(inDataBuf);
		for (int i = 0; i < encodedDat.length; i++) {
			// The Base64 chars are ASCII, so narrowing them to byte loses nothing.
			outBuffer[i] = (byte) encodedDat[i];
		}// for (int i = 0; i< encodedDat.length; i++)
		outValidLen = encodedDat.length;
		if (appendCRLF) {
			outBuffer[outValidLen++] = 13;
			outBuffer[outValidLen++] = 10;
		} // end if ( appendCRLF )
		return true;
	}// private boolean fetchData() throws IOException

	/**
	 * command line client for debugging & testing.
	 */
	public static void main(String[] args) {
		InputStream inStream = null;
		Base64MimeStreamFilter inBase64Stream = null;
		byte[] buf = new byte[200];
		try {
			String inData = "";
			// Encodes 0 to 79 'A' characters to show the line break after 57 input bytes. The
			// largest output, 112 bytes, fits in buf.
			for (int i = 0; i < 80; i++) {
				inStream = new java.io.StringBufferInputStream(inData);

				inBase64Stream = new Base64MimeStreamFilter(inStream);

				System.out.println("\n\nEncode of \"" + inData + "\"(total "
						+ inData.length() + " A char) len is: "
						+ inBase64Stream.available());
				int readByte = inBase64Stream.read(buf);
				System.out.println("    readed " + readByte + " char");
				for (int T = 0; T < readByte; T++) {
					System.out.print((char) buf[T]);
				} // end for
				inData += "A";
			} // for(int i=0; i<80; i++)
		} catch (Exception e) {
			e.printStackTrace();
		} // end catch
	} // end public static void main( String[] args )
} // end public class Base64MimeStreamFilter
