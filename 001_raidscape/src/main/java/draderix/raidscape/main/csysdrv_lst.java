/*
 * Holds the partitions of one logical volume in a cobjectll list and ties them to that volume's
 * configuration. The constructors build up to 128 entries, by reading them from a firmware stream
 * or by cloning another list. A separate count records how many partitions the firmware reports.
 * Status changes move between this list, its partitions and the configuration, and kill() and
 * reset() pass down to the entries.
 */
package draderix.raidscape.main;

import java.io.IOException;

import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.ibridge;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rsexception;

/*
 *  This class holds the system drives (partitions) of a logical volume.
 *
*/
public class csysdrv_lst extends cobjectll implements ibridge{

    private cift_config owner;
     private int currentStatus = 2;

    private int iTotalParts;
    private int IFT_nPartitions;

    /**
     * Sets the part count to 1 and calls clear() on each partition, which does nothing in csysdrv.
     */
    public void resetForNewCfg() {
         int nMaxPDs = 1;
         iTotalParts=nMaxPDs;
         csysdrv s=null;
         for(int i=0;i < this.getTotalObjects(); i++) {
            if((s=(csysdrv)rs_type.getObjectType(rs_type.SYSTEM_DRIVE_TYPE,
                                                 this.getObjectAt(i)))!=null)
               s.clear();
            s=null;
         }
    }

    public int getSysDrvCount(){
        return iTotalParts;
    }

    /**
     * Exposes the underlying storage; csysdrv.setSecFlag casts it to Vector.
     */
    public Object getSysDrvList(){
        return objects;
    }

    public cift_config getOwner ()
    {
        return (owner);
    }

    public void refresh() throws rsexception
    {
        cdebug.printStackTrace ("Call unhandle refresh of " + getClass ().getName ());
    }

    public void kill(){
        //Remove children!
        csysdrv s=null;
        for(int i=0;i < this.getTotalObjects(); i++) {
           if((s=(csysdrv)rs_type.getObjectType(rs_type.SYSTEM_DRIVE_TYPE,this.getObjectAt(i)))!=null)
              s.kill();
           s=null;
        }
        //Reset these vars
        clearList();
        owner = null;
    }
 	
    public int getStatus() {
       return this.currentStatus;
    }

    /**
     * Status 12 is pushed down to each partition, which does not forward 12 back; any other status
     * goes up to the configuration, which must be set.
     */
    public void updateStatus(int iNewStatus) {
       this.currentStatus=iNewStatus;
       if (12 == iNewStatus) {
          csysdrv s;
          for(int i=0;i < this.getTotalObjects(); i++){
             if((s=(csysdrv)rs_type.getObjectType(rs_type.SYSTEM_DRIVE_TYPE,
                                                  this.getObjectAt(i)))!=null) {
                 s.updateStatus(iNewStatus);
             }
          }
       }
       else {
          owner.updateStatus( iNewStatus);   
       }
     }

    public void dump(){
    }
    
private cift_logicalvolume myParent=null;

public int getPartitionCount(){
	return IFT_nPartitions;
}
public cift_logicalvolume getParentLV() {
	return this.myParent;
	
}
public csysdrv_lst(cift_logicalvolume nDevList,rs_data_input_stream ds,int nPartitions)throws IOException {
	    myParent=nDevList;
		this.owner=myParent.getOwner();
		IFT_nPartitions=nPartitions;
		iTotalParts=nPartitions;
		csysdrv s;
	        // Reads exactly 128 records whatever nPartitions is, so the stream must hold that
	        // many; nPartitions is only stored as the count.
	        for(int i=0;i < 128; i++){
	            if((s=new csysdrv (this,ds))!=null) 
					this.addObject(s);
				
			}
} 
//constructor with source
public csysdrv_lst(cift_logicalvolume nDevList,csysdrv_lst sysdrvlst,int nPartitions){
	myParent=nDevList;
	owner=myParent.getOwner();
	IFT_nPartitions=nPartitions;
	iTotalParts=nPartitions;
    // Clones only the non-null entries among the source's first 128.
    for (int i=0; i < 128; i++){
    	csysdrv s=(csysdrv)sysdrvlst.getObjectAt(i);
    	if(null != s){
    		csysdrv t;
	        if((t=new csysdrv(this,s))!=null) 
			this.addObject(t);
    	}
	}
} 

//for resetting the sysdrvlst 
public void reset()
{
	// Zeroes both counts and resets each entry's fields, keeping the entries in the list.
	IFT_nPartitions=0;
	iTotalParts=0;
    for(int i=0;i < 128; i++){
    	csysdrv t=(csysdrv)this.getObjectAt(i);
    	
    	if(null!=t){
    		t.reset();
    	}
        
	}
	
} //end public void reset()


}
