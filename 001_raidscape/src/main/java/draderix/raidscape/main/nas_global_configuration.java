/*
 * Holds a NAS card's global settings (mode flags, a raw security level, and the WINS and domain
 * server limits) and moves them to and from the card through the nas_system's server.
 * getNASGlobalConfig sends a read request and builds an instance from the reply. setGlobalConfig
 * stores new values and sends them in the same 16-byte layout that readData parses. report writes
 * the values as XML or as one separated line. Each request is checked twice, first by the
 * transport status and then by an error code at the start of the reply. Either failure, or any
 * caught IOException, Error or RuntimeException, is wrapped in an rsexception that is not thrown,
 * so callers see only a null or false result.
 */
package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.Messages;
import draderix.raidscape.util.XMLReportMessages;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cnas_api;
import draderix.raidscape.util.creport;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rsexception;

public class nas_global_configuration {    
    private nas_system nas;
    
    /**
     * Compared against NAS_GLOBAL_IP_ADDRESS_TYPE in getType; all 32 bits are sent and received as
     * one int.
     */
    private int modeFlags;    
    /**
     * Kept and reported as the raw byte from the card; no mapping to names is done here.
     */
    private byte  securityLevel; 
    
    private byte  maxNumOfWINS;
    private byte  maxNumOfDomain; 
    
    // To detect whether samba supported on this card or not.    
    private static byte sambaFlag = 0;  
    
    /**
     * The modeFlags value for which getType reports the IP address type; any other value reports
     * none.
     */
    public final static int NAS_GLOBAL_IP_ADDRESS_TYPE  = 0;
        
    public nas_global_configuration( nas_system nas, rs_data_input_stream istream)  throws IOException{
        this.nas = nas;
        this.readData( istream);  
    }

    /**
     * Reads one 16-byte configuration block: the 4-byte mode flags, the security level byte, 7
     * bytes of padding, the WINS and domain limits, then 2 more padding bytes. The stream must be
     * positioned at the block's first byte, and it is left just past the block, which
     * setGlobalConfig relies on to read the entries that follow.
     */
    public void readData( rs_data_input_stream istream) throws IOException {
        modeFlags = istream.readInt();        
        securityLevel   = istream.readByte();
        istream.skipBytes(  7);      
        maxNumOfWINS    = istream.readByte();
        maxNumOfDomain  = istream.readByte();
        istream.skipBytes( 2);
    }
    
    /**
     * Overwrites all four values from a fresh block; the nas reference is kept.
     */
    public void updateMe( rs_data_input_stream istream) throws IOException{
        this.readData( istream);
    }
    
    /**
     * Copy constructor: the four values are copied, while the nas_system reference is shared with
     * the source.
     */
    public nas_global_configuration( nas_global_configuration theNASGlobalConfig){
        this.nas            = theNASGlobalConfig.getNAS();
        this.modeFlags      = theNASGlobalConfig.getModeFlags();
        this.securityLevel  = theNASGlobalConfig.getRAWSecurityLevel();
        
        this.maxNumOfWINS   = theNASGlobalConfig.getMaxNumOfWINS();
        this.maxNumOfDomain = theNASGlobalConfig.getMaxNumOfDomain();        
    }
    
    public nas_global_configuration( nas_system nas, int modeFlags, byte securityLevel,
                                      byte maxNumOfWINS, byte maxNumOfDomain){
        this.nas = nas;
        this.modeFlags      = modeFlags;
        this.securityLevel  = securityLevel;
        this.maxNumOfWINS   = maxNumOfWINS;
        this.maxNumOfDomain = maxNumOfDomain;
    }
    
    public nas_system getNAS(){
        return nas;
    }    
    
