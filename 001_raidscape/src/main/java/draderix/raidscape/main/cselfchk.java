/*
 * Checks whether a remote address answers as this same program by sending a header tagged
 * "RAIDSCAPE(s)" and accepting a reply header whose isSelfCheck is true. ReplySelfCheck is the
 * answering side: it writes a "RAIDSCAPE(r)" header and ignores any write error.
 */
package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import draderix.raidscape.net.cheader;
import draderix.raidscape.net.csecurity;
import draderix.raidscape.util.rs_buffered_output_stream;
import draderix.raidscape.util.rs_data_input_stream;

public class cselfchk
{
	public cselfchk()
	{
	}

	public static boolean isSelf( InetAddress address )
	{
		boolean flag = false;
		int retry;

		csecurity security = new csecurity();

		// Each port from 2040 through 2049 is tried in turn. A failed connection moves on to the
		// next port, and the first port that gives a self-check reply ends the search with true.
		for(int x = 2040; x < 2050; x++){
			Socket socket = null;
			try{
				retry = 0;
				socket = new Socket( address,  x );
				DataInputStream istream = new DataInputStream( socket.getInputStream() );
				rs_buffered_output_stream ostream = new rs_buffered_output_stream(socket.getOutputStream());
				byte buf[] = new byte[36];
				cheader cmdHdr = new cheader( "RAIDSCAPE(s)",security,6,0,0,0 );
				cmdHdr.write( ostream );
				ostream.flush();
				int available = istream.available();
				// Polls up to four times 100 ms apart, so each port gets about 400 ms to answer;
				// the reply is accepted only when exactly one header's worth of bytes is waiting.
				while( available == 0 && retry < 4 ) {
					try { Thread.sleep( 100L ); } catch( InterruptedException _ex ) { }
					available = istream.available();
					retry++;
				}
				if( (retry < 4) && (available == cheader.getSize()) ) {
					istream.read(buf, 0, available);
					DataInputStream replyStream = new DataInputStream(new ByteArrayInputStream(buf, 0, available));
					cmdHdr.read( new rs_data_input_stream(replyStream) );
					if( cmdHdr.isSelfCheck() ) {
						flag = true;
					}
				}
				socket.close();
				if( flag )
					return flag;
			}catch( IOException ioexception ){
				if( socket != null )
					try { socket.close(); } catch( IOException _ex ) { }
			}
		}

		return flag;
	}

	public static void ReplySelfCheck( rs_buffered_output_stream ostream )
	{
		csecurity security = new csecurity();
		try {
			cheader cmdHdr = new cheader( "RAIDSCAPE(r)",security,6, 0, 0, 0 );
			cmdHdr.write( ostream );
			ostream.flush();
		} catch(IOException _ex ) { }
	}
}
