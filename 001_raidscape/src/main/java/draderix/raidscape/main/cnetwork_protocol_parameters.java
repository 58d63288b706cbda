package draderix.raidscape.main;

import java.io.IOException;
import java.util.ArrayList;

import draderix.raidscape.util.XMLReportMessages;
import draderix.raidscape.util.creport;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;

/**
 * This class defines MS_NW_PROTOCOL_INFO
 */
public class cnetwork_protocol_parameters
{
  /**
   * Variables
   */
  private int nProtocol;
  private ArrayList arrayProtocol = new ArrayList();
  
  /**
   * static members
   */
  public static final int MAX_NUM_NETWORK_PROTOCOL = 32;
  
  /**
   * Constructor
   */
  public cnetwork_protocol_parameters( rs_data_input_stream bufCFGFile ) throws IOException
  {
    // The count byte and the 3 reserved bytes form a 4-byte header.
    nProtocol = bufCFGFile.readByte();
    //3 bytes of reserved
    bufCFGFile.skipBytes(3);
    
    //read these many parameters from file
    for( int i = 0; i < nProtocol; i++ ) 
    {
      cnetwork_protocol_parameter npp = new cnetwork_protocol_parameter(bufCFGFile);
      npp.setIndexOfArray(i);
      arrayProtocol.add( npp );
    }
    
    //skip the unused protocol slots, 80 bytes each
    int maxNetProt = (MAX_NUM_NETWORK_PROTOCOL - nProtocol) * (80);
    bufCFGFile.skipBytes(maxNetProt);
    //note: we have already read 4 bytes from file before this
  }

  /**
   * Constructor
   */
  public cnetwork_protocol_parameters( cnetwork_protocol_parameters npps )
  {
    this.nProtocol = npps.getNumOfProtocol(); 
    // ArrayList.clone copies only the list, so the parameter objects themselves are shared with
    // the source.
    this.arrayProtocol = (ArrayList)(npps.getArrayProtocol()).clone();
  }
  
  /**
   * Write configuration cache file
   * we need to write 32 networkProtocolParameters, but if somehow
   * arrayProtocol has fewer networkprotocolParameters while trying to write 
   * 32, we should write blank networkProtocolParameters
   * @param bufCFGFile
   * @exception IOException.
   */
  public void writeCfg( rs_data_output_stream bufCFGFile  ) throws IOException
  {
    // The stored nProtocol is written, not arrayProtocol.size(). Slots beyond the list are written
    // blank, so exactly 32 records always follow.
    bufCFGFile.writeByte(nProtocol);
    //3 bytes of reserved
    bufCFGFile.writeByte(0);
    bufCFGFile.writeShort(0);
    for(int i = 0; i < MAX_NUM_NETWORK_PROTOCOL; i++)
    {
      if(i < arrayProtocol.size())
      {
        cnetwork_protocol_parameter npp1 = (cnetwork_protocol_parameter)arrayProtocol.get(i);
        npp1.writeCfg(bufCFGFile);
      }
      else
        cnetwork_protocol_parameter.writeCfg(bufCFGFile, 0);
    }
  }
  
  public ArrayList getArrayProtocol()
  {
    return arrayProtocol;
  }
  
  public int getNumOfProtocol()
  {
    return nProtocol;
  } 

  /**
   * Report the network protocol parameters
   */
  public void report(creport rpt, int level)
  {
    if(rpt.isXMLFormat())
      reportXML(rpt, level);
    else
      reportExport(rpt, level);
  } 

  protected void reportXML(creport rpt, int level)
  {
    pub_util.writeStringToReportStart(rpt, XMLReportMessages.getString("cnetwork_protocol_parameters_network_protocol_parameters"), level+1);
      pub_util.writeStringToReportEx(rpt, XMLReportMessages.getString("cnetwork_protocol_parameters_total_network_protocol_parameters"), nProtocol, level+2);
      // The loop runs to nProtocol, so arrayProtocol must hold at least that many entries.
      for(int i = 0; i < nProtocol; i++)
	((cnetwork_protocol_parameter)arrayProtocol.get(i)).report(rpt, level+2);
    pub_util.writeStringToReportEnd(rpt, XMLReportMessages.getString("cnetwork_protocol_parameters_network_protocol_parameters"), level+1);
  }

  protected void reportExport(creport rpt, int level)
  {
    String fs = rpt.getFieldSeparator();
    rpt.writeString("total_network_protocol_parameters "+nProtocol + fs, false);
    for(int i = 0; i < nProtocol; i++)
      ((cnetwork_protocol_parameter)arrayProtocol.get(i)).report(rpt, level+2);
    rpt.writeString("");
  }
  
  public void kill()
  {
    if(arrayProtocol != null)
    {
      // After kill, getArrayProtocol returns null, and writeCfg and report can no longer be used
      // on this object.
      arrayProtocol.clear();
    }
    arrayProtocol = null;
  }
}
