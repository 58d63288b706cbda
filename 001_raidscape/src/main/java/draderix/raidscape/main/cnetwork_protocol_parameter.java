/*
 * Holds one network protocol record that is read from and written back to a fixed binary layout.
 * The layout is two shorts (index and name length), a 32-byte name, two version bytes, 2 reserved
 * bytes, a 4-byte flags word, a 2-byte port, 2 more reserved bytes and a 32-byte
 * protocol-dependent area. The stream constructor and the instance writeCfg use the same field
 * order, so a record that is read can be written back in place. The static writeCfg writes a
 * zero-filled record of the same shape. Reporting picks a telnet or general view by the protocol
 * name.
 */
package draderix.raidscape.main;

import java.io.IOException;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.creport;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;

/**
 * This class defines MS_NW_PROTOCOL_INFO
 */
public class cnetwork_protocol_parameter
{
  /**
   * static members
   */
  public static final int GENERAL_PROTOCOL_TYPE = 0;
  public static final int TELENT_PROTOCOL_TYPE = 1;
  public static final int MAX_PROTOCAL_STR_LEN = 32;
  public static final int MAX_PROTOCAL_DEPANDENT_AREA = 32;
  /**
   * Variables
   */
  private int protocalIdx;
  private int protocalStrLen;
  private String protocalStr;
  private byte formatMajorVer;
  private byte formatMinorVer;
  private long modeFlags;
  private int port;
  private String ProtocolDependentArea;
  
  /**
   * Position of this record in its owning list, set by the caller through setIndexOfArray; it is
   * not part of the binary layout.
   */
  private int indexOfArray = 0;
  
  /**
   * Constructor
   * @param bufCFGFile
   */
  public cnetwork_protocol_parameter( rs_data_input_stream bufCFGFile ) throws IOException
  {
    protocalIdx = bufCFGFile.readShort();
    protocalStrLen =  bufCFGFile.readShort();
    protocalStr = bufCFGFile.getString(MAX_PROTOCAL_STR_LEN);
    formatMajorVer = bufCFGFile.readByte();
    formatMinorVer = bufCFGFile.readByte();
    //2 bytes of reserved
    bufCFGFile.skipBytes(2);
    // The 32-bit flags word is kept in a long; writeCfg narrows it back with an int cast, which
    // keeps the low 32 bits.
    modeFlags = pub_util.getlong(bufCFGFile.readInt());
    // The 16-bit port is kept in an int; writeShort on output keeps only its low 16 bits.
    port = pub_util.getInt(bufCFGFile.readShort());
    //2 bytes of reserved
    bufCFGFile.skipBytes(2);
    
    ProtocolDependentArea = bufCFGFile.getString(MAX_PROTOCAL_DEPANDENT_AREA);
  }

  /**
   * Constructor
   * @param npp
   */
  public cnetwork_protocol_parameter( cnetwork_protocol_parameter npp)
  {
    protocalIdx = npp.getProtocalIdx();
    protocalStrLen =  npp.getProtocalStrLen();
    protocalStr = npp.getProtocalStr();
    // The version bytes have no getters, so they are copied straight from the other object's
    // fields.
    formatMajorVer = npp.formatMajorVer;
    formatMinorVer = npp.formatMinorVer;
    modeFlags = npp.getModeFlags();
    port = npp.getPort();
    ProtocolDependentArea = npp.getProtocolDependentArea();
    // The copy also carries the list position, so it can stand in the same slot as the original.
    indexOfArray = npp.getIndexOfArray();
  }
  
  /**
   * Constructor
   */
  public cnetwork_protocol_parameter() 
  {
  }
  
  public void writeCfg( rs_data_output_stream bufCFGFile  ) throws IOException
  {
    bufCFGFile.writeShort(protocalIdx);
    bufCFGFile.writeShort(protocalStrLen);
    bufCFGFile.putString(protocalStr, MAX_PROTOCAL_STR_LEN);
    bufCFGFile.writeByte(formatMajorVer);
    
    bufCFGFile.writeByte(formatMinorVer);
    // These 2 zero bytes after the version bytes match the 2 bytes skipped on read, keeping later
    // fields aligned.
    bufCFGFile.writeShort(0); //write 2 bytes of reserved
    //modeFlags is 32 bit unsigned integer, write 4 bytes
    bufCFGFile.writeInt((int)modeFlags);
    //port is 16 bit unsigned integer, write 2 bytes
    bufCFGFile.writeShort(port);
    bufCFGFile.writeShort(0); //write 2 bytes of reserved
    
    bufCFGFile.putString(ProtocolDependentArea, MAX_PROTOCAL_DEPANDENT_AREA);
  }
  
