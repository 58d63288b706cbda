/*
 * Holds a count of descriptions and the cperiDescription objects read from a fixed block: a 4-byte
 * header followed by 32 slots of 80 bytes each. writeCfg writes the same 4 + 32 × 80 = 2564-byte
 * block back.
 */
package draderix.raidscape.main;

import java.io.IOException;
import java.util.Vector;

import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;

public class cperiStatus
{
    private byte num_desc;
    private static final int MAX_DESC_LIST_NUM = 32;
    private Vector descVector = new Vector();

    public cperiStatus(rs_data_input_stream ds) throws IOException
    {
		num_desc = ds.readByte();
		ds.skipBytes(3);
		
		// Slots past num_desc are skipped, so the stream always ends after the whole block; a
		// count above 32 still reads only 32 slots.
		for(int i = 0;i < MAX_DESC_LIST_NUM;i++)
		{
		    if(i < num_desc)
			{
		    	cperiDescription desc = new cperiDescription(ds);
		    	descVector.add(desc);
			}
		    else
		    	ds.skipBytes(80 /*size of one description item*/);
		}
    }

    public cperiStatus(cperiStatus periStatus)
    {
		// The copy shares the source's Vector, so later changes to one list show in the other.
		this.num_desc = periStatus.getNum_desc();
		this.descVector = periStatus.getDescVector();
    }
    
    public void writeCfg(rs_data_output_stream ds) throws IOException
    {
        ds.writeByte(num_desc);
        ds.writeByte(0x0); //PAD
        ds.writeShort((short)0x0); //PAD
            
        for (int i = 0 ; i < MAX_DESC_LIST_NUM; i ++)
        {
         
        	
            if(i < num_desc )
            {
                cperiDescription desc  = (cperiDescription)descVector.get(i);
                desc.writeCfg(ds);
            }
           
			else
			
			{
			    // Each unused slot is filled with 80 zero bytes to keep the block size fixed; this
			    // loop expects descVector to hold at least num_desc entries.
			    for (int j = 0; j < 60 + 20; j++) //cperiDescription item size  
			 
			        ds.writeByte(0x0);//write dummy values to book the place
			    
			}
        } 
       
    }

    
    public Vector getDescVector()
    {
        return descVector;
    }
    
    public byte getNum_desc()
    {
        return num_desc;
    }
    
   
}