    /**
     * Returns null when the transport status is nonzero, when the reply's error code is nonzero,
     * or when a read or runtime failure occurs; otherwise the result holds the block that follows
     * the 8-byte reply header.
     */
    public static nas_global_configuration getNASGlobalConfig( nas_system nas){       
        nas_global_configuration theNASGlobalConfig = null;
        try{
            // Connect to the server
            ByteArrayOutputStream buff = new ByteArrayOutputStream( 8); 
            DataOutputStream ostream = new DataOutputStream( buff);
            ostream.writeInt( nas.getCardID());                                
            // For the right alignment
            ostream.writeByte( 0); // RCEcode  
            ostream.writeByte( 0); // API           
            ostream.writeShort( 0);
            txdata rcvdata = nas.getServer().doNetIO( cnas_api.OPCODE_NAS_GET_GLOBAL_CONFIGURATION, 1, buff.toByteArray());
            if( rcvdata.getStatus() != 0){
                new rsexception( new cerror( "getNASGlobalConfig()", "Command failed!", cerror.WARNING));
                return theNASGlobalConfig;
            }               
            ByteArrayInputStream buffer = new ByteArrayInputStream( 
                                                rcvdata.getByteStream());
            rs_data_input_stream istream = new rs_data_input_stream( buffer);
            int errorcode = istream.readInt(); // Errorcode: 0 = no error 
            // The second int of the reply header is read only to move past it to the configuration
            // block.
            istream.readInt();
    
            if( errorcode != 0){
                new rsexception( new cerror( "getNASGlobalConfig()", 
                    "Communications Error:Unable to get nas global config parameter. ",
                    cerror.WARNING));
                return theNASGlobalConfig;
            }
            nas_global_configuration config = new nas_global_configuration( nas, istream);
            theNASGlobalConfig = config;
    
        }catch( java.io.IOException ioe){
            new rsexception( new cerror( "getNASGlobalConfig()", 
                           "Unable to get nas global config parameter", ioe, cerror.CRITICAL));
        }catch ( Error e){
            new rsexception( new cerror( "getNASGlobalConfig()", 
                           "Unable to get nas global config parameter", e, cerror.WARNING));           
        } catch (RuntimeException re){
            new rsexception( new cerror( "getNASGlobalConfig()",
                            "Unable to get nas global config parameter", re, cerror.WARNING));
        }    
    
        return theNASGlobalConfig;
    }
    
    /**
     * The four fields are overwritten before anything is sent, so they hold the new values even
     * when this returns false.
     */
    public boolean setGlobalConfig( int modeFlags, byte securityLevel, 
            byte maxNumOfWINS, byte maxNumOfDomain){
        
        Object theError = null;
        
        this.modeFlags      = modeFlags;
        this.securityLevel  = securityLevel;
        this.maxNumOfWINS   = maxNumOfWINS;
        this.maxNumOfDomain = maxNumOfDomain;
                
        boolean isSuccess = true;
        try{
        // Connect to the server
            ByteArrayOutputStream buff = new ByteArrayOutputStream( 24); 
            DataOutputStream ostream = new DataOutputStream( buff);
            ostream.writeInt( nas.getCardID());                         
            
            // For the right alignment
            ostream.writeByte( 0); // RCEcode       
            ostream.writeByte( 1); // API
            ostream.writeShort( 0);
            ostream.writeInt( modeFlags);
            ostream.writeByte( securityLevel);
            ostream.writeByte( 0);
            ostream.writeShort( 0);
            ostream.writeInt( 0);
            ostream.writeByte( maxNumOfWINS);
            ostream.writeByte( maxNumOfDomain);
            ostream.writeShort( 0);
            
            txdata rcvdata = nas.getServer().doNetIO( cnas_api.OPCODE_NAS_SET_GLOBAL_CONFIGURATION, 1, buff.toByteArray());
            if( rcvdata.getStatus() != 0){
                new rsexception( new cerror( "setGlobalConfigParam()", "Command failed!", cerror.WARNING));
                return false;
            }               
            ByteArrayInputStream buffer = new ByteArrayInputStream( 
                                                rcvdata.getByteStream());
            
            rs_data_input_stream istream = new rs_data_input_stream( buffer);
            
            int errorcode  = istream.readInt(); // Errorcode: 0 = no error 
            istream.readInt();
            
            if( errorcode != 0){
                new rsexception( new cerror( "setGlobalConfig()", 
                    "Communications Error:Unable to set global config parameter. ",
                    cerror.WARNING));
                return false;
            }    
            
            // After the error code and spare int, the reply gives an entry count as a short plus 2
            // pad bytes, then the echoed configuration block, then one 8-byte entry per count.
            short apiParamsSet = istream.readShort();
            istream.skipBytes( 2);
            
            // Parsed only to move the stream past the echoed block; the object is not stored, and
            // this object's fields keep the values passed in.
            nas_global_configuration config = new nas_global_configuration( nas, istream);
         
            // Each entry is a 4-byte data index, a 2-byte maximum length and 2 pad bytes, and the
            // first two are printed. A zero or negative count reads no entries. For example, a
            // count of 2 consumes 16 more bytes.
            for( int i = 0; i < apiParamsSet; i++){
                int dataIndex = istream.readInt();
                
                System.out.println( "nas_global_configuration.setGlobalConfig()." +
                "API_MODIF_OUTPUT_ENTRY.DataIndex = " + dataIndex );
                
                int maxLen = istream.readShort();
                System.out.println( "nas_global_configuration.setGlobalConfig()." +
                				"API_MODIF_OUTPUT_ENTRY.MaxParamLen = " + maxLen);
                istream.skipBytes( 2);
            }
            
        }catch( java.io.IOException ioe){
            new rsexception( new cerror( "setGlobalConfig()", 
                "Unable to set global config parameter.", ioe, cerror.CRITICAL));            
            
            isSuccess = false;
        }catch ( Error e){
            new rsexception( new cerror( "setGlobalConfig()", 
                          "Unable to set global config parameter.", e, cerror.WARNING));
            
            isSuccess = false;
        } catch (RuntimeException re){
            new rsexception( new cerror( "setGlobalConfig()",
                          "Unable to set global config parameter.", re, cerror.WARNING));
            
            isSuccess = false;
        }    
        
        return isSuccess;
    }
    
