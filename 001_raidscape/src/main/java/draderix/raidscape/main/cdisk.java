/*
 * Models one disk on a controller, layered on cdevice. The stream constructor lets the superclass
 * read the common record, then reads a fixed 76-byte extension that may describe a SATA
 * multiplexer, then turns the sector count into byte sizes. availableSize holds the space left
 * after a slice is carved out, driveGroup links the disk to a logical drive, and dgrState nets
 * grow and shrink requests. clear() resets all three, and refresh() calls it before the superclass
 * refresh. report and reportSATAMux write the same data either as XML elements or as one separated
 * text line.
 */
package draderix.raidscape.main;

import java.awt.Image;
import java.io.IOException;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.XMLReportMessages;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.creport;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rsexception;

/** cdisk ::= cdevice
 *
 * A disk device.
 *
 */
public class cdisk extends cdevice
{
    /**
     * Parent collection, set by the non-copy constructors and nulled by kill; calculateSizes and
     * report use it to reach the controller card.
     */
    private cdevices devices;

    /**
     * Only stored, returned and carried over by the copy constructor; nothing here interprets the
     * value.
     */
    private int standByOfWhich;

    public void setLocalStandBy( int i )
    {
        standByOfWhich = i;
    }

    public int getLocalStandBy()
    {
        return standByOfWhich;
    }

    public String isA()
    {
        // The "disk" prefix doubles as the type tag that drillDown registers the device under.
        return getGifNamePref();
    }

    private static String getGifNamePref()
    {
        return "disk";
    }

    /**
     * Widths in bytes of the fixed-length strings read by getextInfo; changing one shifts every
     * later field of the extension block.
     */
    private static int SR_REV_LEN = 8;
    private static int SR_BOOT_REV_LEN = 4;
    private static int CSB_REV_LEN = 4;
    private static int PC_REV_LEN = 4;
    private static int PC_BOOT_LEN = 4;

    /**
     * Set only by getextInfo (from the flag byte) or copySATAData; the third constructor leaves it
     * false.
     */
    private boolean isSATA;

    public boolean isSATA()
    {
        return isSATA;
    }

    //SATA multiplexer's related info
    private int slot; //0x00: none, 0x01: lower, 0x02: upper
    private String sr_rev; //len:SR_REV_LEN
    private String sr_boot_rev; //len:SR_BOOT_REV_LEN
    private String csb_rev; //len:CSB_REV_LEN
    private int hardware_rev;
    private int mux_type; //0x01: A/A mode, 0x02 A/P mode

    /**
     * getextInfo allocates this array even for non-SATA disks, so there it holds three zero bytes;
     * the third constructor leaves it null.
     */
    private byte[] ddb; //DDB SN., len:3

    private String pc_rev; //len:PC_REV_LEN
    private String pc_boot; //len:PC_BOOT_LEN

    public String getSATAMuxSN( )
    {
        String sn = Messages.getString ( "N/A" );
        // Falls back to N/A only when the array is null or its first two bytes both equal 0xff;
        // the third byte is not checked.
        if ((ddb != null) && (!(( pub_util.getint (ddb[ 0 ]) == 0xff) && ( pub_util.getint (ddb[ 1 ]) == 0xff))))
            sn = pub_util.BytesToHexStringL2R ( ddb, true );
        return sn;
    }

    public String getSATAMuxSlot( )
    {
        String slotInfo = Messages.getString ( "N/A" );
        if (slot == 0x01)
        {
            slotInfo = Messages.getString ( "cdisk_sata_mux_Lower" );
        }
        else if (slot == 0x02)
        {
            slotInfo = Messages.getString ( "cdisk_sata_mux_Upper" );
        }
        return slotInfo;
    }

    public String getSATAMuxType( )
    {
        String muxType = Messages.getString ( "N/A" );
        if (mux_type == 0x01)
        {
            muxType = Messages.getString ( "cdisk_sata_mux_A/A" );
        }
        else if (mux_type == 0x02)
        {
            muxType = Messages.getString ( "cdisk_sata_mux_A/P" );
        }
        return muxType;
    }

    /**
     * reportSATAMux calls this only when isSATA() is true, the only case in which getextInfo
     * assigns pc_rev.
     */
    public String getSATAMuxRev( )
    {
        String rev = Messages.getString ( "N/A" );
        if (! pc_rev.trim ().equals ( "" ))
            rev = pc_rev;
        return rev;
    }

    public String getSATAMuxBoot( )
    {
        String boot = Messages.getString ( "N/A" );
        if (! pc_boot.trim ().equals ( "" ))
            boot = pc_boot;
        return boot;
    }

