/*
 * Holds a controller's protocol version, its external and internal firmware package versions and a
 * list of per-module firmware versions, and writes them to a report. The static getCtrlModuleVer
 * sends a card ID through the owning machine's doNetIO. It checks both the transport status and
 * the reply's error code, then hands the rest of the reply stream to the stream constructor, which
 * reads the fields strictly in wire order. Once built, report chooses between a separator-joined
 * text line and nested XML tags. Both paths walk the module list by index up to numFwModule.
 */
package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.creport;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rsexception;

public class ccontroller_module_version
{
    // Members
private     cift                    iftCard;
private     int                     cardID;
private     cserver                 server;
/**
 * Protocol version pair, the first two bytes of the reply payload.
 */
private     byte                    protocalMajorVer;
private     byte                    protocalMinorVer;
/**
 * External firmware package version in four byte parts; getFirmwarePackageVersion uses only the
 * first two.
 */
private     byte                    externalFwPkgMajorVer;
private     byte                    externalFwPkgMinorVer;
private     byte                    externalFwPkgEngineerVer;
private     byte                    externalFwPkgInternalVer;
/**
 * Internal firmware package version, also four byte parts, read right after the external one.
 */
private     byte                    internalFwPkgMajorVer;
private     byte                    internalFwPkgMinorVer;
private     byte                    internalFwPkgEngineerVer;
private     byte                    internalFwPkgInternalVer;
/**
 * Module count exactly as read from the stream; both report paths use it as the loop bound when
 * indexing arrayFwModuleVer.
 */
private     int                     numFwModule;
/**
 * Untyped list whose entries are cfirmware_module_version objects, cast back on each read in the
 * report methods.
 */
private     ArrayList               arrayFwModuleVer = new ArrayList();