    public byte getMaxNumOfDomain(){
        return maxNumOfDomain;        
    }
    
    public byte getMaxNumOfWINS(){
        return maxNumOfWINS;        
    }
    
    public int getModeFlags(){
        return modeFlags;
    }
    
    public byte getRAWSecurityLevel(){
        return securityLevel;
    }
    
    /**
     * For example, modeFlags 0 gives the IP address type string, while 1 or any other value gives
     * the none string, so individual flag bits are not inspected.
     */
    public String getType(){
        if (modeFlags == NAS_GLOBAL_IP_ADDRESS_TYPE){
            return Messages.getString("nas_global_configuration_IP_ADDRESS_TYPE");
        }else
            return Messages.getString("nas_global_configuration_NONE");
    }
    
    public static boolean isSambaSupported(){
        if( sambaFlag == 1) return true;
        return false;
    }
    
    public void dump(){
        System.out.println( "nas_global_configuration.getNASGlobalConfig()."+
                            "modeFlags = " + modeFlags  );        
        System.out.println( "nas_global_configuration.getNASGlobalConfig()."+
                            "securityLevel = " + securityLevel  );
        System.out.println( "nas_global_configuration.getNASGlobalConfig()."+
                            "maxNumOfWINS = " + maxNumOfWINS  );
        System.out.println( "nas_global_configuration.getNASGlobalConfig()."+
                            "maxNumOfDomain = " + maxNumOfDomain  );    
    }
    
    /**
     * Drops the nas_system reference. After this, getNAS returns null, and setGlobalConfig hits a
     * NullPointerException that is caught as a RuntimeException, so it returns false.
     */
    public void kill(){
        nas = null;
    }
    
    /**
     * Picks the XML or the plain export form from the report's own format flag; both write the
     * same four values, with the mode shown through getType.
     */
    public void report( creport _report, int level) {
        if (_report.isXMLFormat())
            reportXML(_report, level);    
        else
            reportExport(_report, level);
    }
    
    protected void reportXML(creport _report, int level) {
        
        pub_util.writeStringToReportEx(_report, 
                XMLReportMessages.getString("nas_global_configuration_global_type"), 
                getType(), 
                level);
        pub_util.writeStringToReportEx(_report, 
                XMLReportMessages.getString("nas_global_configuration_security_level"), 
                securityLevel,
                level);
        
        pub_util.writeStringToReportEx(_report, 
                XMLReportMessages.getString("nas_global_configuration_max_num_of_wins_servers"), 
                maxNumOfWINS,
                level);
        
        pub_util.writeStringToReportEx(_report, 
                XMLReportMessages.getString("nas_global_configuration_max_num_of_domain_servers"), 
                maxNumOfDomain,
                level);
    }
    
    /**
     * Writes a single line whose fields are joined by the report's separator; with a separator of
     * ',' and security level 3, the third field reads 'security_level 3'.
     */
    protected void reportExport(creport _report, int level) {        
        String sep = _report.getFieldSeparator();
        _report.writeString(
                "global_configuration" + sep +
                "global_type " + getType() + sep +
                "security_level " + securityLevel + sep +
                "max_num_of_wins_servers " + maxNumOfWINS + sep +
                "max_num_of_domain_servers " + maxNumOfDomain);
    }
}
