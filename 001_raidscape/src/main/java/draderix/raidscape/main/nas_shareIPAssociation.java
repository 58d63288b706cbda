/*
 * Holds one IP-address-to-share association record read from a NAS device stream, and writes lists
 * of such records back to the device. The stream constructor decodes one fixed 264-byte record.
 * setIPShareAsso encodes every list entry in that same layout after a 32-byte header and sends the
 * buffer with doNetIO; createIPShareAsso and deleteIPShareAsso differ only in the update mode they
 * pass (1 or 2). associateShareAndIP links the record to nas_share and nas_ip objects, and kill
 * drops those links together with the nas reference.
 */
package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cnas_api;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;
import draderix.raidscape.util.rsexception;

class nas_shareIPAssociation
 {
	private String ipAddr;
	private String shareName;
	private int attributes;
	private int permissions;
	private nas_system nas;
	private nas_share share = null;
	private nas_ip ip = null;
	private boolean isCreated = false;
	private boolean isDeleted = false;
	
	/**
	 * Reads the fields in wire order: two 128-byte strings, then two shorts, each followed by 2
	 * padding bytes, 264 bytes in all. The stream must sit at the start of a record, or every
	 * later field shifts.
	 */
	public nas_shareIPAssociation( nas_system nas, rs_data_input_stream str ) throws IOException
	 {
		this.nas = nas;
		ipAddr = str.getString ( 128 );
		shareName = str.getString ( 128 );
		attributes = str.readShort();
		str.skipBytes( 2 );
		permissions = str.readShort();
		str.skipBytes( 2 );		
	 }


	public void associateShareAndIP ( nas_share share, nas_ip ip )
	 {
	    this.share = share;
	    this.ip = ip;
	 }	
	public String getShareName () { return shareName; }	 
	public String getIpAddr() { return ipAddr; }
	public int getAttributes() { return attributes; }
	public int getPermissions() { return permissions; }
	
	
	/**
	 * Returns true only when both the transport status and the first reply word are 0. Any failure
	 * builds an rsexception from a cerror and returns false rather than throwing. Every list
	 * element must be a nas_shareIPAssociation, or the cast throws a ClassCastException, which is
	 * caught as a RuntimeException. An empty list still sends the 32-byte header with a count of
	 * 0.
	 */
	public static boolean setIPShareAsso( nas_system nas, ArrayList list, int updmode )
	 {
		int cnt = list.size();
		try
		 {
			// The capacity is exact: the header is 4+1+1+2+8+8+4+4 = 32 bytes and each entry is
			// 128+128+2+2+2+2 = 264 = 136+128 bytes, so for cnt = 3 this is 32 + 792 = 824.
			ByteArrayOutputStream bos = new ByteArrayOutputStream( 32 + ( 136 * 1 + 128 ) * cnt );
			rs_data_output_stream ros = new rs_data_output_stream( bos);
			ros.writeInt( nas.getCardID() );
			ros.writeByte( cnas_api.OPERATION_SET_NAS_IP_SHARE_ASSOCIATION_TYPE );
			ros.writeByte( updmode );
			ros.writeShort( 0 );        // 2 bytes skipped
			ros.writeLong( 0 );         // favor 0
			ros.writeLong( 0 );         // favor 0
			ros.writeInt( 0 );          
			ros.writeInt( cnt );        // array size

			for ( int i = 0; i < cnt; i++ )
	         {
		       nas_shareIPAssociation entry = ( nas_shareIPAssociation)list.get(i);
		       ros.putString ( entry.getIpAddr(), 128 );
		       ros.putString ( entry.getShareName(), 128 );
		       ros.writeShort( entry.getAttributes() );
		       ros.writeShort( 0 );             // 2 bytes skipped
		       ros.writeShort( entry.getPermissions() );
		       ros.writeShort( 0 );             // 2 bytes skipped
	         }
		    txdata buff = nas.getServer().doNetIO( cnas_api.OPCODE_NAS_SET_USER_OR_GROUP_OR_SHARE_DATA, 1, bos.toByteArray());
		    if ( buff.getStatus() != 0 )
	         {
		       new rsexception ( new cerror ( "setIPShareAsso()", "Command failed!" , 2 ) );
		       return false;
	         }
		    ByteArrayInputStream bis = new ByteArrayInputStream( buff.getByteStream());
		    rs_data_input_stream ris = new rs_data_input_stream( bis);
		    // The reply starts with a status word and an error word; only the status decides
		    // success, and the error word is only printed.
		    int ret1 = ris.readInt();        
		    int ret2 = ris.readInt();
		    if ( ret1 != 0 )
	         {
		       new rsexception ( new cerror ( "setIPShareAsso()", "Communications Error:Unable to set ip and share asso. " , 2 ) );
		       return false;
	         }
	     System.out.println("nas_user_group_share.setIPShareAsso().status = " + ret1);
	     System.out.println("nas_user_group_share.setIPShareAsso().error = " + ret2);
        }
	    catch ( IOException e )
		 {
		    new rsexception ( new cerror ( "setIPShareAsso()", "Unable to set ip and share asso.", e, 4 ) );
		    return false;
		 }
	    catch ( Error e )
	     {
	        new rsexception ( new cerror ( "setIPShareAsso()", "Unable to set ip and share asso.", e, 2 ) );
		    return false;
	     }
	    catch ( RuntimeException e )
	     {
	        new rsexception ( new cerror ( "setIPShareAsso()", "Unable to set ip and share asso.", e, 2 ) );
		    return false;
	     }
	    return true;	
     }	
	
	public static boolean createIPShareAsso ( nas_system nas, ArrayList list )
	 {
		return setIPShareAsso ( nas, list, 1 );
	 }
	
	public static boolean deleteIPShareAsso ( nas_system nas, ArrayList list )
	 {
		return setIPShareAsso ( nas, list, 2 );
	 }
	
	protected void dump()
	 {
		System.out.println( "nas_shareIPAssociation.ipAddr = " + ipAddr );
		System.out.println( "nas_shareIPAssociation.shareName = " + shareName );
		System.out.println( "nas_shareIPAssociation.attributes = " + attributes );
		System.out.println( "nas_shareIPAssociation.permissions = " + permissions );
	 }
	 
	public boolean isCreated() { return isCreated; }
	
	public boolean isDeleted() { return isDeleted; }
	
	public void setDelete( boolean delflag ) { isDeleted = delflag; }
	
	/**
	 * Clears the system, share and IP references, so getShare and getIP return null afterward.
	 */
	public void kill() { nas = null; share = null; ip = null; }
	
	public nas_share getShare() { return share; }
	
	public nas_ip getIP () { return ip; }
 }
