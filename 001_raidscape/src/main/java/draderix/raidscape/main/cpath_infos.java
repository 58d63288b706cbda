/*
 * Fetches the list of paths from the owning server's controller, keeps them as cpath objects, and
 * sends add and remove requests for single paths. Every request is a 129-byte record sent as
 * command 119 through cserver.doNetIO, and its first byte selects the action: 2 to list, 1 to
 * remove, 0 to add. Each reply is checked twice, first by the transport status in txdata and then
 * by a leading int status in the reply body. The constructor fails with rsexception, while the add
 * and remove methods report failures as return codes.
 */
package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;
import draderix.raidscape.util.rsexception;

public class cpath_infos 
{
	
	private cserver owner = null;
	/**
	 * Paths in reply order. Remove_One_Disk keeps this list in step with the controller, but
	 * Add_One_Disk leaves it unchanged.
	 */
	private cobjectll Paths = new cobjectll();
	
	
	/** Constructs a cpath_infos object. */
	public cpath_infos(cserver o) throws rsexception
    {
		owner = o;
		
		try 
		{
            // The request is a list command with zeroed coordinates and strings, 1 + 4 + 60 + 60 +
            // 4 = 129 bytes.
            ByteArrayOutputStream bout = new ByteArrayOutputStream(129);
            DataOutputStream dout = new DataOutputStream(bout);
            
            // Construct Message
            dout.writeByte(0x2);
            dout.writeByte(0x0);
            dout.writeByte(0x0);
            dout.writeByte(0x0);
            dout.writeByte(0x0);
            for (int i = 0; i < 60; i++) dout.writeByte(0x0);
            for (int i = 0; i < 60; i++) dout.writeByte(0x0);
            for (int i = 0; i < 4; i++) dout.writeByte(0x0);
            
            
            // Send Message
            cserver server = owner;
            txdata rdata = server.doNetIO(
            					119, 
            					1, 
            					bout.toByteArray());
            	
            // Process Reply
            if (rdata.getStatus() != 0) 
            {
                throw new rsexception(
					new cerror(
						"cift_getwwnlunmaps():IFT", 
						"Command failed!", 
						cerror.WARNING));
            }
                                                    
            
            // Stream reply message into Stream Object
            ByteArrayInputStream bin = new ByteArrayInputStream(rdata.getByteStream());
            rs_data_input_stream nds = new rs_data_input_stream(bin);
            // The reply body starts with a status int, followed by an int that is read and
            // ignored.
            int status = nds.readInt();
            nds.readInt();
            if (status != 0) 
            {
            	throw new rsexception(
					new cerror(
						"cpath_infos", 
						"Communications Error: Unable to obtain array controller information. ", 
						cerror.WARNING));
            }
                
                
			// Parse the stream into cpath objects.
			int TotalElements = nds.readInt();    
			// After the element count come four skipped bytes and then that many 129-byte records,
			// parsed by the cpath stream constructor; a count of zero leaves Paths empty.
			nds.skipBytes(4);        
			for (int i = 0; i < TotalElements; i++) 
			{
				cpath CurrentPath = new cpath(this,nds);
                CurrentPath.dump();
                Paths.addObject(CurrentPath);	
                
            }   
        } 
        catch (IOException e) 
        {
			// Stream failures are wrapped as CRITICAL, while an Error or RuntimeException from the
			// exchange or the parsing becomes WARNING.
			throw new rsexception(
				new cerror(
					"cpath_infos", 
					"Unable to obtain array controller information. ", 
					e, 
					cerror.CRITICAL));
        } 
        catch (Error e2)
        {
        	throw new rsexception(
				new cerror(
					"cpath_infos", 
					"Unable to obtain array controller information. ", 
					e2, 
					cerror.WARNING));        		
        }
		catch (RuntimeException e3)
		{
			throw new rsexception(
				new cerror(
					"cpath_infos", 
					"Unable to obtain array controller information. ", 
					e3, 
					cerror.WARNING));				
		}    
    }
    
    /**
     * getOwenr and getServer both return the same owning server.
     */
    public cserver getOwenr()
    {
    	return owner;
    }
    
    public cserver getServer()
    {
    	return owner;
    }
    
    public int getTotalPaths() 
    { 
    	return Paths.getTotalObjects(); 
    }
    
	public cobjectll getPaths()
	{
		return Paths;
	}
	
