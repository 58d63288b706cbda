package draderix.raidscape.main;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class dotalertOutputStream extends DataOutputStream{
	
	public dotalertOutputStream( OutputStream out ){
		super( out ); 
	}// end region 
	
	
	/**
	 * write header for a reply.
	 * sent each time before send a reply to DotAlert
	 * @exception IOException write failed
	 **/
	public synchronized void writeReplyHeader() 
		throws IOException
	{
		// Eight header bytes, one per character.
		char[] buffer = "DOTALERT".toCharArray();
		for( int i = 0; i < buffer.length; i++ ){
			this.writeByte(buffer[i]);
		}
	}//endregion
	
	
	
	/**
	 * write header for a command: the reply header followed by the command type.
	 * @exception IOException write failed
	 **/
	public synchronized void writeCommandHeader(int CommandType) 
		throws IOException
	{
		// 8 header bytes plus a 4-byte big-endian type: 12 bytes in all.
		writeReplyHeader();
		this.writeInt(CommandType);
	}//endregion
	
	private  void putString(String s) 
		throws IOException
	{
		for(int x = 0; x < s.length(); x++) {
			writeByte( s.charAt(x) );
		}
	}
	
	/**
	 * Fixed-width field of exactly size bytes, truncated or padded with zeros. For example, "abc"
	 * with size 5 gives a b c 0 0. Only the low 8 bits of each char are written.
	 */
	public synchronized void putString(String s, int size) 
		throws IOException
	{
		int s_len = s.length();
		int dst_len = ( size > s_len ) ? s_len:size;
		for(int x = 0; x < dst_len; x++) {
			writeByte( s.charAt(x) );
		}
		for(int x = dst_len; x < size; x++){
			writeByte(0);
		}
	}

}//end class
