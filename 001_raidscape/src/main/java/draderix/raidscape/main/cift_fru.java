package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.creport;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rsexception;

/**
 * Retrieve FRU data from the controller
 */
public class cift_fru 
{
	private cift ift;
	private cserver server;
	protected int cardID;

	
    /**
     * Same size as each raw FRU block skipped in the constructor, although the constructor uses
     * the literal 8192.
     */
    public final static int MAXIFTFRUDATALEN = 8192;
	private int FruLen = 0;
	private fru_item Pri_Item =null;
	private fru_item Sec_Item =null;

	
	/**
	* The IFT's FruData sub class constructor <br>
	* <br>
	*/
	public cift_fru(cift ift) throws rsexception
	{
        // Construct from data stream sent from controller
		this.ift=ift;
		// Talks to the controller during construction. IOException, Error and RuntimeException
		// from the exchange are rethrown wrapped in rsexception.
		if (null==this.ift)
			throw new rsexception(new cerror("cift_fru.cift_fru()():IFT",
							"ift is null!",cerror.WARNING));
		
		this.server = this.ift.getServer();
		if (null==this.server)
			throw new rsexception(new cerror("cift_fru.cift_fru()():IFT",
							"server is null!",cerror.WARNING));

		this.cardID = this.ift.getCardID();
		
		// Do I/O with controller
		try
		{
			// Do an Ift-I/O transaction
		    ByteArrayOutputStream bo = new ByteArrayOutputStream(4);
			DataOutputStream do_ = new DataOutputStream(bo);
			// The request payload is exactly the 4-byte card ID.
			do_.writeInt(this.cardID); // First long is the cardID
			
			txdata data_in = this.server.doNetIO(
					75, 
					1, 
					bo.toByteArray());
			
			// Check for server IFT errors
			if (0!=data_in.getStatus())
			{
				// A nonzero server status throws an rsexception without a cerror message.
				throw new rsexception();
			}
            ByteArrayInputStream bi = 
                        new ByteArrayInputStream(data_in.getByteStream());
            rs_data_input_stream di = 
                        new rs_data_input_stream(bi);
			// read magic word from device
			int i = di.readInt();
			// The second header int is read only to advance past it.
			di.readInt();
			
			if (i!=0) // Magic word comes back as 0
				throw new rsexception(new cerror("cift_fru.cift_fru()",
						"Communications Error: Can not get the FRU data of Controller",
						cerror.WARNING));
					
			// readShort is signed, so a length above 32767 comes back negative.
			this.FruLen = di.readShort();
			di.skipBytes(2);
			// skip the raw FRU data blocks
			di.skipBytes(8192);
			di.skipBytes(8192);
			
			// Primary FRU item
			this.Pri_Item = new fru_item(this.ift,di);
			
			// Secondary FRU item (Redundancy)
			this.Sec_Item = new fru_item(this.ift,di);
			
			this.Pri_Item.dump();
			this.Sec_Item.dump();
		}
	    // Catch IO exceptions
		catch (IOException ex)
		{
			throw new rsexception( new cerror("cift_fru.cift_fru()",
					"Can not get the FRU data of Controller",
					ex,
					cerror.CRITICAL));
		}
		catch (Error e)
		{
			throw new rsexception(new cerror("cift_fru.cift_fru()",
					"Can not get the FRU data of Controller",
					e,
					cerror.WARNING));
		}
		catch (RuntimeException e)
		{
			throw new rsexception(new cerror("cift_fru.cift_fru()",
					"Can not get the FRU data of Controller",
					e,
					cerror.WARNING));
		}
	}

	
   /**
    * Prints the FRU data
    */
	public void report(creport report, int indentation)
	{
        // Reports the primary as index 0 and the secondary as index 1, one level deeper than
        // indentation.
        if (this.Pri_Item != null)
        	Pri_Item.report(report, indentation+1,0);
        if (this.Sec_Item != null)
        	Sec_Item.report(report, indentation+1,1);

	}

   /**
    * Clear the object for removal from application<br>
    */
    public void kill()
    {
        // kill up the mess
    	this.ift = null;
        this.server = null;
        // Kill up the rest
        if (this.Pri_Item != null) {
        	// Each item is killed before its reference is dropped. After kill(), getFruItems
        	// returns null.
        	this.Pri_Item.kill();
        	this.Pri_Item = null;
        }
        if (this.Sec_Item != null) {
        	this.Sec_Item.kill();
        	this.Sec_Item = null;
        }
    }	

   /**
    * Returns the FRU items present, or null if there are none
    */
    public fru_item[] getFruItems()
    {
        // Returns null rather than an empty array. When present, the primary is always first.
        int i_fru_count = 0, row = 0;
		// count the items
		if (this.Pri_Item != null) {
			i_fru_count += 1;
		}
		if (this.Sec_Item != null){
			i_fru_count += 1 ;
		}
        if (0 == i_fru_count) {
			return null;
		}
		// Declare an array
		fru_item[] fru_items = new fru_item[i_fru_count];
		// Start the population of the array
		if (this.Pri_Item != null) {
			fru_items[row++] = this.Pri_Item;
		}
		if (this.Sec_Item != null) {
			fru_items[row++] = this.Sec_Item;
		}
		// Return Array
		return (fru_items);
	}    

	/**
     * Returns the primary FRU item
     */
	public fru_item getPri_Item()
	{
		return(this.Pri_Item);
	}
    
	/**
     * Returns the secondary FRU item
     */
	public fru_item getSec_Item()
	{
		return(this.Sec_Item);
	}

}