  /**
   * The int argument is unused and only separates this overload from the instance method. It
   * writes an all-zero record in the same field order, to fill slots that have no real protocol.
   */
  public static void writeCfg( rs_data_output_stream bufCFGFile, int dummy  ) throws IOException
  {
    bufCFGFile.writeShort(0);
    bufCFGFile.writeShort(0);
    bufCFGFile.putString("", MAX_PROTOCAL_STR_LEN);
    bufCFGFile.writeByte(0);
    bufCFGFile.writeByte(0);
    bufCFGFile.writeShort(0); //write 2 bytes of reserved
    //modeFlags is 32 bit unsigned integer, write 4 bytes
    bufCFGFile.writeInt(0);
    //port is 16 bit unsigned integer, write 2 bytes
    bufCFGFile.writeShort(0);
    bufCFGFile.writeShort(0); //write 2 bytes of reserved
    
    bufCFGFile.putString("", MAX_PROTOCAL_DEPANDENT_AREA);
  }
  
  public long getModeFlags()
  {
    return modeFlags;
  }
  
  public void setModeFlags(long val)
  {
    modeFlags = val;
  }
  
  public String getPortStr()
  {
    // A port of 0 is shown as the localized "N/A" text instead of "0".
    if(port == 0)
      return Messages.getString("N/A");
    
    return String.valueOf(port);
  }

  public int getPort()
  {
    return port;
  }

  public int getProtocalIdx()
  {
    return protocalIdx;
  } 
  
  /**
   * Returns a constant false, so getProtocolSuportedStr gives the localized "No" text for every
   * record.
   */
  public boolean isProtocolSuported()
  {
    return false;	
  }
  
  public String getProtocolSuportedStr()
  {
    if( isProtocolSuported() )
      return Messages.getString("Yes");
    return Messages.getString("No");
  }

  public String getProtocalStr()
  {
    return protocalStr;
  } 
  
  public int getProtocalStrLen()
  {
    return protocalStrLen;
  }

  public String getProtocolDependentArea()
  {
    return ProtocolDependentArea;
  } 
  
  /**
   * The protocol name read from the 32-byte name field serves as the display text.
   */
  public String toString()
  {
    return protocalStr;
  }
  
  public void report(creport rpt, int level)
  {
    if(rpt.isXMLFormat())
      reportXML(rpt, level);
    else
      reportExport(rpt, level);
  } 
  
  protected void reportXML(creport rpt, int level)
  {
    // A name of "TELNET" in any letter case picks the telnet view; any other name picks the
    // general view. The chosen view is built from this record and handles the output itself.
    if(protocalStr.equalsIgnoreCase("TELNET"))
    {
      ctelnet_protocol_parameter tnpp = new ctelnet_protocol_parameter(this);
      tnpp.report(rpt, level);
    }
    else
    {
      cgeneral_protocol_parameter gpp = new cgeneral_protocol_parameter(this);
      gpp.report(rpt, level);
    }
  }
  
  /**
   * Uses the same dispatch as reportXML; the XML or plain format is left to the chosen view's own
   * report.
   */
  protected void reportExport(creport rpt, int level)
  {
    if(protocalStr.equalsIgnoreCase("TELNET"))
    {
      ctelnet_protocol_parameter tnpp = new ctelnet_protocol_parameter(this);
      tnpp.report(rpt, level);
    }
    else
    {
      cgeneral_protocol_parameter gpp = new cgeneral_protocol_parameter(this);
      gpp.report(rpt, level);
    }
  }

  public int getIndexOfArray()
  {
    return indexOfArray;
  }

  public void setIndexOfArray(int arrayindex)
  {
    this.indexOfArray = arrayindex;
  }
}
