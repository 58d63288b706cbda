package draderix.raidscape.main;

import java.io.IOException;

import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;

/**
 * This object keeps network data of a single NIC on the host
 */
public class cnetworkdata
{
  private cnetAddress IPAddress;
  private cnetAddress netMask;
  private cnetAddress gateWay;
  /**
   * Constructor
   *
   * @param bufCFGFile
   */
  public cnetworkdata( rs_data_input_stream bufCFGFile ) throws IOException
  {
    // The addresses are read in the order IP, mask, gateway, 4 bytes each, 12 bytes in all.
    // writeCfg writes them back in the same order.
    IPAddress = new cnetAddress(bufCFGFile);
    netMask = new cnetAddress(bufCFGFile);
    gateWay = new cnetAddress(bufCFGFile);
  }

  /**
   * copy constructor
   *
   * @param pnd
   */
  public cnetworkdata( cnetworkdata pnd ) 
  {
    // Each address is copied into a new object, so changing one cnetworkdata does not change the
    // other.
    IPAddress = new cnetAddress( pnd.IPAddress );
    netMask = new cnetAddress( pnd.netMask );
    gateWay = new cnetAddress( pnd.gateWay );
  }
  
  /** 
   * Remember, this must be a new object
   */
  public void setIP(cnetAddress ip)
  {
    // The reference is stored as given. A null here makes getStrIP, toString, equals and writeCfg
    // throw.
    IPAddress = ip;  
  }
  
  public void setMask(cnetAddress mask)
  {
    netMask = mask;  
  }
  
  public void setGW(cnetAddress gw)
  {
    gateWay = gw;  
  }

  /**
   * Address strings for display
   * @return
   */
  public String getStrIP() 
  {
    return IPAddress.getStrAddress();
  }
  public String getStrMask() 
  {
    return netMask.getStrAddress();
  }
  public String getStrGW() 
  {
    return gateWay.getStrAddress();
  }  
  
  public String toString()
  {
    return getStrIP()+" / "+getStrMask()+" / "+getStrGW();  
  }
  
  public boolean equals(Object obj)
  {
    if(obj == null) 
      return false;  	
    if(obj instanceof cnetworkdata) 
    {
      cnetworkdata ntd = (cnetworkdata)obj;
      return ((IPAddress.equals(ntd.IPAddress)) &&
          (netMask.equals(ntd.netMask)) &&
          (gateWay.equals(ntd.gateWay)));
    }
    else
      return false;
  }


  /**
   * Write configuration cache file
   * @param bufCFGFile
   * @exception IOException.
   */
  
  public void writeCfg( rs_data_output_stream bufCFGFile ) throws IOException
  {
    IPAddress.writeCfg(bufCFGFile);
    netMask.writeCfg(bufCFGFile);
    gateWay.writeCfg(bufCFGFile);
  }

  /**
  * Dump address on console
  */
  public void dump()
  {
    System.out.println(toString());
  }
  
  public void kill()
  {
    // After kill, the string, equals and writeCfg methods must not be called.
    IPAddress = null;
    netMask = null;
    gateWay = null;
  }
}
