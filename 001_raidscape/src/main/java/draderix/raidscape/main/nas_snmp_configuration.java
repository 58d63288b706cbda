/*
 * Reads and writes a NAS device's SNMP notification settings: one global record of mode flags,
 * severity threshold and community string, plus a list of receiver entries. Each static call
 * builds a request header holding the card ID in a byte buffer and sends it through the server's
 * doNetIO. It then checks the transport status and a leading status word, skips a fixed reply
 * header and decodes records from the same stream. getSNMPConfig and getReceiverList use one
 * opcode and differ only in the third request byte. setSNMPConfig and setSNMPReceiver share the
 * set opcode, and the receiver variant puts the update mode in that byte. report writes either XML
 * or separator-joined text and fetches the receivers from the device on each call.
 */
package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.XMLReportMessages;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cnas_api;
import draderix.raidscape.util.creport;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;
import draderix.raidscape.util.rsexception;

class nas_snmp_configuration
 {
	private nas_system nas = null;
    /**
     * Bit 0 is the notification-enable flag that getNotificationEnable reads and
     * setNotificationEnable changes; all other bits pass through unchanged.
     */
    private int modeFlags;
    private byte severityThreshold;
    private String community;
	    
	public nas_snmp_configuration( nas_system nas, rs_data_input_stream str ) throws IOException
     {
		this.nas = nas;
		readData( str );
     }
	 
	/**
	 * Builds a record from plain values for setSNMPConfig; nas stays null here, so getNAS returns
	 * null for such an object.
	 */
	public nas_snmp_configuration( int modeFlags, byte severityThreshold, String community )
	 {
		this.modeFlags = modeFlags;
		this.severityThreshold = severityThreshold;
		this.community = community;
	 }
	 
    /**
     * Decodes a 136-byte record: a 2-byte flags word, a 1-byte threshold, 5 padding bytes and a
     * 128-byte community string. Both the stream constructor and updateMe rely on this exact
     * layout.
     */
    public void readData( rs_data_input_stream str ) throws IOException
     {
	    modeFlags = str.readShort();
	    severityThreshold = str.readByte();
	    str.skipBytes( 5 );		
	    community = str.getString ( 128 );
     }
	 
	public void updateMe( rs_data_input_stream str ) throws IOException
	 {
	    readData( str );
	 }
	 
	 public nas_system getNAS() { return nas; }
	 
	 
	public int getModeFlags() { return modeFlags; }
	
	public boolean getNotificationEnable() { return ( ( modeFlags & 1 ) == 1 ); }
    
    /**
     * Example: flags 6 with true gives 6 | 1 = 7, and flags 7 with false gives 7 & ~1 = 6; the
     * other bits stay as they were.
     */
    public void setNotificationEnable( boolean notiEnable )
     {
	    if ( notiEnable ) modeFlags = modeFlags | 1;
	    else modeFlags = modeFlags & ~1;
     }
     
    public byte getSeverityThreshold() { return severityThreshold; }
    
    public String getCommunity() { return community; }
	
    /**
     * Returns null on any failure, including a non-zero transport status or status word, so
     * callers must check the result before use.
     */
    public static nas_snmp_configuration getSNMPConfig( nas_system nas )
     {
	    nas_snmp_configuration snmpconfig = null;
		try
		 {
			// The request is 140 bytes: the card ID, four control bytes, 4 zero bytes and an empty
			// 128-byte string. The third control byte is 0 here and 2 in getReceiverList, which is
			// the only difference between the two requests.
			ByteArrayOutputStream bos = new ByteArrayOutputStream( 12 + 128 );
			rs_data_output_stream ros = new rs_data_output_stream( bos);
			ros.writeInt( nas.getCardID() );
			ros.writeByte( 1 );
			ros.writeByte( 0 );
			ros.writeByte( 0 );
			ros.writeByte( 0 );
			ros.writeInt( 0 );          // 4 bytes skipped
			ros.putString ( "", 128 );  // 128 bytes skipped
			txdata buff = nas.getServer().doNetIO( cnas_api.OPCODE_NAS_GET_NOTIFICATION_CONFIGURATION, 1, bos.toByteArray());
		    if ( buff.getStatus() != 0 )
	         {
		       new rsexception ( new cerror ( "getNotificationConfig()", "Command failed!" , 2 ) );
		       return null;
	         }
		    ByteArrayInputStream bis = new ByteArrayInputStream( buff.getByteStream());
		    rs_data_input_stream ris = new rs_data_input_stream( bis);
		    // The first word is the device status, and non-zero means failure; the second word is
		    // read only to advance the stream.
		    int ret1 = ris.readInt();        
		    ris.readInt();
		    if ( ret1 != 0 )
	         {
		       new rsexception ( new cerror ( "getNotificationConfig()", "Communications Error:Unable to get notification configuartion. " , 2 ) );
		       return null;
	         }
			 // Skips 20 reply-header bytes and a 2-byte count, so the stream sits at the start of
			 // the 136-byte configuration record.
			 ris.skip( 20 );		//20 bytes skipped
			 ris.readShort();		//2bytes
			 snmpconfig = new nas_snmp_configuration( nas, ris );
	      	 
         }
		catch ( IOException e )
		 {
			new rsexception ( new cerror ( "getNotificationConfig()", "Unable to get notification configuartion", e, 4 ) );
            return null;			 
		 }
		 catch ( Error e )
		 {
			new rsexception ( new cerror ( "getNotificationConfig()", "Unable to notification configuartion", e, 2 ) );
            return null;			 			
		 }
		 catch ( RuntimeException e )
		 {
			new rsexception ( new cerror ( "getNotificationConfig()", "Unable to get notification configuartion", e, 2 ) );
            return null;			 			
		 }
		 return snmpconfig;
     }
	
	/**
	 * Never returns null. On a failure the list comes back as built so far: empty if the failure
	 * came before decoding, or holding the receivers already read if an exception hit part way
	 * through.
	 */
	public static ArrayList getReceiverList ( nas_system nas )
	 {
		ArrayList list = new ArrayList();
		
		try
		 {
			ByteArrayOutputStream bos = new ByteArrayOutputStream( 12 + 128 );
			rs_data_output_stream ros = new rs_data_output_stream( bos);
			ros.writeInt( nas.getCardID() );
			ros.writeByte( 1 );
			ros.writeByte( 0 );
			ros.writeByte( 2 );
			ros.writeByte( 0 );
			ros.writeInt( 0 );          // 4 bytes skipped
			ros.putString ( "", 128 );  // 128 bytes skipped
			txdata buff = nas.getServer().doNetIO( cnas_api.OPCODE_NAS_GET_NOTIFICATION_CONFIGURATION, 1, bos.toByteArray());
		    if ( buff.getStatus() != 0 )
	         {
		       new rsexception ( new cerror ( "getNotificationConfig()", "Command failed!" , 2 ) );
		       return list;
	         }
		    ByteArrayInputStream bis = new ByteArrayInputStream( buff.getByteStream());
		    rs_data_input_stream ris = new rs_data_input_stream( bis);
		    int ret1 = ris.readInt();        
		    ris.readInt();
		    if ( ret1 != 0 )
	         {
		       new rsexception ( new cerror ( "getNotificationConfig()", "Communications Error:Unable to get notification configuartion. " , 2 ) );
		       return list;
	         }
			 ris.skip( 20 );		//20 bytes skipped
			 // The count is a 2-byte value. Each nas_receive_configuration reads its own record
			 // from ris, so the records are consumed strictly in order, and each one is marked as
			 // SNMP right after creation.
			 int lstCount = ris.readShort();		//2bytes
			 
			 for ( int i=0; i<lstCount; i++ )
			  {
			   list.add ( new nas_receive_configuration ( nas, ris ) );
	   	       ( ( nas_receive_configuration )list.get( i ) ).setSNMP( true );
			  }
	      	 for ( int i=0; i<list.size(); i++ ) ( ( nas_receive_configuration )list.get(i) ).dump();
         }
		catch ( IOException e )
		 {
			new rsexception ( new cerror ( "getNotificationConfig()", "Unable to get notification configuartion", e, 4 ) );
            return list;			 
		 }
		 catch ( Error e )
		 {
			new rsexception ( new cerror ( "getNotificationConfig()", "Unable to notification configuartion", e, 2 ) );
            return list;			 			
		 }
		 catch ( RuntimeException e )
		 {
			new rsexception ( new cerror ( "getNotificationConfig()", "Unable to get notification configuartion", e, 2 ) );
            return list;			 			
		 }
		 return list;
	 }
	
	/**
	 * Sends config as the single global record. On success it overwrites config with the record
	 * the device returns, so the caller's object shows the stored values.
	 */
	public static boolean setSNMPConfig( nas_system nas, nas_snmp_configuration config )
	 {
	    int updmode = 1;	
		try
		 {
			// 172 bytes is a 36-byte header (the card ID, four control bytes, three zero longs and
			// a count) plus the 136-byte record written below.
			ByteArrayOutputStream bos = new ByteArrayOutputStream( 172 );
			rs_data_output_stream ros = new rs_data_output_stream( bos);
			ros.writeInt( nas.getCardID() );
			ros.writeByte( 1 );
			ros.writeByte( 0 );
			ros.writeByte( 0 );
			ros.writeByte( 0 );
			ros.writeLong( 0 );         // favor 0
			ros.writeLong( 0 );         // favor 0
			ros.writeLong( 0 );         // favor 0
			// updmode is fixed at 1 and written as the record count, because exactly one global
			// record follows.
			ros.writeInt( updmode );    // count
			
			ros.writeShort( config.getModeFlags() );
			ros.writeByte( config.getSeverityThreshold() );
			// A zero byte and a zero int pad the record to the layout readData expects:
			// 2+1+1+4+128 = 136 bytes.
			ros.writeByte( 0 );
			ros.writeInt( 0 );         // favor 0
			ros.putString ( config.getCommunity(), 128 );
			        
			txdata buff = nas.getServer().doNetIO( cnas_api.OPCODE_NAS_SET_NOTIFICATION_CONFIGURATION, 1, bos.toByteArray() );
		    if ( buff.getStatus() != 0 )
	         {
		       new rsexception ( new cerror ( "nas_snmp_configuration.setSNMPConfig()", "Command failed!" , 2 ) );
		       return false;
	         }
		    ByteArrayInputStream bis = new ByteArrayInputStream( buff.getByteStream());
		    rs_data_input_stream ris = new rs_data_input_stream( bis);
		    int ret1 = ris.readInt();        
		    ris.readInt();
		    if ( ret1 != 0 )
	         {
		       new rsexception ( new cerror ( "setSNMPConfig()", "Communications Error:Unable to set SNMP global configuration. " , 2 ) );
		       return false;
	         }
			// Skips 20 header bytes and a 4-byte count to reach the returned configuration record.
			ris.skipBytes( 20 );
			ris.readInt();
			config.updateMe( ris );
			config.dump();
		 }
		catch ( IOException e )
		 {
			 new rsexception ( new cerror ( "setSNMPConfig()", "Unable to set SNMP global configuration", e, 4 ) );
	         return false;
		 }
		catch ( Error e )
		 {
			 new rsexception ( new cerror ( "setSNMPConfig()", "Unable to set SNMP global configuration", e, 2 ) );
	         return false;
		 }
		catch ( RuntimeException e )
		 {
			new rsexception ( new cerror ( "setSNMPConfig()", "Unable to set SNMP global configuration", e, 2 ) );
	        return false;		
		 }
		 return true;
	 }
	 
	 /**
	  * updmode goes into the third control byte: addReceiver passes 2, modifyReceiver 1 and
	  * deleteReceiver 3. Each list element must be a nas_receive_configuration that writes its own
	  * record; the buffer is sized at 136 bytes per entry after a 36-byte header.
	  */
	 public static boolean setSNMPReceiver( nas_system nas, ArrayList list, int updmode )
	  {
		int cnt = list.size();
		try
		 {
			ByteArrayOutputStream bos = new ByteArrayOutputStream( 36 + 136 * cnt );
			rs_data_output_stream ros = new rs_data_output_stream( bos);
			ros.writeInt( nas.getCardID() );
			ros.writeByte( 1 );
			ros.writeByte( 0 );
			ros.writeByte( updmode );
			ros.writeByte( 0 );
			ros.writeLong( 0 );
			ros.writeLong( 0 );
			ros.writeLong( 0 );
			ros.writeInt( cnt );        			
			
			for( int i = 0; i<cnt; i++ )
			 {
				nas_receive_configuration r = ( nas_receive_configuration )list.get( i );	
				r.writeData( ros );
             }
			txdata buff = nas.getServer().doNetIO( cnas_api.OPCODE_NAS_SET_NOTIFICATION_CONFIGURATION, 1, bos.toByteArray() );
			if ( buff.getStatus() != 0 )
	         {
		       new rsexception ( new cerror ( "setSNMPSpecRece()", "Command failed!" , 2 ) );
		       return false;
	         }
		    ByteArrayInputStream bis = new ByteArrayInputStream( buff.getByteStream());
		    rs_data_input_stream ris = new rs_data_input_stream( bis);
		    int ret1 = ris.readInt();        
		    ris.readInt();
		    if ( ret1 != 0 )
	         {
		       new rsexception ( new cerror ( "setSNMPSpecRece()", "Communications Error:Unable to set SNMP specifiy receiver." , 2 ) );
		       return false;
	         }
			ris.skipBytes( 20 );
			// The device returns a record count. Only for an add (updmode 2) are the first retcnt
			// list entries refreshed from the returned records, in list order; for modify and
			// delete the returned records are not read.
			int retcnt = ris.readInt();
			
			for( int i=0; i<retcnt; i++ )
			{
			 nas_receive_configuration r = ( nas_receive_configuration )list.get( i );	
			 if ( updmode == 2 ) r.updateMe ( ris );
			}
			
		 }
		catch ( IOException e )
		 {
			 new rsexception ( new cerror ( "setSNMPSpecRece()", "Unable to set SNMP specifiy receiver.", e, 4 ) );
	         return false;
		 }
		catch ( Error e )
		 {
			 new rsexception ( new cerror ( "setSNMPSpecRece()", "Unable to set SNMP specifiy receiver.", e, 2 ) );
	         return false;
		 }
		catch ( RuntimeException e )
		 {
			new rsexception ( new cerror ( "setSNMPSpecRece()", "Unable to set SNMP specifiy receiver.", e, 2 ) );
	        return false;		
		 }
		 return true;
	  }
	
    public static boolean addReceiver ( nas_system nas, ArrayList list )
     {
	    return setSNMPReceiver( nas, list, 2 );
     }
	 
	public static boolean modifyReceiver ( nas_system nas, ArrayList list )
     {
	    return setSNMPReceiver( nas, list, 1 );
     }
	 
	public static boolean deleteReceiver ( nas_system nas, ArrayList list )
     {
	    return setSNMPReceiver( nas, list, 3 );
     }
	 
	 
	 public void dump()
	  {
		System.out.println( "nas_snmp_configuration.ModeFlags = " + modeFlags );
		System.out.println( "nas_snmp_configuration.ServerThre = " + severityThreshold );
		System.out.println( "nas_snmp_configuration.CommunityStr = " + community);
	  }
	  
	 /**
	  * Chooses the output form from the report's XML setting; both forms fetch the receiver list
	  * from the device, so each call costs a network round trip.
	  */
	 public void report( creport report, int level )
     {
	   if ( report.isXMLFormat() )
	    {
		  reportXML( report, level );
	    }
      else 
	  {
		  reportExport( report, level );
	  }

	 }
	 
	 protected void reportXML ( creport report, int level )
	  {
		pub_util.writeStringToReportStart( report, XMLReportMessages.getString("nas_snmp_configuration_snmp_configuration"), level );
	    pub_util.writeStringToReportEx( report, XMLReportMessages.getString("nas_snmp_configuration_snmp_notification_enabled"),
				                               String.valueOf(getNotificationEnable()), level + 1);
	    pub_util.writeStringToReportEx( report, XMLReportMessages.getString("nas_snmp_configuration_snmp_severity_threshold"),
				                               getSeverityThreshold(), level + 1);
	    pub_util.writeStringToReportEx( report, XMLReportMessages.getString("nas_snmp_configuration_snmp_community"),
				                               getCommunity(), level + 1);
		// Receivers are fetched fresh using this object's nas, which only the stream constructor
		// sets; a failed fetch yields an empty list and a total of 0.
		ArrayList rList = getReceiverList( nas );
		int rcount = rList.size();
	    pub_util.writeStringToReportEx( report, XMLReportMessages.getString("nas_snmp_configuration_total_snmp_receivers"),
				                               rcount, level + 1);
		
		if ( rcount > 0 )
		 {
		  for ( int i=0; i<rcount; i++ )
		   {
			nas_receive_configuration r =( nas_receive_configuration )rList.get( i );
			// Receivers are written one level deeper than the configuration fields, between start
			// and end entries that share the same message key.
			if ( r != null ) r.report( report, ( level + 1 ) );
           }
		 }
	    pub_util.writeStringToReportEnd( report, XMLReportMessages.getString("nas_snmp_configuration_snmp_configuration"),
				level );
		}
		
		
	 protected void reportExport ( creport report, int level )
	  {
		String separator = report.getFieldSeparator();
		ArrayList rList = getReceiverList( nas );
		int rcount = rList.size();
		
	    // Writes all global fields and the receiver total on one line, joined by the report's
	    // field separator; each receiver then follows through its own report call.
	    report.writeString( "snmp_configuration" + separator +
				"snmp_notification_enabled " + String.valueOf(getNotificationEnable()) + separator +
				"snmp_severity_threshold " + getSeverityThreshold() + separator +
				"snmp_community " + getCommunity() + separator +
				"total_snmp_receivers " + rcount);
		
		if ( rcount > 0 )
		 {
		  for ( int i=0; i<rcount; i++ )
		   {
			nas_receive_configuration r =( nas_receive_configuration )rList.get( i );
			if ( r != null ) r.report( report, ( level + 1 ) );
           }
		 }
		}
 }