	/**
	 * Returns 0 on success and -1 when Target is not in Paths or the exchange throws. Otherwise it
	 * returns the non-zero status from the transport or the reply body, so -1 alone does not tell
	 * a missing path from a failure.
	 */
	public int Remove_One_Disk(cpath Target)
	{
	    // Look up the path, ask the controller to remove it, then drop it from the list
	    int idx = -1;
	    int i, TotalPath;
	    
	    TotalPath = getTotalPaths();
	    
	    for (i = 0; i < TotalPath; i++)
	    {
	        // cpath defines no equals, so matching is by reference: Target must be the very
	        // instance held in Paths.
	        if (Target.equals((cpath)Paths.getObjectAt(i)))
	        {
	            idx = i;
	            break;
	        }
	    }
	    
	    if (idx == -1) return idx;


		try 
		{
			// Construct Message
			ByteArrayOutputStream bout = new ByteArrayOutputStream(129);
			rs_data_output_stream dout = new rs_data_output_stream(bout);
        
			dout.writeByte(0x1);
			dout.writeByte(Target.getC());
			dout.writeByte(Target.getB());
			dout.writeByte(Target.getT());
			dout.writeByte(Target.getD());
			// Strings are written with a length argument of 60, matching the 60-byte fields that
			// cpath reads back.
			dout.putString(Target.getSANID(), 60);
			dout.putString(Target.getDevName(), 60);

			for (i = 0; i < 4; i++)
				dout.writeByte(0x0);
        
			// Send Message
 			cserver server = owner;
 			txdata rdata = server.doNetIO(
            					119, 
            					1, 
            					bout.toByteArray());
        
			// Process Reply
			int status = rdata.getStatus();
			if (status != 0)
				return status;
			
			// Stream reply message into Stream Object
			ByteArrayInputStream bin = new ByteArrayInputStream(rdata.getByteStream());
			rs_data_input_stream nds = new rs_data_input_stream(bin);
		
			status = nds.readInt();
			nds.readInt();
			if (status != 0)	
				return status;
		} 
		catch (IOException e) 
		{
			new rsexception(
				new cerror(
					"cpath_infos", 
					"Unable to obtain array controller information. ", 
					e, 
					cerror.CRITICAL));
			return  -1;
		} 
		catch (Error e2) 
		{
			new rsexception(
				new cerror(
					"cpath_infos", 
					"Unable to obtain array controller information. ", 
					e2, 
					cerror.WARNING));
			return -1;
		} 
		catch (RuntimeException e3) 
		{
			new rsexception(
				new cerror(
					"cpath_infos", 
					"Unable to obtain array controller information. ", 
					e3, 
					cerror.WARNING));
			return -1;
		} 
       
       	// The path leaves the local list only after both statuses are zero; any earlier return
       	// keeps it.
       	Paths.removeObjectAt(idx);
       	return 0;
	}
    
    
	/**
	 * Sends the add request for Target and returns 0, a non-zero status, or -1 when the exchange
	 * throws; Target is not put into Paths here.
	 */
	public int Add_One_Disk( cpath Target)
	{
		try 
		{
			// Construct Message
			ByteArrayOutputStream bout = new ByteArrayOutputStream(129);
			rs_data_output_stream dout = new rs_data_output_stream(bout);
        
			// Leading byte 0 selects add; the rest of the layout matches Remove_One_Disk.
			dout.writeByte(0x0);
			dout.writeByte(Target.getC());
			dout.writeByte(Target.getB());
			dout.writeByte(Target.getT());
			dout.writeByte(Target.getD());
			dout.putString(Target.getSANID(), 60);
			dout.putString(Target.getDevName(), 60);
                                                                
			for (int i = 0; i < 4; i++) 
				dout.writeByte(0x0);
        
			// Send Message
			cserver server = owner;
 			txdata rdata = server.doNetIO(
            					119, 
            					1, 
            					bout.toByteArray());
                	
			// Process Reply
			int status = rdata.getStatus();
			if (status != 0)
				return status;
		
			// Stream reply message into Stream Object
			ByteArrayInputStream bin = new ByteArrayInputStream(rdata.getByteStream());
			rs_data_input_stream nds = new rs_data_input_stream(bin);

			status = nds.readInt();
			nds.readInt();
			if (status == 0)
				return 0;
			else return status;
		} 
		catch (IOException e) 
		{
			new rsexception(
				new cerror(
						"cpath_infos", 
						"Unable to obtain array controller information. ", 
						e, 
						cerror.CRITICAL));
			return -1;
		} 
		catch (Error e2) 
		{
			new rsexception(
				new cerror(
						"cpath_infos", 
						"Unable to obtain array controller information. ", 
						e2, 
						cerror.WARNING));
			return -1;
		} 
		catch (RuntimeException e3) 
		{
			new rsexception(
				new cerror(
						"cpath_infos", 
						"Unable to obtain array controller information. ", 
						e3, 
						cerror.WARNING));
			return -1;
		}
	}
}