    /**
     * Consumes exactly 76 bytes in both branches so the stream stays aligned for whatever is read
     * next: 1 flag + 1 slot + 2 pad + 8 + 4 + 4 revisions + 4 hardware + 4 type + 3 serial + 1 pad
     * + 4 + 4 + 36 reserved = 76, and the non-SATA branch reads the flag and skips 75.
     */
    protected void getextInfo( rs_data_input_stream rs_is )
            throws IOException {
        ddb = new byte[3];

        // First byte flags whether SATA multiplexer data follows
        byte smux = rs_is.readByte ();
        if (smux == 0x01)
        {
            isSATA = true;

            // readByte is signed, but the only values later tested (1 and 2) read the same either
            // way.
            this.slot = rs_is.readByte ();
            rs_is.skipBytes( 2 ); // Pad to align 4

            sr_rev = rs_is.getString(SR_REV_LEN);
            sr_boot_rev = rs_is.getString(SR_BOOT_REV_LEN);
            csb_rev = rs_is.getString(CSB_REV_LEN);

            hardware_rev = rs_is.readByte ();
            rs_is.skipBytes( 3 ); // Pad to align 4

            mux_type = rs_is.readByte ();
            rs_is.skipBytes( 3 ); // Pad to align 4

            ddb[0] = rs_is.readByte ();
            ddb[1] = rs_is.readByte ();
            ddb[2] = rs_is.readByte ();

            // Re-aligns to 4 bytes after the 3-byte serial number.
            rs_is.skipBytes(1);

            pc_rev = rs_is.getString(PC_REV_LEN);
            pc_boot = rs_is.getString(PC_BOOT_LEN);

            // Trailing reserved bytes that make the SATA branch total 76.
            rs_is.skipBytes(36);
        }
        else
        {
            isSATA = false;
            // 75 is the 76-byte block minus the flag byte already read.
            rs_is.skipBytes(75);
        }
    }

    public cdisk( cdevices p, int id, rs_data_input_stream rs_is)
    throws rsexception
    {
        // The superclass must consume its part of the stream first, because getextInfo reads the
        // bytes that follow it.
        super( p, id, rs_is );

        try
        {
            getextInfo(rs_is);
        }
        catch (IOException e)
        {
            // An IOException here is rethrown as an rsexception with severity 4, so the caller
            // never receives a half-read disk.
            throw new rsexception(
                new cerror
                    ( "cdisk.cdisk()"
                    , "Communications Error: Unable to obtain device information. "
                    , e
                    , 4
                    )
                );
        }

        // devices has to be assigned before calculateSizes, which dereferences it to inspect the
        // card.
        devices = p;
        calculateSizes();
    }

    /**
     * Only for a cift card is the raw size reset from sectors; for any other card the current
     * value is scaled in place. Example: 1,000,000 sectors gives 512,000,000 bytes raw and
     * available, which getAvailableSizeMB reports as 488.
     */
    private void calculateSizes()
    {
        if ( devices.getCard() instanceof cift)
        {
            availableRawSize = sectors;
        }

        availableRawSize *= 512;
        availableSize = availableRawSize;
    }

    public cdisk( cdevice that )
    {
        super( that );

        // Sizes, drive group, standby ownership and SATA multiplexer data are carried over only from another disk.
        if (that instanceof cdisk )
        {
            availableRawSize = ((cdisk)that).availableRawSize;
            availableSize = ((cdisk)that).availableSize;
            driveGroup = ((cdisk)that).driveGroup;
            devices = ((cdisk)that).devices;
            setLocalStandBy(((cdisk)that).getLocalStandBy());
            copySATAData( (cdisk)that );
        }

    } // copy constructor

    /**
     * The serial number goes into a fresh 3-byte array so the two disks never share one; a null
     * source leaves zeros. The strings are shared references.
     */
    private void copySATAData( cdisk that )
    {
        isSATA = that.isSATA;
        slot = that.slot;
        sr_rev = that.sr_rev;
        sr_boot_rev = that.sr_boot_rev;
        csb_rev = that.csb_rev;
        hardware_rev = that.hardware_rev;
        mux_type = that.mux_type;

        ddb = new byte[3];
        if (that.ddb != null)
        {
            ddb[0] = that.ddb[0];
            ddb[1] = that.ddb[1];
            ddb[2] = that.ddb[2];
        }

        pc_rev = that.pc_rev;
        pc_boot = that.pc_boot;
    }

