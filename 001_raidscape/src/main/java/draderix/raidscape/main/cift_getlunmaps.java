package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rsexception;

/*
 * Get LogVols via an iftcommand<br>
 */
public class cift_getlunmaps 
{
	private cift iftCard;
	private int cardID;
	
	// Data members
	private cift_logvols iftLogVols;
	private cift_lunmaps iftLunMaps;
	

    /*
     * Gets the logical volumes and LUN maps from the controller
     */ 
	public cift_getlunmaps(cift iftCard) throws rsexception
	{
		// iftCard must not be null. getCardID runs before the try, so a null card throws
		// NullPointerException unwrapped.
		this.iftCard=iftCard;
        this.cardID = this.iftCard.getCardID();
		
		// Do I/O with controller
		try
		{
			// Do an Ift-I/O transaction to get the LUN maps
		    ByteArrayOutputStream bo = new ByteArrayOutputStream(4);
		    DataOutputStream do_ = new DataOutputStream(bo);
		    // Example: card 5 is sent as 0x80000005, which is a negative int.
		    do_.writeInt(this.cardID | 0x80000000); // First long is the cardID with the high bit set
			
			txdata data_in = this.iftCard.getMachine().getOwner().doNetIO(
					88, 
					1, 
					bo.toByteArray());
			
			// Check for server IFT errors
			if (0!=data_in.getStatus())
			{
				throw new rsexception(new cerror("cift_getlunmaps.cift_getlunmaps():IFT",
						"Command failed!",cerror.WARNING));
			}
            ByteArrayInputStream bi = 
                        new ByteArrayInputStream(data_in.getByteStream());
            rs_data_input_stream di = 
                        new rs_data_input_stream(bi);
        	// Read from the stream

        	// verify the magic long
        	int i = di.readInt();
        	// The second header int is skipped. After this 8-byte header, the log volumes must be
        	// parsed before the LUN maps because both read in sequence from the same stream.
        	di.readInt();
        	if (0!=i) // magic word error
			{
        		throw new rsexception(new cerror("cift_getlunmaps.cift_getlunmaps()",
        				"Communications Error: Unable to obtain array controller information. ",
        				cerror.WARNING));
        	
			}
        	
        	// Read data from stream        		
        	// Invoke logvols and then lunmaps
        		
        	// logvols
        	this.iftLogVols = new cift_logvols(this.iftCard,di);

        	// lunmaps
        	this.iftLunMaps = new cift_lunmaps(this.iftCard,di);

        	Object oIdNums =null;
			oIdNums = null;
        	Object oTemp = null;
        	Object oTemp1 = null;
		}
	    // Catch IO exceptions
		catch (IOException ex)
		{ 
			throw new rsexception(new cerror("cift_getlunmaps.cift_getlunmaps()",
					"Unable to obtain array controller information. ",
					ex,
					cerror.CRITICAL));
		}
		catch (java.lang.Error ex)
		{
			throw new rsexception(new cerror("cift_getlunmaps.cift_getlunmaps()",
					"Unable to obtain array controller information. ",
					ex,
					cerror.WARNING));
			
		}
		catch (java.lang.RuntimeException ex)
		{
			throw new rsexception(new cerror("cift_getlunmaps.cift_getlunmaps()",
					"Unable to obtain array controller information. ",
					ex,
					cerror.WARNING));
		}
	}
		
    /*
     * Copy Constructor
     */ 
	public cift_getlunmaps(cift_getlunmaps copy_me)
	{
		// The card reference is shared. The log volumes and LUN maps get new objects built from
		// the source's.
		this.iftCard = copy_me.getOwnerIft();
        this.cardID = copy_me.getCardID();
        this.iftLogVols = new cift_logvols(copy_me.getIftLogVols());
        this.iftLunMaps = new cift_lunmaps(copy_me.getIftLunMaps());
	}
	
	/*
	 * Get the logical volumes
	 */
	public cift_logvols getIftLogVols()
	{
		return(this.iftLogVols);
	}

	/*
	 * Get the LUN maps
	 */
	public cift_lunmaps getIftLunMaps()
	{
		return(this.iftLunMaps);
	}

   /*
    * Set the LUN maps
    */  
    public void setIftLunMaps(cift_lunmaps newLunMaps)
    {
        // The replaced maps are not killed here, so the caller stays responsible for them.
        this.iftLunMaps = newLunMaps;
    }        
    	
	/**
	 * Returns the owner IFT <br>
	 */
	public cift getOwnerIft()
	{
		return(this.iftCard);
	}
    
	/**
	 * Returns the card ID
	 */
	public int getCardID()
	{
		return(this.cardID);
	}
	
    /*
     * clearing up references
     */
	public void kill()
	{
		// cardID is kept. The log volumes and LUN maps are killed before their references are
		// dropped.
		this.iftCard = null;
		if (this.iftLogVols != null) {
			this.iftLogVols.kill();
			this.iftLogVols = null;
		}
		if (this.iftLunMaps != null) {
			this.iftLunMaps.kill();
			this.iftLunMaps = null;
		}
	}	

}
