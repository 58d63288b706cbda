package draderix.raidscape.main;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;

import draderix.raidscape.util.cdebug;

public class dotalertInputStream extends DataInputStream{
	public dotalertInputStream( InputStream in ){
		super( in );
	}
	
	/**
	 * get one byte from the stream. 
	 *
	 * @return one byte
	 * @exception IOException TimeOut
	 * 				IOException TCP connection is not ready
	 **/
	public int getOneByte() 
		throws IOException
	{
		// 1200 polls of 100 ms each, about 120 seconds.
		return getOneByte(1200);
	}
	
	/**
	 * get one byte from the stream. 
	 *
	 * @return one byte
	 * @exception IOException TimeOut
	 * 				IOException TCP connection is not ready
	 **/
	public int getOneByte(int timeout) 
		throws IOException
	{
		int i = 0;
		//get character one by one
		int temp = -1;
		int length = 0;
		try{
			while(i< timeout){
				if((length = this.available()) != 0) break;
				//sleep 0.1 sec 
				try{
					Thread.sleep(100);
				}catch(InterruptedException ie){
					Thread.currentThread().interrupt();
					throw new InterruptedIOException("interrupted");
				}
				i++;
			}//endwhile 
			if(i >= timeout || length <= 0)
				throw new IOException("time out");
			temp = this.read();
		}catch( IOException e ){
			throw e;
		}	
		return temp;
	}//endregion
	
	/** 
	 * get a string with size SIZE avoiding NULL byte 
	 *
	 * @param size the size of string
	 * @return a string with all NULL byte deleted
	 */
	public String getString(int size) 
		throws IOException
	{
		// Reads exactly size bytes and drops every zero byte. Each byte becomes the char with the
		// same value, 0 to 255.
		int i = 0;
		char tempch;
		String returnString = "";
		try{
			while(i < size){
				tempch = (char)getOneByte();
				if(tempch != '\0'){
					returnString += tempch;
				}//endif
				i++;
			}//endwhile
		}catch( IOException e ){
			throw e;
		}
		return returnString; 
	}//endregion
	
	/**
	 * get an Integer from the input Stream
	 *
	 * @return an integer  
	 */
	public int getInt() 
		throws IOException
	{
		// Big-endian; each byte is added after the shift. For example, bytes 00 00 01 02 give 258.
		// The first byte lands in the sign bit.
		int temp = 0;
		try{
			for( int i= 0; i< 4; i++ ){
				temp <<= 8;
				temp += getOneByte();
			}
		}catch( IOException e ){
			throw e;
		}
		return temp;
	}//endregion
	
	/**
	 * get a Long from the input Stream
	 *
	 * @return an Long  
	 */
	public long getLong() 
		throws IOException
	{
		// Same as getInt but over 8 bytes, big-endian.
		long temp = 0;
		try{
			cdebug.print("in get long");
			for( int i= 0; i< 8; i++ ){
				temp <<= 8;
				temp += getOneByte();
			}
			cdebug.println();
		}catch( IOException e ){
			throw e;
		}
		return temp;
	}//endregion
}//endclass