    /**
     * Unlike the copy constructor, this adds only the SATA data to what the superclass copies;
     * sizes, drive group and standby owner are left unchanged.
     */
    protected void copyDevice( cdevice that )
    {
        super.copyDevice( that );

        if (that instanceof cdisk )
        {
            copySATAData( (cdisk)that );
        }
    }

    /**
     * Built from logical-drive info rather than a stream, so no extension block is read: isSATA
     * stays false and both sizes start at zero.
     */
    public cdisk(cdevices p, cift_ld iftld, cdevinfo caio, boolean standby)
    {
        super(p, iftld, caio, standby);

        devices = p;
        availableRawSize = 0;
        availableSize = 0;
    }

    public void drillDown( boolean bRefresh ) throws rsexception
    {
        // Registration under the "disk" tag happens only on a refresh pass.
        if (bRefresh )
            super.registerDevice(isA() );
    }

    public void dump()
    {
        super.dump();
    }

    public void refresh()
            throws rsexception
    {
        // Sizes, drive group and grow/shrink state are reset before the superclass refresh runs.
        clear();
        super.refresh();
    }

    /**
     * 0 means no drive group; report maps group n to logical-drive index n - 1.
     */
    private int driveGroup = 0;

    public int getDriveGroup()
    {
        return driveGroup;
    }

    public void setDriveGroup( int i )
    {
        driveGroup = i;
    }

    /**
     * Raw capacity in bytes, recalculated by calculateSizes; setSliceSize subtracts from it.
     */
    private long availableRawSize = 0;

    public long getAvailableRawSize()
    {
        return availableRawSize;
    }

    /**
     * Bytes still free after the slice set by setSliceSize.
     */
    private long availableSize = 0;
    public final static int SHRINKING = -1;
    public final static int NORMAL = 0;
    public final static int GROWING = 1;

    // Returns the disk drive slice size.
    public long getAvailableSize()
    {
        // A negative value is clamped to 0 in the field itself, not only in the return value.
        if (availableSize< 0)
        {
            availableSize = 0;
            return 0;
        }

        return availableSize;
    }

    // Returns the disk drive slice size in megabytes.
    public long getAvailableSizeMB()
    {
        if ( availableSize < 0 )
        {
            availableSize = 0;
            return 0;
        }

        // Integer division by 1048576 (2^20) truncates, so anything under 1 MiB shows as 0.
        return ( availableSize / 1048576 );
    }
    // Sets the desired disk drive slice size in sectors, based on the size
    // and current drive group state.
    public void setSliceSize( long i, int state, long secSize )
    {
        if (state == 7 || i == 0)
        {
            availableSize = 0;
            return;
        }

        availableSize = availableRawSize - i * secSize;
        if (availableSize < 0)
            availableSize = 0;
    }
    // Sets the desired disk drive slice size.
    public void setSliceSize( long i, int state )
    {
        // Assumes 512-byte sectors, the same factor calculateSizes uses.
        setSliceSize( i, state , 512L);
    }

    /**
     *
     * NORMAL is the normal state
     * expand & shrink cancelled each other out.
     *
     * SHRINKING - shrink was done
     * GROWING - grow was done
     *
     * No two GROW actions or two SHRINK actions in a row,
     * but no error if one happens.
     */
    int dgrState = NORMAL;

    public int getDgrState()
    {
        return dgrState;
    }

    public void grow()
    {
        // A second grow while already GROWING leaves the state unchanged, as the comment above
        // allows.
        if ( dgrState == NORMAL )
            dgrState = GROWING;
        else if ( dgrState == SHRINKING )
            dgrState = NORMAL;

    }

    public void shrink()
    {
        // Mirror of grow: SHRINKING absorbs a repeated shrink, and GROWING cancels back to NORMAL.
        if ( dgrState == GROWING )
            dgrState = NORMAL;
        else if ( dgrState == NORMAL )
            dgrState = SHRINKING;

    }

    public void clear()
    {
        // Recomputes both sizes from the current sector count, which drops any slice set by
        // setSliceSize.
        calculateSizes();
        driveGroup = 0;
        dgrState = NORMAL;
    }

