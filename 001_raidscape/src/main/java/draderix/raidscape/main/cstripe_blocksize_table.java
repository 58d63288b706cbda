/*
 * Parses a stripe block size table: a raid level byte, five skipped bytes, a short block count, a
 * default block, then fixed slots, of which the first count are parsed and the rest skipped.
 * switchRaid maps listed raid level codes to other integers.
 */
package draderix.raidscape.main;

import java.io.IOException;
import java.util.ArrayList;

import draderix.raidscape.util.rs_data_input_stream;

public class cstripe_blocksize_table {
 private cstripe_block defaultStripeBlock;
 private ArrayList stripBlockList=new ArrayList();
 public final static int MAX_NUM_LD_STRIPE_BLOCK_SIZE_INDEX = 16;
 private int raidLevel;
 private int numOfStripBlock;
 
    /* Parse object from stream */
    
    public cstripe_blocksize_table(
        rs_data_input_stream ds
    ) throws IOException {
        
       this.raidLevel=ds.readByte();
       ds.skipBytes(5);
       this.numOfStripBlock=ds.readShort();
       this.defaultStripeBlock=new cstripe_block(ds);
       
       // All 16 four-byte slots are read or skipped either way, so the table always ends at the
       // same stream position. A count over 16 keeps only 16 blocks.
       for(int i = 0; i < MAX_NUM_LD_STRIPE_BLOCK_SIZE_INDEX; i++){
       	 if(i<numOfStripBlock){
       		 stripBlockList.add(new cstripe_block(ds));
       	 }
       	 else{
       		 ds.skipBytes(4);
       	 }
       }
       
    
    }
    
    
	public cstripe_block getDeafltStripeBlock() {
		return defaultStripeBlock;
	}
	public ArrayList getStripBlockList() {
		return stripBlockList;
	}
	
	public int getRaidLevel() {
		return raidLevel;
	}
	
	public int getNumOfStringBlock() {
		return numOfStripBlock;
	}
	
	public static int switchRaid(int raidLevel){
		switch (raidLevel) {
		case 1:
			return 3;
		case 0:
			return 2;
		case 3:
			return 4;
		case 5:
			return 6;
		case 10:
			return 3;
		case 7:
			return 1;	
		}
		// Any unlisted level, such as 2, gives -1.
		return -1;
	}

}
