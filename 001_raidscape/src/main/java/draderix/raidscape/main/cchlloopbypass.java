/*
 * Reads and changes the loop bypass setting for one host channel, SES physical channel, id and lun
 * on a card by sending 12-byte requests through the card owner's doNetIO and parsing the reply.
 * getChlLoopBypass sends the address and, on success, builds an instance from the reply record
 * with the stream constructor. setChlLoopBypass sends the same address plus a status byte and
 * returns whether the reply status was zero. Both catch IOException, Error and RuntimeException,
 * so callers get null or false rather than an exception. The other accessors return the parsed
 * bytes and map the channel and status codes to display strings.
 */
package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rsexception;

public class cchlloopbypass 
{

  private cift  iftCard;
  private int   cardID;
  private byte  physicalHostChl;        
  private byte  sesPhyChl;              
  private byte  id;                     
  private byte  lun;                    
  private byte  bypassStatus;	          
 
  /**
   * Kept apart from bypassStatus; only setBypassStatus(boolean) writes it, and no reply data sets
   * it.
   */
  boolean       isByPass;

  
  public cchlloopbypass()
  {
  }

  
  /**
   * Expects ds to sit just past the reply's status and error code ints, and reads an 8-byte
   * record: five single bytes, then 3 padding bytes that are skipped.
   */
  public cchlloopbypass(cift _iftCard,rs_data_input_stream ds) throws IOException
  {
     this.iftCard=_iftCard;
     cardID=this.iftCard.getCardID();
     physicalHostChl=ds.readByte();
     sesPhyChl=ds.readByte();
     id=ds.readByte();
     lun=ds.readByte();
     bypassStatus=ds.readByte();
     ds.skipBytes(3);
  }

  
  public static cchlloopbypass getChlLoopBypass(cift card, byte hostchl,byte sesphychl,byte id, byte lun)
  { 
    cchlloopbypass _cchlloopbypass=null;
      
    try
		{
		  // The request is 12 bytes: a 4-byte card ID, the four address bytes, then a 4-byte zero
		  // pad. For card 3 the stream starts 00 00 00 03.
		  ByteArrayOutputStream baos=new ByteArrayOutputStream(12);
		  DataOutputStream dos=new DataOutputStream(baos);
		  dos.writeInt(card.getCardID());
		  dos.writeByte(hostchl);
		  dos.writeByte(sesphychl);
		  dos.writeByte(id);
		  dos.writeByte(lun);
		  dos.writeInt(0);
		        
		  txdata txdata=card.getMachine().getOwner().doNetIO(154 /*SCSI_CMD*/, 1 /*onecard*/,  baos.toByteArray() );
		  // A nonzero transport status means the reply body is never parsed, so the result stays
		  // null.
		  if (txdata.getStatus() != 0)
		  {
		    new rsexception( new cerror("getRaidBypass()","Command failed!",cerror.WARNING) );
		  }
		  else 
      {
		    ByteArrayInputStream bais=new ByteArrayInputStream(txdata.getByteStream());
		    rs_data_input_stream ds = new rs_data_input_stream(bais);
		    // Every reply body starts with two ints, a status and an error code. The error code is
		    // read only to move past it.
		    int status=ds.readInt(); //status  0:success
		    ds.readInt(); //error code
		    if (status!=0)
          new rsexception( new cerror("getRaidBypass()","Communications Error:Unable to get channel loop by pass. ",cerror.WARNING) );
		        
	      else
	        _cchlloopbypass=new cchlloopbypass(card, ds);
      }
    }
    
    catch (IOException ioe)
	  {
      new rsexception( new cerror("getRaidBypass()","Unable to get channel loop by pass", ioe,cerror.CRITICAL) );
  	}  


    catch (Error err)
    {    
      new rsexception( new cerror("getRaidBypass()","Unable to get channel loop by pass", err,cerror.WARNING) );
    }

    catch (RuntimeException rte)
    {    
      new rsexception( new cerror("getRaidBypass()","Unable to get channel loop by pass", rte,cerror.WARNING) );
    }
  
    // Null on every failure path, so callers must check before use.
    return _cchlloopbypass;
  }

  
  public static boolean setChlLoopBypass(cift _card, byte hostchl,byte sesphychl,byte id, byte lun, boolean status)
  { 
    int byPassStatus=0;
      
    if(status) byPassStatus=1;
    
    try
    
		{
		    ByteArrayOutputStream baos=new ByteArrayOutputStream(12);
		    DataOutputStream dos=new DataOutputStream(baos);
		    // Uses the CardID field directly, where getChlLoopBypass calls getCardID().
		    dos.writeInt(_card.CardID);
		    dos.writeByte(hostchl);
		    dos.writeByte(sesphychl);
		    dos.writeByte(id);
		    dos.writeByte(lun);
		    dos.writeByte(byPassStatus);
		    // One zero byte and a zero short follow the status byte, so this request is also 12
		    // bytes long.
		    dos.writeByte(0);
		    dos.writeShort(0);
		        
		    txdata txdata=_card.getMachine().getOwner().doNetIO(155 /*SCSI_CMD*/, 1 /*onecard*/,  baos.toByteArray() );
		        
        if (txdata.getStatus() != 0)
		    {
		        new rsexception( new cerror("setRaidBypass()","Command failed!",cerror.WARNING) );
		        return false;
		    }
		    else 
		    {
		        ByteArrayInputStream bais=new ByteArrayInputStream(txdata.getByteStream());
		        rs_data_input_stream ds = new rs_data_input_stream(bais);
		        int st=ds.readInt(); //status  0:success
		        ds.readInt(); //error code
		        // True only when both the transport status and the reply status are zero.
		        if (st==0)
		        {
		            return true;
		        }
		        else
		        {
		            new rsexception( new cerror("setRaidBypass()","Communications Error:Unable to set channel loop by pass. ",cerror.WARNING) );
		            return false;
		        }
		    }
    }
    
    catch (IOException ioe)
		{
      new rsexception( new cerror("setRaidBypass()","Unable to set channel loop by pass", ioe,cerror.CRITICAL) );
			return false;		    
  	}  


    catch (Error err)
    {    
      new rsexception( new cerror("setRaidBypass()","Unable to set channel loop by pass", err,cerror.WARNING) );
			return false;		    
    }

    catch (RuntimeException rte)
    {    
      new rsexception( new cerror("setRaidBypass()","Unable to set channel loop by pass", rte,cerror.WARNING) );
			return false;		    
    }

  }