    /**
     * Writes nothing in either format unless the disk has a SATA multiplexer. The text form is
     * channel.id followed by labelled fields joined with the report's field separator.
     */
    public void reportSATAMux ( creport rpt, int level )
    {
        if ( rpt.isXMLFormat() )
        {
            String elementName = null;
            if ( isSATA() )
            {
               elementName = XMLReportMessages.getString ( "cdisk_sata_mux" );
               pub_util.writeStringToReportStart(rpt, elementName, level);

               pub_util.writeStringToReportEx(rpt,  XMLReportMessages.getString ( "cdisk_ch" ), getPhysicalChannel(), level + 1);
               pub_util.writeStringToReportEx(rpt,  XMLReportMessages.getString ( "cdisk_id" ), getId(), level + 1);
               pub_util.writeStringToReportEx(rpt,  XMLReportMessages.getString ( "cdisk_mux_sn" ), getSATAMuxSN(), level + 1 );
               pub_util.writeStringToReportEx(rpt,  XMLReportMessages.getString ( "cdisk_mux_type" ), getSATAMuxType(), level + 1 );
               pub_util.writeStringToReportEx(rpt,  XMLReportMessages.getString ( "cdisk_pc150_rev" ), getSATAMuxRev(), level + 1 );
               pub_util.writeStringToReportEx(rpt,  XMLReportMessages.getString ( "cdisk_pc150_boot" ), getSATAMuxBoot(), level + 1 );
               pub_util.writeStringToReportEnd(rpt, XMLReportMessages.getString ( "cdisk_sata_mux" ), level);
            }
        }
        else
        {
            String sep = rpt.getFieldSeparator();
            if ( isSATA() )
            {
                StringBuffer sb = new StringBuffer();
                sb.append( getPhysicalChannel() ).append( "." ).append( getId() ).append( sep ).
                   append("sata_sn " ).append( getSATAMuxSN() ).append( sep ).
                   append("sata_type ").append(getSATAMuxType() ).append(sep).
                   append("sata_rev ").append(getSATAMuxRev() ).append(sep).
                   append("sata_boot_rev " ).append( getSATAMuxBoot() );
                rpt.writeString(sb.toString());
            }
        }
    }

