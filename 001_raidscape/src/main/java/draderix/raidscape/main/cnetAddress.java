package draderix.raidscape.main;

import java.io.IOException;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;

/**
 * This object represents a single network address
 */
public class cnetAddress
{
  // one byte per octet
  private byte[] add = new byte[4];

  /**
   * Constructor
   *
   * @param bufCFGFile
   */
  public cnetAddress( rs_data_input_stream bufCFGFile )  throws IOException
  {
    add[0] = bufCFGFile.readByte();
    add[1] = bufCFGFile.readByte();
    add[2] = bufCFGFile.readByte();
    add[3] = bufCFGFile.readByte();
  }
  
  public cnetAddress(cnetAddress address)
  {
    add[0] = address.add[0];
    add[1] = address.add[1];
    add[2] = address.add[2];
    add[3] = address.add[3];
  }
    
  public cnetAddress(byte[] address)
  {
    add[0] = address[0];
    add[1] = address[1];
    add[2] = address[2];
    add[3] = address[3];
  }
  
  public static cnetAddress newInstance(String strIP)
  {
    /**
     * Allows only 4 octets separated by a '.' and any combination of numbers within limits are allowed even if they are octal numbers
     */
    byte[] bufIP = new byte[4];
    boolean inValid = false;
    int digitValue = 0;
    
    if((strIP == null) || strIP.equals(""))
      return null;
    
    int ipOctetNumber = 0; //IP octet numbers range from 0 to 3
    int value = 0;
    char currentChar = '\u0000';
    char[] IPStr = strIP.toCharArray();
    int ipStrLength = IPStr.length;
    for(int i = 0; i < ipStrLength; i++)
    {
      currentChar = IPStr[i];
      if((currentChar < '0') || (currentChar > '9'))
      {
        inValid = true;
        break;  
      }
      else
      {
        //the valid character is a number
        value = 0;  //reset for the next octet
        while(currentChar != '.')
        {
          if((currentChar < '0') || (currentChar > '9'))
          {
            inValid = true;
            break;
          }
          else
          {
            digitValue = (currentChar - '0');
            value = (value * 10) + digitValue;
          }
          i++; //take the next character
          if(i < ipStrLength)
            currentChar = IPStr[i];
          else
            break;
        }
      } 
       
      if(inValid)
        break;
      
      if(value > 255 || ipOctetNumber >= 4)
      {
        inValid = true;
        break;
      }
      else
      {
        bufIP[ipOctetNumber] = (byte)value;
        ipOctetNumber++;
      }
    }
    
    if((ipOctetNumber != 4) || inValid || (currentChar == '.'))
      return null;
    
    return new cnetAddress(bufIP);
  }
     
  public boolean equals(Object obj)
  {
    if(obj == null)
      return false;
    
    if(obj instanceof cnetAddress)
    {
      cnetAddress netAdd = (cnetAddress)obj;
      return ((add[0] == netAdd.add[0]) &&
          (add[1] == netAdd.add[1]) &&
          (add[2] == netAdd.add[2]) &&
          (add[3] == netAdd.add[3]));
    }
    else
      return false;
  }
  
  public static String FormatAddress(byte[] addrIP)
  {
    return FormatAddress(addrIP, ".");
  }

  public static String FormatAddress(byte[] addrIP, String div)
  {
    if(addrIP == null)
      return Messages.getString("N/A");
    String str = "";
    int axx;
    int n = addrIP.length;
    for( int i = 0; i < n; ++i ) 
    {
      axx = addrIP[i];
      axx &= 0x00FF;
      if( i != 0 ){
	str += div;
        str += Integer.toString(axx);
      }
    else 
    {
      str = Integer.toString( axx );
    }
    }
    return str;
  }

  /**
   * Dotted string form of this address
   */
  public String getStrAddress()
  {
    return FormatAddress(add);
  }

  /**
   * Write configuration cache file
   * @param bufCFGFile
   * @exception IOException.
   */
  public void writeCfg( rs_data_output_stream bufCFGFile  ) throws IOException
  {
    bufCFGFile.writeByte(add[0]);
    bufCFGFile.writeByte(add[1]);
    bufCFGFile.writeByte(add[2]);
    bufCFGFile.writeByte(add[3]);
  }

  /**
  * Dump address on console
  */
  public void dump()
  {
    System.out.println(getStrAddress());
  }
}
