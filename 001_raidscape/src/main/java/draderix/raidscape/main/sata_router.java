/*
 * Parses one SATA router entry from a binary stream and writes it to a report. The constructor
 * reads every field in a fixed order straight from the stream, and the getters return those parsed
 * values. `report` emits the entry as XML elements or as one separated text line, and writes
 * nothing when the valid flag was zero. `skipOneRouter` advances the stream past an entry without
 * building an object.
 */
package draderix.raidscape.main;

import java.io.IOException;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.XMLReportMessages;
import draderix.raidscape.util.creport;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;

public class sata_router {

    /**
     * Lengths passed to `getString` for the string fields, used in the constructor in the order
     * serial, revision, boot, CSB and self-test revision.
     */
    public static int SATA_ROUTER_ENC_LEN = 8;
    public static int SATA_ROUTER_REV_LEN = 8;
    public static int SATA_ROUTER_BOOT_REV_LEN = 4;
    public static int SATA_ROUTER_CSB_REV_LEN = 4;
    public static int SATA_ROUTER_ST_REV_LEN = 4;
    
    private boolean isValid;
    private int phyCh;
    private int encl_id;
    private int slot;
    private int hardware_rev;
    private String encl_sn;
    private String rev;
    private String boot_rev;
    private String csb_rev;
    private String self_test_rev;
    
    public sata_router( rs_data_input_stream in ) throws IOException
    {
        // The stream is read strictly in layout order, so moving or dropping any read shifts every
        // later field; any nonzero flag byte, not just 1, marks the entry valid.
        byte valid = in.readByte();
        if ( valid != 0) isValid = true;
        else isValid = false;
        phyCh = in.readByte();
        encl_id = in.readByte();
        slot = in.readByte();
        hardware_rev = in.readByte();
        // Skips three bytes between the single-byte fields and the serial string; without this the
        // strings would start three bytes early.
        in.skipBytes( 3 );
        encl_sn = in.getString( SATA_ROUTER_ENC_LEN );
        rev = in.getString( SATA_ROUTER_REV_LEN );
        boot_rev = in.getString( SATA_ROUTER_BOOT_REV_LEN );
        csb_rev = in.getString( SATA_ROUTER_CSB_REV_LEN );
        self_test_rev = in.getString( SATA_ROUTER_ST_REV_LEN );
    }
    
    /**
     * Advances a fixed 32 bytes without parsing, for callers that step over an entry instead of
     * constructing one.
     */
    public static void skipOneRouter(rs_data_input_stream in ) throws IOException 
    {
        in.skipBytes( 32 );
    }

    /**
     * @return Returns whether the router entry is valid.
     */
    public boolean isValid() {
        return isValid;
    }

    /**
     * @return Returns the rev.
     */
    public String getRev() {
        return rev;
    }
    /**
     * @return Returns the boot_rev.
     */
    public String getBoot_rev() {
        return boot_rev;
    }

    /**
     * @return Returns the encl_sn.
     */
    public String getEncl_sn() {
        return encl_sn;
    }

    /**
     * @return Returns the hardware_rev.
     */
    public int getHardware_rev() {
        return hardware_rev;
    }
    
    /**
     * Formats in hexadecimal without a prefix, so a revision of 16 is shown as "10".
     */
    public String getHardware_revStr() {
        return Integer.toHexString( hardware_rev );
    }

    /**
     * @return Returns the self_test_rev.
     */
    public String getSelf_test_rev() {
        return self_test_rev;
    }

    /**
     * @return Returns the slot.
     */
    public int getSlot() {
        return slot;
    }

    /**
     * Maps the raw slot number to a localized label: 1 gives the upper label, 2 the lower label,
     * and any other value, including 0, gives the unknown label.
     */
    public String getSlotStr() {
        if( slot == 1 )
            return Messages.getString("sata_router_Upper"); //$NON-NLS-1$
        else if( slot == 2 )
            return Messages.getString("sata_router_Lower"); //$NON-NLS-1$
        else
            return Messages.getString("sata_router_Unknown"); //$NON-NLS-1$
    }
    
    
    /**
     * @param boot_rev The boot_rev to set.
     */
    public void setBoot_rev(String boot_rev) {
        this.boot_rev = boot_rev;
    }

    /**
     * @return Returns the csb_rev.
     */
    public String getCsb_rev() {
        return csb_rev;
    }

    /**
     * @return Returns the encl_id.
     */
    public int getEncl_id() {
        return encl_id;
    }

    /**
     * @return Returns the phyCh.
     */
    public int getPhyCh() {
        return phyCh;
    }
    
    /** Writes component information to a report. 
     * 
     * @param out report stream
     * @param indent indentation level of the report entry
     * */
    public void report(creport out, int indent) {
        // Invalid entries produce no output at all, in either format.
        if (isValid) {
            
                if ( out.isXMLFormat()) {
                    // Opens an element at the given indent, writes nine child fields one level
                    // deeper, and closes it with the same message key so the start and end names
                    // match.
                    pub_util.writeStringToReportStart( out, XMLReportMessages.getString("sata_router_sata_router") , indent ); //$NON-NLS-1$
                    pub_util.writeStringToReportEx( out, XMLReportMessages.getString("sata_router_encl_id"), getEncl_id(), indent + 1 ); //$NON-NLS-1$
                    pub_util.writeStringToReportEx( out, XMLReportMessages.getString("sata_router_encl_sn"), getEncl_sn(), indent + 1 ); //$NON-NLS-1$
                    pub_util.writeStringToReportEx( out, XMLReportMessages.getString("sata_router_ch"), getPhyCh(), indent + 1 ); //$NON-NLS-1$
                    pub_util.writeStringToReportEx( out, XMLReportMessages.getString("sata_router_slot"), getSlotStr(), indent + 1 ); //$NON-NLS-1$
                    pub_util.writeStringToReportEx( out, XMLReportMessages.getString("sata_router_rev"), getRev(), indent + 1 ); //$NON-NLS-1$
                    pub_util.writeStringToReportEx( out, XMLReportMessages.getString("sata_router_boot_rev"), getBoot_rev(), indent + 1 ); //$NON-NLS-1$
                    pub_util.writeStringToReportEx( out, XMLReportMessages.getString("sata_router_csb_rev"), getCsb_rev(), indent + 1 ); //$NON-NLS-1$
                    pub_util.writeStringToReportEx( out, XMLReportMessages.getString("sata_router_hw_rev"), getHardware_revStr(), indent + 1 ); //$NON-NLS-1$
                    pub_util.writeStringToReportEx( out, XMLReportMessages.getString("sata_router_st_rev"), getSelf_test_rev(), indent + 1 ); //$NON-NLS-1$
                    pub_util.writeStringToReportEnd( out, XMLReportMessages.getString("sata_router_sata_router") , indent );                    //$NON-NLS-1$
                } else {
                    // The text form is a single record: the literal tag followed by the same nine
                    // fields in the XML order, each preceded by the report's separator. Reordering
                    // the appends changes the column positions that readers of the report expect.
                    String s = out.getFieldSeparator();
                    out.writeString( new StringBuffer().append( "sata_router" ) //$NON-NLS-1$
                            .append( s ).append( getEncl_id() ).append( s ).append( getEncl_sn() )
                            .append( s ).append( getPhyCh() ).append( s ).append( getSlotStr() )
                            .append( s ).append( getRev() ).append( s ).append( getBoot_rev() )
                            .append( s ).append( getCsb_rev() ).append( s ).append( getHardware_revStr()  )
                            .append( s ).append( getSelf_test_rev() )
                                .toString() );
                }
        }
    }
}
