/*
 * Reads one four-byte stripe block entry from the stream: an index byte, one skipped byte, then a
 * short value, all held for the two getters.
 */
package draderix.raidscape.main;

import java.io.IOException;

import draderix.raidscape.util.rs_data_input_stream;

public class cstripe_block {
 private int index;
 private int value;
 
 
    /* Parse object from stream */
    
    public cstripe_block(
        rs_data_input_stream ds
    ) throws IOException {
        
        this.index = ds.readByte();
        ds.skipBytes(1);
        this.value=ds.readShort();
        
       
    }
    
    public int getIndex() {
		return index;
	}
   
	public int getValue() {
		return value;
	}



}