    /**
     * Reads 2 protocol bytes, skips 2 reserved bytes, then reads 4 external and 4 internal package
     * bytes and a 4-byte count, 16 bytes in all before the modules. The order must match the
     * controller's layout because the stream is consumed sequentially.
     */
    public ccontroller_module_version( rs_data_input_stream dataInput ) throws java.io.IOException
    {
        protocalMajorVer         = dataInput.readByte( );
        protocalMinorVer         = dataInput.readByte( );
        dataInput.skipBytes( 2 );  // Ignore reserved bytes
        externalFwPkgMajorVer    = dataInput.readByte( );
        externalFwPkgMinorVer    = dataInput.readByte( );
        externalFwPkgEngineerVer = dataInput.readByte( );
        externalFwPkgInternalVer = dataInput.readByte( );
        internalFwPkgMajorVer    = dataInput.readByte( );
        internalFwPkgMinorVer    = dataInput.readByte( );
        internalFwPkgEngineerVer = dataInput.readByte( );
        internalFwPkgInternalVer = dataInput.readByte( );
        numFwModule              = dataInput.readInt( );
        // Each module parses its own bytes from the same stream, so module i starts where module
        // i-1 ended; a zero or negative count leaves the list empty.
        for( int i = 0; i < numFwModule; i++ )
        {
            cfirmware_module_version fwm = new cfirmware_module_version( dataInput );
            if( fwm != null )
            { arrayFwModuleVer.add( fwm ); }
        }
    }
    /**
     * Copies every version field through the getters; the list field receives the same ArrayList
     * that rhs holds, so both objects see one module list.
     */
    public ccontroller_module_version( ccontroller_module_version rhs )
    {
        protocalMajorVer         = rhs.getProtocalMajorVer( );
        protocalMinorVer         = rhs.getProtocalMinorVer( );
        externalFwPkgMajorVer    = rhs.getExternalFwPkgMajorVer( );
        externalFwPkgMinorVer    = rhs.getExternalFwPkgMinorVer( );
        externalFwPkgEngineerVer = rhs.getExternalFwPkgEngineerVer( );
        externalFwPkgInternalVer = rhs.getExternalFwPkgInternalVer( );
        internalFwPkgMajorVer    = rhs.getInternalFwPkgMajorVer( );
        internalFwPkgMinorVer    = rhs.getInternalFwPkgMinorVer( );
        internalFwPkgEngineerVer = rhs.getInternalFwPkgEngineerVer( );
        internalFwPkgInternalVer = rhs.getInternalFwPkgInternalVer( );
        numFwModule              = rhs.getNumFwModule( );
        arrayFwModuleVer         = rhs.getArrayFwModuleVer( );
    }
    /**
     * Returns null when the command fails, when the reply carries a nonzero error code, or when an
     * IOException, Error or RuntimeException occurs. Each failure is reported through a new
     * rsexception wrapping a cerror, CRITICAL for I/O and WARNING otherwise.
     */
    public static ccontroller_module_version getCtrlModuleVer( cift rsCard )
    {
        ByteArrayInputStream    txInput;
        rs_data_input_stream    dataInput;
        txdata                  ctData;
        int                     errCode = 0;
        ccontroller_module_version ctrlModuleVer = null;
        try
        {
            // The request body is just the 4-byte card ID, sent with command code 0x4a.
            ByteArrayOutputStream txBA = new ByteArrayOutputStream( 4 );
            DataOutputStream	dataOutput = new DataOutputStream( txBA );

            dataOutput.writeInt( rsCard.getCardID( ) );
            ctData = rsCard.getMachine( ).getOwner( ).doNetIO( 0x4a, 1, txBA.toByteArray( ) );
            // A nonzero transport status means there are no usable reply bytes, so parsing is
            // skipped.
            if( ctData.getStatus( ) != 0 )
            {
                new rsexception( new cerror( "getCtrlModuleVer()", "Command failed!", cerror.WARNING ) );
                return( ctrlModuleVer );
            }

            txInput = new ByteArrayInputStream( ctData.getByteStream( ) );
            dataInput = new rs_data_input_stream( txInput );
            // The reply starts with an error-code int followed by a second int that is read only
            // to step past it; the version payload begins after these 8 bytes.
            errCode = dataInput.readInt( );
            dataInput.readInt( );
            if( errCode != 0 )
            {
                new rsexception( new cerror( "getCtrlModuleVer()", "Communications Error:Unable to get controller module version. ", cerror.WARNING ) );
                return( ctrlModuleVer );
            }

            ctrlModuleVer = new ccontroller_module_version( dataInput );
        }
        catch( java.io.IOException e )  { new rsexception( new cerror( "getCtrlModuleVer()", "Unable to get controller module version", e, cerror.CRITICAL ) ); }
        catch( java.lang.Error e )      { new rsexception( new cerror( "getCtrlModuleVer()", "Unable to get controller module version", e, cerror.WARNING ) ); }
        catch( java.lang.RuntimeException e ) { new rsexception( new cerror( "getCtrlModuleVer()", "Unable to get controller module version", e, cerror.WARNING ) ); }

        return( ctrlModuleVer );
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
    public ArrayList getArrayFwModuleVer( ) { return( arrayFwModuleVer ); }
    public byte getExternalFwPkgEngineerVer( ) { return( externalFwPkgEngineerVer );  }
    public byte getExternalFwPkgInternalVer( ) { return( externalFwPkgInternalVer );  }
    public byte getExternalFwPkgMajorVer( ) { return( externalFwPkgMajorVer );  }
    public byte getExternalFwPkgMinorVer( ) { return( externalFwPkgMinorVer );  }
    public byte getInternalFwPkgEngineerVer( ) { return( internalFwPkgEngineerVer );   }
    public byte getInternalFwPkgInternalVer( ) { return( internalFwPkgInternalVer );   }
    public byte getInternalFwPkgMajorVer( ) { return( internalFwPkgMajorVer ); }
    public byte getInternalFwPkgMinorVer( ) { return( internalFwPkgMinorVer ); }
    public int getNumFwModule( ) { return( numFwModule ); }
    public byte getProtocalMajorVer( ) { return( protocalMajorVer ); }
    public byte getProtocalMinorVer( ) { return( protocalMinorVer ); }
    // External firmware package version as "major.minor"
    public String getFirmwarePackageVersion( )
    {
        StringBuffer fwVer = new StringBuffer( );
        // Bytes are appended as signed decimals, so major 2 and minor 10 give "2.10"; the
        // engineering and internal parts are left out.
        fwVer.append( externalFwPkgMajorVer ).append( "." ).append( externalFwPkgMinorVer );
        return( fwVer.toString( ) );
    }
////////////////////////////////////////////////////////////////////////////////
// Generate a report with the information for the controller module version.
////////////////////////////////////////////////////////////////////////////////
    public void report( creport outputFile, int level )
    {
        // The creport's own format flag decides the output style; level is passed unchanged to
        // either writer.
        if( outputFile.isXMLFormat( ) )
        {
            reportXML( outputFile, level );
        }
        else
        {
            reportExport( outputFile, level );
        }
    }
    protected void reportExport( creport outputFile, int level )
    {
        // Builds one line of "name value" pairs joined by the report's separator, for example
        // "protocol_major_version 1<sep>protocol_minor_version 0<sep>..." for protocol 1.0.
        String fieldSeparator = outputFile.getFieldSeparator( );
        StringBuffer buffer = new StringBuffer( );
        buffer.append( "protocol_major_version " ).append( getProtocalMajorVer( ) );
        buffer.append( fieldSeparator ).append( "protocol_minor_version " ).append( getProtocalMinorVer() );
        buffer.append( fieldSeparator ).append( "external_firmware_package_major_version " ).append( getExternalFwPkgMajorVer( ) );
        buffer.append( fieldSeparator ).append( "external_firmware_package_minor_version " ).append( getExternalFwPkgMinorVer( ) );
        buffer.append( fieldSeparator ).append( "external_firmware_package_engineering_version " ).append( getExternalFwPkgEngineerVer( ) );
        buffer.append( fieldSeparator ).append( "external_firmware_package_firmware_internal_version " ).append( getExternalFwPkgInternalVer( ) );
        buffer.append( fieldSeparator ).append( "internal_firmware_package_major_version " ).append( getInternalFwPkgMajorVer( ) );
        buffer.append( fieldSeparator ).append( "internal_firmware_package_minor_version " ).append( getInternalFwPkgMinorVer( ) );
        buffer.append( fieldSeparator ).append( "internal_firmware_package_engineering_version " ).append( getInternalFwPkgEngineerVer( ) );
        buffer.append( fieldSeparator ).append( "internal_firmware_package_firmware_internal_version " ).append( getInternalFwPkgInternalVer( ) );

        // The ten version pairs are written as one string before any module entry.
        outputFile.writeString( buffer.toString( ) );

        for( int i = 0; i < getNumFwModule( ); i++ )
        {
            if( getArrayFwModuleVer( ) != null )
            {
                cfirmware_module_version fwModuleVer = (cfirmware_module_version)getArrayFwModuleVer( ).get( i );
                buffer = new StringBuffer( );
                // Each module gets a "firmware_module i" prefix plus a separator, written with the
                // false flag unlike the other writes, and the module's own report follows it.
                buffer.append( "firmware_module " ).append( i ).append( fieldSeparator );
                outputFile.writeString( buffer.toString( ), false );
                fwModuleVer.report( outputFile, level );
            }
        }

        outputFile.writeString( "" );  // New Line
    }


    protected void reportXML( creport outputFile, int level )
    {
        // Controller module version
        pub_util.writeStringToReportStart( outputFile, "controller_module_version", level+1 );

        pub_util.writeStringToReportEx( outputFile, "protocol_major_version", getProtocalMajorVer( ), level+2 );
        pub_util.writeStringToReportEx( outputFile, "protocol_minor_version", getProtocalMinorVer( ), level+2 );
        pub_util.writeStringToReportEx( outputFile, "external_firmware_package_major_version", getExternalFwPkgMajorVer( ), level+2 );
        pub_util.writeStringToReportEx( outputFile, "external_firmware_package_minor_version", getExternalFwPkgMinorVer( ), level+2 );
        pub_util.writeStringToReportEx( outputFile, "external_firmware_package_engineering_version", getExternalFwPkgEngineerVer( ), level+2 );
        pub_util.writeStringToReportEx( outputFile, "external_firmware_package_firmware_internal_version", getExternalFwPkgInternalVer( ), level+2 );
        pub_util.writeStringToReportEx( outputFile, "internal_firmware_package_major_version", getInternalFwPkgMajorVer( ), level+2 );
        pub_util.writeStringToReportEx( outputFile, "internal_firmware_package_minor_version", getInternalFwPkgMinorVer( ), level+2 );
        pub_util.writeStringToReportEx( outputFile, "internal_firmware_package_engineering_version", getInternalFwPkgEngineerVer( ), level+2 );
        pub_util.writeStringToReportEx( outputFile, "internal_firmware_package_firmware_internal_version", getInternalFwPkgInternalVer( ), level+2 );

        // The firmware_modules wrapper is emitted only when the count is positive, so a controller
        // with no modules produces no empty wrapper.
        if( getNumFwModule( ) > 0 )
        {
            pub_util.writeStringToReportStart( outputFile, "firmware_modules", level+2 );
            // Firmware module
            for( int i = 0; i < getNumFwModule( ); i++ )
            {
                if( getArrayFwModuleVer( ) != null )
                {
                    cfirmware_module_version fwModuleVer = (cfirmware_module_version)getArrayFwModuleVer( ).get( i );
                    // Each module receives the caller's level, not level+3; its indentation is
                    // decided inside cfirmware_module_version.report.
                    fwModuleVer.report( outputFile, level );
                }
            }
            pub_util.writeStringToReportEnd( outputFile, "firmware_modules", level+2 );
        }
        // The closing tag uses level+1 to match the opening one.
        pub_util.writeStringToReportEnd( outputFile, "controller_module_version", level+1 );
    }
}
