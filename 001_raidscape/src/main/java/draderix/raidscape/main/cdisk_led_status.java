/*
 * Holds one disk's LED state as a 4-byte record (channel, id, valid flag, LED state) and moves
 * whole tables of 136 such records to and from a controller card through doNetIO. Command 170
 * reads the table after a 4-byte card-id request. Command 171 writes it behind an 8-byte header of
 * card id and a zero padding int. Each reply starts with a result int plus a padding int. Failures
 * are wrapped in newly built rsexception/cerror objects that are not thrown; the methods return an
 * empty or partial list, or false.
 */
package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;
import draderix.raidscape.util.rsexception;

public class cdisk_led_status
{
    private byte ch;
    private byte id;

    /**
     * Wire values: 0 disabled, 1 enabled; isValid accepts only 1.
     */
    private byte valid;      //0x00 disabled, 0x01 enabled
    /**
     * Wire values: -1 unknown, 0 off, 1 on; getLedStatus shows any other byte as N/A.
     */
    private byte led_on;     //0x00 off, 0x01 on

    private static final byte UNKNOWN_STATUS = -1;
    private static final byte OFF_STATUS = 0;
    private static final byte ON_STATUS = 1;

    /**
     * Reads fields in the same order writeCfg writes them, so a record read and written back is
     * byte-identical.
     */
    public cdisk_led_status(rs_data_input_stream rs_is)
        throws IOException
    {
        this.ch = rs_is.readByte();
        this.id = rs_is.readByte();
        this.valid = rs_is.readByte();
        this.led_on = rs_is.readByte();
    }

    public cdisk_led_status(cdisk_led_status dls)
    {
      ch = dls.getCh();
      id = dls.getId();
      valid = dls.getValid();
      led_on = dls.getLed_on();
    }

    public cdisk_led_status()
    {
      ch = 0;
      id = 0;
      valid = 0;
      // A fresh record reads as unknown rather than off until setLed_on is called.
      led_on = UNKNOWN_STATUS;
    }

    public void writeCfg(rs_data_output_stream rs_os)
        throws IOException
    {
        rs_os.writeByte( ch );
        rs_os.writeByte( id );
        rs_os.writeByte( valid );
        rs_os.writeByte( led_on );
    }

    public byte getCh( )
    {
        return this.ch;
    }

    public byte getId( )
    {
        return this.id;
    }

    public byte getLed_on( )
    {
        return this.led_on;
    }

    public byte getValid( )
    {
        return this.valid;
    }

    public boolean isValid( )
    {
        return valid == 1;
    }

    public boolean isLedOn( )
    {
        return led_on == ON_STATUS;
    }

    public boolean isLedOff( )
    {
        return led_on == OFF_STATUS;
    }

    public boolean isLedUnknow( )
    {
        return led_on == UNKNOWN_STATUS;
    }

    public void setLed_on(boolean led_on )
    {
        if (led_on)
            this.led_on = ON_STATUS;
        else
            this.led_on = OFF_STATUS;
    }

    public void setValid(boolean val)
    {
        if (val)
            this.valid = 1;
        else
            this.valid = 0;
    }

    public String getLedStatus()
    {
        if (led_on == ON_STATUS)
            return Messages.getString ( "cdisk_led_status_On" );
        if (led_on == OFF_STATUS)
            return Messages.getString ( "cdisk_led_status_Off" );
        if (led_on == UNKNOWN_STATUS)
            return Messages.getString ( "N/A" );
        return Messages.getString ( "N/A" );
    }

    /**
     * Equality uses only channel and id, so list lookups find a disk's record whatever its LED or
     * valid state.
     */
    public boolean equals( Object obj )
    {
        if (obj == null)
            return false;
        if (! (obj instanceof cdisk_led_status))
            return false;
        if ((((cdisk_led_status)obj).getCh() == this.ch)
            && (((cdisk_led_status)obj).getId() == this.id))
            return true;
        return false;
    }

    public String toString()
    {
      return getLedStatus();
    }

    public static ArrayList getDiskLedStatusList( cift iftObj )
    {
        ArrayList diskList = new ArrayList();
        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream( 4 );
            DataOutputStream dos = new DataOutputStream( baos );
            // The read request carries only the card id, with no padding int, unlike the write
            // requests below.
            dos.writeInt( iftObj.getCardID() );

            txdata res = iftObj.getMachine().getOwner().doNetIO(
                            170,
                            1,
                            baos.toByteArray() );

            if ( res.getStatus() != 0 ) {
                new rsexception( new cerror( "getDiskLedStatusList()", "Command failed!", cerror.WARNING ));
                return diskList;
            }

            ByteArrayInputStream bais = new ByteArrayInputStream( res.getByteStream() );
            rs_data_input_stream rs_is = new rs_data_input_stream( bais );
            // The result code comes first; the second int is padding.
            int result = rs_is.readInt();
            rs_is.readInt(); // align 8

            if (result != 0) {
                new rsexception( new cerror( "getDiskLedStatusList()", "Communications Error:Unable to get disk led status list. ", cerror.WARNING ));
                return diskList;
            }

            // Expects 136 records of 4 bytes (544 bytes) after the 8-byte header. If the stream
            // ends early, the IOException is caught and the records read so far are returned.
            for (int i = 0; i < 136; i++)
            {
                cdisk_led_status dls = new cdisk_led_status( rs_is );
                if (dls != null)
                    diskList.add( dls );
            }
        }
        catch ( IOException ioe )
        {
            new rsexception( new cerror( "getDiskLedStatusList()", "Unable to get disk led status list",
                    ioe, cerror.CRITICAL ));
        }
        catch ( Error err )
        {
            new rsexception( new cerror( "getDiskLedStatusList()", "Unable to get disk led status list",
                    err, cerror.WARNING ));
        }
        catch ( RuntimeException re )
        {
            new rsexception( new cerror( "getDiskLedStatusList()", "Unable to get disk led status list",
                    re, cerror.WARNING ));
        }