  public void setBypassStatus(boolean status)
  { isByPass=status;
  }

  public boolean isByPass()
  { return isByPass;
  }

  /**
   * Changes no state; it maps a flag to the codes that getBypassStatusStr reads, so true gives 1
   * ("bypassed") and false gives 2 ("unbypassed").
   */
  public byte getBypassStatus(boolean status)
  { 
    int s=2;
    if(status) s=1;
    return (byte) s;
  }
  
  public void setBypassStatus(byte s)
  { bypassStatus=s;
  }
  
  public byte getBypassStatus()
  { return bypassStatus;
  }
  
  public byte getId()
  { return id;
  }

  public byte getLun() 
  { return lun;
  }

  public byte getPhysicalHostChl()
  { return physicalHostChl;
  }

  public byte getSesPhyChl()
  { return sesPhyChl;
  }

  /**
   * Only codes 2 and 3 have names; any other value shows "N/A".
   */
  public String getSesPhyChlStr()
  { 
    if(sesPhyChl==2) return "upper";
    else if(sesPhyChl==3) return "lower";
    return "N/A";
  }
  
  /**
   * Code 0 and any code other than 1 or 2 both show "N/A".
   */
  public String getBypassStatusStr()
  { if(bypassStatus==0) return "N/A";
    else if(bypassStatus==1) return "bypassed";
    else if(bypassStatus==2) return "unbypassed";
    return "N/A";
  }

  /**
   * Shows only the host channel number, for example "1" for channel 1.
   */
  public String toString()
  { return String.valueOf(physicalHostChl);
  }
}
