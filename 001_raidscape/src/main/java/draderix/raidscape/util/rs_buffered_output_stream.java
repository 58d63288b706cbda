package draderix.raidscape.util;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** provide wrap of buffered output stream */
public class rs_buffered_output_stream extends BufferedOutputStream {

	public rs_buffered_output_stream(OutputStream out){
		super(out);
	}
	/** add for write string to buffer. */
	public void writeStr(String str) throws IOException {
		byte[] b = new byte[str.length()+1];	// for the end terminator
		// The deprecated getBytes keeps only the low 8 bits of each char, so one byte per char is
		// written and chars above 0xFF lose their high bits.
		str.getBytes(0,str.length(),b,0);
		super.write(b,0,str.length());	// do not write the end termination character
	}
	
	/** add for write Int to buffer. */	
	public void writeInt(int v) throws IOException {
        // Big-endian order, high byte first, the same layout as DataOutputStream.writeInt.
        super.write((v >>> 24) & 0xFF);
        super.write((v >>> 16) & 0xFF);
        super.write((v >>>  8) & 0xFF);
        super.write((v >>>  0) & 0xFF);
	}
	
	/** add for write Short to buffer. */
	public void writeShort(short v) throws IOException {		
        super.write((v >>>  8) & 0xFF);
        super.write((v >>>  0) & 0xFF);
	}
	
 	public void writeLong(long v) throws IOException {
        writeInt((int)(v >>> 32));
        writeInt((int)(v >>>  0));
    }
	
}