        return diskList;
    }

    /**
     * Entries past 136 are ignored; a shorter list is padded with all-zero records. For example,
     * 10 entries give 10 records plus 126 zero records. A list element of another type raises
     * ClassCastException, which the RuntimeException handler turns into false.
     */
    public static boolean setDiskLedStatus( cift iftObj, ArrayList diskLedList )
    {
        if (diskLedList == null)
            return false;
        int diskLedListSize = diskLedList.size();

        try
        {
            // 8-byte header plus 136 four-byte records = 552 bytes.
            ByteArrayOutputStream baos = new ByteArrayOutputStream(
                8 + (4 * 136));
            rs_data_output_stream rs_os = new rs_data_output_stream( baos );

            rs_os.writeInt( iftObj.getCardID() );
            rs_os.writeInt(0);  // align 8

            for (int i = 0; i < 136; i++)
            {
                if ( i < diskLedListSize)
                    ((cdisk_led_status)diskLedList.get( i )).writeCfg( rs_os );
                else
                {
                    rs_os.writeByte(0);
                    rs_os.writeByte(0);
                    rs_os.writeByte(0);
                    rs_os.writeByte(0);
                }
            }

            txdata res = iftObj.getMachine().getOwner().doNetIO(
                    171,
                    1,
                    baos.toByteArray() );

            if ( res.getStatus() != 0 ) {
                new rsexception( new cerror( "setDiskLedStatus()", "Command failed!", cerror.WARNING ));
                return false;
            }

            ByteArrayInputStream bais = new ByteArrayInputStream( res.getByteStream() );
            rs_data_input_stream rs_is = new rs_data_input_stream( bais );
            int result = rs_is.readInt();
            rs_is.readInt(); // align 8

            // True only when the card's result int is 0; a non-zero transport status has already
            // returned false.
            if (result == 0)
                return true;
            else {
                new rsexception( new cerror( "setDiskLedStatus()", "Communications Error:Unable to set disk led status. ", cerror.WARNING ));
                return false;
            }
        }
        catch ( IOException ioe )
        {
            new rsexception( new cerror( "setDiskLedStatus()", "Unable to set disk led status",
                    ioe, cerror.CRITICAL ));
            return false;
        }
        catch ( Error err )
        {
            new rsexception( new cerror( "setDiskLedStatus()", "Unable to set disk led status",
                    err, cerror.WARNING ));
            return false;
        }
        catch ( RuntimeException re )
        {
            new rsexception( new cerror( "setDiskLedStatus()", "Unable to set disk led status",
                    re, cerror.WARNING ));
            return false;
        }

    }

    /**
     * Sends a full 136-record table with diskLed in the first slot and the other 135 slots zeroed,
     * using the same header and reply handling as the list version.
     */
    public static boolean setDiskLedStatus( cift iftObj, cdisk_led_status diskLed )
    {
        if (diskLed == null)
            return false;

        try
        {
            ByteArrayOutputStream baos = new ByteArrayOutputStream(
                8 + (4 * 136)
            );
            rs_data_output_stream rs_os = new rs_data_output_stream( baos );

            rs_os.writeInt( iftObj.getCardID() );
            rs_os.writeInt(0);  // align 8

            for (int i = 0; i < 136; i++)
            {
                if ( i < 1)
                    diskLed.writeCfg( rs_os );
                else
                {
                    rs_os.writeByte(0);
                    rs_os.writeByte(0);
                    rs_os.writeByte(0);
                    rs_os.writeByte(0);
                }
            }

            txdata res = iftObj.getMachine().getOwner().doNetIO(
                    171,
                    1,
                    baos.toByteArray() );

            if ( res.getStatus() != 0 ) {
                new rsexception( new cerror( "setDiskLedStatus()", "Command failed!", cerror.WARNING ));
                return false;
            }

            ByteArrayInputStream bais = new ByteArrayInputStream( res.getByteStream() );
            rs_data_input_stream rs_is = new rs_data_input_stream( bais );
            int result = rs_is.readInt();
            rs_is.readInt(); // align 8

            if (result == 0)
                return true;
            else {
                new rsexception( new cerror( "setDiskLedStatus()", "Communications Error:Unable to set disk led status. ", cerror.WARNING ));
                return false;
            }
        }
        catch ( IOException ioe )
        {
            new rsexception( new cerror( "setDiskLedStatus()", "Unable to set disk led status",
                    ioe, cerror.CRITICAL ));
            return false;
        }
        catch ( Error err )
        {
            new rsexception( new cerror( "setDiskLedStatus()", "Unable to set disk led status",
                    err, cerror.WARNING ));
            return false;
        }
        catch ( RuntimeException re )
        {
            new rsexception( new cerror( "setDiskLedStatus()", "Unable to set disk led status",
                    re, cerror.WARNING ));
            return false;
        }

    }

}
