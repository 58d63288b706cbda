/*
 * Holds a controller's boot time and current time, received as second counts plus a zone code, and
 * turns them into Date objects shifted by the zone's raw offset. getDate sends the card ID,
 * validates the reply and lets the stream constructor parse it. setDate sends the stored counts
 * and zone code back in the same layout. All formatting goes through one shared DateFormat fixed
 * to GMT, so a Date already shifted by the offset prints as the controller's local wall time.
 */
package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rsexception;

public class cdate
{
    private    cift            iftCard;
    private    int             cardID;
    private    long            tickTime;      // system boot time -> Date
    private    long            currentTime;   // system current time -> Date
    /**
     * Zone code as carried on the wire; cTimeZone.getTimeZone maps it to the zone object, and
     * setDate writes it back as one byte.
     */
    private    int             timeZone;
    private    Date            bootTime = new Date( );
    private    Date            dCurrentTime = new Date( );
    private    cTimeZone         TZ = null;

    /**
     * Shared by every instance; getDF hands out this same object.
     */
    private static final DateFormat  CtrlDateFormat = DateFormat.getDateTimeInstance( DateFormat.LONG, DateFormat.LONG );

    // date format in GMT
    static
    {
        // GMT with zero offset means formatting adds no shift of its own, so the raw offset
        // applied in the constructors is the only one.
        CtrlDateFormat.setTimeZone( new SimpleTimeZone( 0, "GMT" ) );
    }
    public DateFormat getDF( ) { return( CtrlDateFormat ); }

    /**
     * Leaves iftCard and TZ null; setTZ is the only shown way to supply TZ afterwards.
     */
    public cdate( ) { }
////////////////////////////////////////////////////////////////////////////////
    public cdate( cift card, rs_data_input_stream dataInput ) throws java.io.IOException
    {
        iftCard = card;
        cardID = iftCard.getCardID( );
        // Reply layout: boot seconds, a reserved int, current seconds, a zone byte and 3 reserved
        // bytes, 16 bytes in all.
        tickTime = dataInput.readInt( );            // boot time in seconds
        dataInput.skipBytes( 4 );                   // Ignore reserved integer
        currentTime = dataInput.readInt( );         // current time

        timeZone = dataInput.readByte( );
        dataInput.skipBytes( 3 );                   // Ignore reserved bytes

        TZ = cTimeZone.getTimeZone( timeZone );                      // init time zone

        // Multiplying by 1000L forces long arithmetic before the millisecond offset is added. For
        // example, 3600 seconds with a one-hour raw offset of 3600000 gives 7200000 ms, which the
        // GMT format shows as 02:00.
        bootTime.setTime( tickTime*1000L+TZ.getTimeZone( ).getRawOffset( ) );
        dCurrentTime.setTime( currentTime*1000L+TZ.getTimeZone( ).getRawOffset( ) );
    }

    /**
     * Builds the same state from values already in hand, using the same zone lookup and offset
     * shift as the stream constructor.
     */
    public cdate( cift card, int time, int crrent_time, byte tz )
    {
        iftCard     = card;
        cardID      = iftCard.getCardID( );
        tickTime    = time;
        currentTime = crrent_time;
        timeZone    = tz;

        TZ = cTimeZone.getTimeZone( timeZone );                      // init time zone

        bootTime.setTime( tickTime*1000L+TZ.getTimeZone( ).getRawOffset( ) );
        dCurrentTime.setTime( currentTime*1000L+TZ.getTimeZone( ).getRawOffset( ) );
    }

    /**
     * Rebuilds TZ and both Dates from the copied counts, so the copy fills its own Date objects
     * rather than sharing those of rhs.
     */
    public cdate( cdate rhs )
    {
        iftCard     = rhs.iftCard;
        cardID      = rhs.cardID;
        tickTime    = rhs.tickTime;
        currentTime = rhs.currentTime;
        timeZone    = rhs.timeZone;

        TZ = cTimeZone.getTimeZone( timeZone );                      // init time zone

        bootTime.setTime( tickTime*1000L+TZ.getTimeZone( ).getRawOffset( ) );
        dCurrentTime.setTime( currentTime*1000L+TZ.getTimeZone( ).getRawOffset( ) );
    }