    public void report(creport rpt, int level)
    {
        cift_config iftcfg = null;
        // Defaults used unless the card is a cift with a configuration and the disk is a
        // non-standby member of a drive group. Example: driveGroup 3 gives ldi " 2", and ldid_s is
        // the ID of logical drive 2 as uppercase hex.
        String ldid_s = "00000000";
        String ldi = Messages.getString( "N/A" );

        if (devices != null)
        {
            Object card = devices.getCard();
            if (card instanceof cift)
            {
                iftcfg = (( cift )card).getConfiguration();
            }

            if (iftcfg != null && driveGroup != 0 && !isStandby() )
            {
                ldi = new StringBuffer().append( " " ).append( driveGroup - 1 ).toString();
                ldid_s = Integer.toHexString( iftcfg.getLDID(driveGroup - 1) ).toUpperCase();
            }

        }

        if ( rpt.isXMLFormat() )
        {
           String elementName = XMLReportMessages.getString ( "cdisk_disk" );
           pub_util.writeStringToReportStart(rpt, elementName, level);

           pub_util.writeStringToReportEx(rpt,  XMLReportMessages.getString ( "cdisk_ch" ), getPhysicalChannel(), level + 1);
           pub_util.writeStringToReportEx(rpt,  XMLReportMessages.getString ( "cdisk_target" ), getId(), level + 1 );
           pub_util.writeStringToReportEx(rpt,  XMLReportMessages.getString ( "cdisk_status" ), getStateString(), level + 1 );
           pub_util.writeStringToReportEx(rpt,  XMLReportMessages.getString ( "cdisk_manufacturer" ), getVendorID(), level + 1 );

           pub_util.writeStringToReportEx(rpt,  XMLReportMessages.getString ( "cdisk_model" ), getName(), level + 1 );

           pub_util.writeStringToReportEx(rpt,  XMLReportMessages.getString ( "cdisk_serial_number" ), getSerialNo(), level + 1 );
           pub_util.writeStringToReportEx(rpt,  XMLReportMessages.getString ( "cdisk_product_revision" ), getProductRevision(), level + 1 );

           StringBuffer sb = new StringBuffer();
           sb.append( getSizeMB()).append(XMLReportMessages.getString( "cdisk_MB" ));
           String sizeMB = sb.toString();
           pub_util.writeStringToReportEx(rpt,  XMLReportMessages.getString ( "cdisk_capacity" ), sizeMB, level + 1 );

           sb = new StringBuffer();
           sb.append( getAvailableSizeMB()).append(XMLReportMessages.getString( "cdisk_MB" ));
           sizeMB = sb.toString();
           pub_util.writeStringToReportEx(rpt,  XMLReportMessages.getString ( "cdisk_remaining_size" ), sizeMB, level + 1 );
           pub_util.writeStringToReportEx(rpt,  XMLReportMessages.getString ( "cdisk_rpm" ), getRPM(), level + 1 );
           pub_util.writeStringToReportEx(rpt,  XMLReportMessages.getString ( "cdisk_smart_drive" ), isSmartString(), level + 1 );
           pub_util.writeStringToReportEx(rpt,  XMLReportMessages.getString ( "cdisk_ld_id" ), ldid_s, level + 1 );
           pub_util.writeStringToReportEx(rpt,  XMLReportMessages.getString ( "cdisk_ld_idx" ), ldi, level + 1 );
           // The XML form includes the node WWN only when it is valid, whereas the text form
           // always appends it.
           if ( calternate_path.isValid( getDeviceNodeNameWWN()) )
           {
                pub_util.writeStringToReportEx(rpt,  XMLReportMessages.getString ( "cdisk_device_node_name_wwn" ), getDeviceNodeNameWWN(), level + 1 );
           }

            // Alternate path information.
            calternate_path alternatePath = null;
            if ( getAlternatePathList() != null )
            {
                // Only alternate paths whose port WWN is valid are reported, at the same level as
                // the disk element.
                for ( int i = 0; i < getAlternatePathList().size(); i++)
                {
                    alternatePath = (calternate_path)getAlternatePathList().get(i);
                    if ( calternate_path.isValid( alternatePath.getPortNameWWN()))
                    {
                        alternatePath.report( rpt, level);
                    }
                }
            }


           pub_util.writeStringToReportEnd(rpt, XMLReportMessages.getString ( "cdisk_disk" ), level);
        }
        else
        {
           String sep = rpt.getFieldSeparator();
           String s1 = isSmart() ? "SMART" : " ";
           StringBuffer sb = new StringBuffer();

           sb.append( "disk" ).append(sep).
               append( getPhysicalChannel() ).append( "." ).append( getId() ).append( sep ).
               append( getStateString() ).append( sep ).
               append( getVendorID() ).append( sep ).
               append( getName() ).append( sep ).
                   append( getSerialNo() ).append( sep ).
                   append( getProductRevision() ).append( sep ).
                   append( getSizeMB() ).append( "MB" ).append( sep ).
                   append( getAvailableSizeMB() ).append( "MB" ).append( sep ).
                   append( getRPM() ).append( sep ).
                   append( isSmartString() ).append( sep ).
                   append( "id " ).append( ldid_s ).append( sep ).
                   append( "idx " ).append( ldi ).append( sep ).
                   append( "device_node_name_wwn " ).append( getDeviceNodeNameWWN() );

           // The disk line is written first, then any alternate-path lines, then an empty line
           // from writeString("") after them.
           rpt.writeString(sb.toString(), false);

            // Alternate path information.
            calternate_path alternatePath = null;
            if ( getAlternatePathList() != null )
            {
                for ( int i = 0; i < getAlternatePathList().size(); i++)
                {
                    alternatePath = (calternate_path)getAlternatePathList().get(i);
                    if ( calternate_path.isValid( alternatePath.getPortNameWWN()))
                    {
                        alternatePath.report( rpt, level);
                    }
                }
            }

           rpt.writeString("");
        }

    }

    public cobjectregistry getRegistryObject() { return objectRegistry; }
    /**
     * Default image: class type 2 in the collapsed state.
     */
    public static Image getImage()
    {
        return getImage(
                2,
                tree_node_images.COLLAPSED);
    }

    public static Image getImage(
            int classType_,
            int nodeState_ )
    {
        Image img = tree_node_images.getImage(
                25,
                classType_, nodeState_ );
        // The image set for key 25 is created lazily with the "disk" prefix on the first miss,
        // then looked up again; if it is still missing, null is returned.
        if ( img == null )
        {
            new tree_node_images( 25, getGifNamePref() );
            img = tree_node_images.getImage( 25,
                    classType_, nodeState_);
        }
        return img;
    }

    public String toString()
    {
        return getChIDString();
    }

    public String getDBGString()
    {
        // The hex identity hash tells apart disk objects that share a channel and id, such as
        // copies.
        return new StringBuffer().append(getChIDString() ).append(" dg=").
                append(driveGroup).append(" @").append( Integer.toHexString(hashCode())).toString();
    }

    public void kill()
    {
        // Once devices is null, report skips the logical-drive lookup and prints the default id
        // and index.
        devices = null;
        super.kill();
    }

}