    /**
     * Returns null on a failed command, on a nonzero reply error code or on any caught exception,
     * after reporting through a new rsexception; the second reply int is read only to skip it.
     */
    public static cdate getDate( cift rsCard )
    {
        ByteArrayInputStream    txInput;
        rs_data_input_stream    dataInput;
        txdata                  ctData;
        int                     errCode = 0;
        cdate                   date = null;
        try
        {
            ByteArrayOutputStream txBA = new ByteArrayOutputStream( 4 );
            DataOutputStream	dataOutput = new DataOutputStream( txBA );

            dataOutput.writeInt( rsCard.getCardID( ) );
            ctData = rsCard.getMachine( ).getOwner( ).doNetIO( 0x35, 1, txBA.toByteArray( ) );
            if( ctData.getStatus( ) != 0 )
            {
                new rsexception( new cerror( "getDate()", "Command failed!", cerror.WARNING ) );
                return( date );
            }

            txInput = new ByteArrayInputStream( ctData.getByteStream( ) );
            dataInput = new rs_data_input_stream( txInput );
            errCode = dataInput.readInt( );
            dataInput.readInt( );
            if( errCode != 0 )
            {
                new rsexception( new cerror( "getDate()", "Communications Error:Unable to get date. ", cerror.WARNING ) );
                return( date );
            }

            date = new cdate( rsCard, dataInput );
        }
        catch( java.io.IOException e )  { new rsexception( new cerror( "getDate()", "Unable to get date", e, cerror.CRITICAL ) ); }
        catch( java.lang.Error e )      { new rsexception( new cerror( "getDate()", "Unable to get date", e, cerror.WARNING ) ); }
        catch( java.lang.RuntimeException e ) { new rsexception( new cerror( "getDate()", "Unable to get date", e, cerror.WARNING ) ); }

        return( date );
    }
/* Public Methods _++++++++++++++++++++++++++++++++++++++_
    #    #
    ##  ##   ##    #### #    # ###### ##### #    #  ####
    # ## #  #  #  #     ##   # #        #   #    # #
    #    # #    #  ####  # #  # #####    #   ###### #
    #    # ######      # #  # # #        #   #    # #
    #    # #    # #    # #   ## #        #   #    # #    #
    #    # #    #  ####  #    # ######   #   #    #  ####
_++++++++++++++++++++++++++++++++++++++_
*/
//  true if the controller accepted the new date
    public boolean setDate( )
    {
        ByteArrayInputStream    txInput;
        rs_data_input_stream    dataInput;
        txdata                  ctData;
        int                     errCode = 0;

        try
        {
            // The 20-byte request holds the card ID, boot seconds, a zero reserved int, current
            // seconds and the zone byte, then a zero byte and a zero short as padding, mirroring
            // the layout the constructor reads.
            ByteArrayOutputStream txBA = new ByteArrayOutputStream( 20 );
            DataOutputStream	dataOutput = new DataOutputStream( txBA );

            dataOutput.writeInt( cardID );
            // The long counts are narrowed to the 4-byte wire fields.
            dataOutput.writeInt( (int)this.tickTime );
            dataOutput.writeInt( 0 );
            dataOutput.writeInt( (int)this.currentTime );
            dataOutput.writeByte( this.timeZone );
            dataOutput.writeByte( 0 );
            dataOutput.writeShort( 0 );

            ctData = iftCard.getMachine( ).getOwner( ).doNetIO( 0x36, 1, txBA.toByteArray( ) );
            if( ctData.getStatus( ) != 0 )
            {
                new rsexception( new cerror( "setDate()", "Command failed!", cerror.WARNING ) );
                return( false );
            }

            txInput = new ByteArrayInputStream( ctData.getByteStream( ) );
            dataInput = new rs_data_input_stream( txInput );
            errCode = dataInput.readInt( );
            dataInput.readInt( );
            // Only a zero error code counts as success; anything else falls through to the warning
            // and the final false.
            if( errCode == 0 )
                return( true );

            new rsexception( new cerror( "setDate()", "Communications Error:Unable to set date. ", cerror.WARNING ) );
        }
        catch( java.io.IOException e )  { new rsexception( new cerror( "setDate()", "Unable to set date", e, cerror.CRITICAL ) ); }
        catch( java.lang.Error e )      { new rsexception( new cerror( "setDate()", "Unable to set date", e, cerror.WARNING ) ); }
        catch( java.lang.RuntimeException e ) { new rsexception( new cerror( "setDate()", "Unable to set date", e, cerror.WARNING ) ); }

        return( false );  // Did an exception occur
    }

    public String getBootTime( )
    {
        return( CtrlDateFormat.format( bootTime ) );
    }
    public String getCurrentTime( )
    {
        return( CtrlDateFormat.format( dCurrentTime ) );
    }
    public void setCurrentTime( Date t )
    {
        dCurrentTime = t;
        // Reverses the constructor shift: subtracting a one-hour offset from 7200000 ms and
        // dividing by 1000 gives 3600 seconds, which setDate then sends. Integer division drops
        // any sub-second part.
        currentTime = (dCurrentTime.getTime( )-TZ.getTimeZone( ).getRawOffset( ))/1000L;
    }

    public cTimeZone getTZ( ) { return( TZ ); }
    public void setTZ( cTimeZone tz )
    {
        TZ = tz;
        // Only TZ and the zone code change; bootTime, dCurrentTime and the second counts keep
        // their values, so a later setCurrentTime derives currentTime with the new offset.
        timeZone = TZ.get_TimeInUnit15Min( );
    }
    public boolean equals( Object ref )
    {
        if( ref instanceof cdate )
        {
            cdate refDate = (cdate)ref;
            // Two dates are equal when both shifted millisecond values and the zone code match;
            // the card is not compared.
            return( (this.bootTime.getTime( ) == refDate.bootTime.getTime( ))
                    && (this.dCurrentTime.getTime( ) == refDate.dCurrentTime.getTime( ))
                    && (this.timeZone == refDate.timeZone ) );
        }
        return( false );
    }
}
