/*
 * Holds the logical drives of one controller object as a list, built once in the constructor from
 * the configuration's system drives, one partition at a time. On controllers that are not the
 * cift_aa type, each system drive first passes a filter based on the controller's active-active
 * state, so drives that belong on the other controller are not added. Status flows both ways:
 * getStatus rolls child statuses up, and updateStatus pushes status 12 down to the children or
 * forwards any other value to the owner. Lookup helpers search the list linearly, and kill tears
 * the list down.
 */
package draderix.raidscape.main;

import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.ibridge;
import draderix.raidscape.util.rsexception;

public class clogicaldrive_lst extends cobjectll implements ibridge
{	
    private cift			owner;
    private cift_config		config;
    /**
     * Aggregate status as last computed by getStatus; 2 is the floor the scan starts from.
     */
    private int				currentStatus = 2;
    
    /**
     * Casts whatever the inherited list holds at that index, so the list must contain only
     * clogicaldrive objects.
     */
    public clogicaldrive getLogicalDrive(int index)
    {
        return (clogicaldrive) getObjectAt(index);
    }
    /**
     * Returns the inherited list reference itself, so callers see later additions and the clearing
     * done by kill.
     */
    public Object getLDlist()
    {
        return objects;
    }
    public Object getOwner()
    {
        return owner;
    }
    
    /**
     * Finds the first drive whose system drive has the same LV flag and whose LD/LV index equals
     * the LG value, and whose unit number equals the part value. Returns null for a null argument
     * or when nothing matches; drives without a system drive are passed over.
     */
    public clogicaldrive getLogicalDriveByLDNoStr(ift_view.LGPartObj lpo)
    {
    	boolean bLV;
    	int lg, id;
    	
    	if ((null == lpo))
    		return null;
    	
		bLV = lpo.getIsLV();
		lg = lpo.getLG();
        id = lpo.getPart();
		
	    for (int i=0; i<this.getTotalObjects(); i++)
	    {
	        clogicaldrive cld = (clogicaldrive) getObjectAt(i);
	        if (cld != null)
	        {
	        	csysdrv sdrv = cld.getSysDrv();
	        	if (sdrv != null)
	        		if ((sdrv.getisLV() == bLV) && (id == cld.getUnitNo()) &&
	        			(sdrv.getLDorLVIndex() == lg))
	        		{
	        			return cld;
	        		}
	        }
	    }

	    return null;
    }
    
    
    /**
     * Collects every drive for which xlatDiskToAdisk finds a slot for the physical disk. The
     * result list is created only on the first hit, so null means either a null disk or no drive
     * uses it.
     */
    public cobjectll getAssociatedLDs(cdisk pdisk) throws rsexception
    {
    	if (pdisk == null)
    		return null;

    	cobjectll associated = null;
    	for (int i=0; i<getTotalObjects(); i++)
    	{
    		clogicaldrive ld = (clogicaldrive)this.getObjectAt(i);
    		if (ld != null)
    		{
    			if (ld.xlatDiskToAdisk(pdisk) != null)
    			{
    				if (associated == null)
    					associated = new cobjectll();
    				if (associated == null)
    					return null;

    				associated.addObject(ld);
    			}
    		}
    	}
    	return associated;
    }
    /**
     * Same scan as getAssociatedLDs, but it collects the slot objects returned by xlatDiskToAdisk
     * rather than the drives.
     */
    public cobjectll getAssociatedADisks(cdisk pdisk) throws rsexception
    {
    	if (pdisk == null)
    		return null;

    	cobjectll associated = null;
    	for (int i=0; i<getTotalObjects(); i++)
    	{
    		clogicaldrive ld = (clogicaldrive)this.getObjectAt(i);
    		cadisk aslot;
    		if (ld != null)
    		{
    			if ((aslot = ld.xlatDiskToAdisk(pdisk)) != null)
    			{
    				if (associated == null)
    					associated = new cobjectll();
    				if (associated == null)
    					return null;

    				associated.addObject(aslot);
    			}
    		}
    	}
    	return associated;
    }

    public void refresh() throws rsexception
    {
    }
    /**
     * Drops the owner and config references, kills each child drive, then empties the list.
     */
    public void kill()
    {
        this.owner      = null;
        this.config     = null;
        
        clogicaldrive   cld;
        for (int i=0; i<getTotalObjects(); i++)
        {
            if ((cld = (clogicaldrive) this.getObjectAt(i)) != null)
            	cld.kill();
            cld = null;
        }
        
        this.clearList();
    }
    /**
     * Returns the highest child status, with 12 counted as 7 and a floor of 2. For example,
     * children reporting 3, 12 and 5 give 3, 7 and 5, so the result is 7; an empty list gives 2.
     */
    public int getStatus()
    {
        currentStatus = 2;
        clogicaldrive cld;
        for (int i=0; i<getTotalObjects(); i++)
        {
            cld = (clogicaldrive) getObjectAt(i);
            if (cld != null)
            {
                int nS = cld.getStatus();
                if (nS == 12)
                	nS = 7;
                if (nS > currentStatus)
                    currentStatus = nS;
            }
        }
        return currentStatus;
    }
    
    
    /**
     * Status 12 is pushed down to every child drive; any other value goes up to the owner. Since
     * owner is declared as cift, the instanceof test amounts to a non-null check.
     */
    public void updateStatus(int status)
    {
        if (12 == status)
        {
            clogicaldrive cld;
            for (int i=0; i<getTotalObjects(); i++)
            {
            	cld = (clogicaldrive) getObjectAt(i);
                if (cld != null)
                	cld.updateStatus(status);
            }
        }
        else if (this.owner instanceof cift)
        	owner.updateStatus(status);
    }
    
    public void dump()
    {
        clogicaldrive cld;
        for (int i=0; i<getTotalObjects(); i++)
        {
        	cld = (clogicaldrive) getObjectAt(i);
            cld.dump();
        }
    }
    
    /**
     * The owner must be non-null, because its device list is read before anything else. A null
     * config leaves the list empty.
     */
    public clogicaldrive_lst(cift owner, cift_config config, boolean enumerate, boolean phase2)
    {
        this.owner      = owner;
        this.config     = config;
        
        cdevices            devlist = null;
        devlist = this.owner.getDeviceList();
        
        if (config == null)
        	return;
        byte  volumes = this.config.getVolumes();
        
        for (int partition = 0; partition < volumes; partition++)
        {
        	csysdrv tempsysdrv;
        	csysdrv_lst sl  = this.config.getSystemDrives(partition);
            for (int id = 0; id < sl.getSysDrvCount(); id++)
            {
                tempsysdrv = (csysdrv)sl.getObjectAt(id);
                
                if (tempsysdrv != null)
                {
                	// The active-active filter runs only for owners that are not cift_aa. A
                	// continue skips the system drive, so no logical drive is created for it on
                	// this controller.
                	if ( !(owner instanceof cift_aa) )
                	{
	                	if (this.owner instanceof cift)	
	                	{
	                		cift xift = this.owner;
	                		//Check the AA Status first
	                		int lightCtrIdx = xift.getAAControllerNum();
	                		
                			int preferedController  = tempsysdrv.getAffinityFlag();
                			int originalController = tempsysdrv.getSecFlag();
	                				                			
	                		// Status 12 on this controller skips every system drive. The remaining
	                		// checks apply only when the partner is not at 12 and this controller
	                		// is not single.
	                		if (xift.getAAStatus() == 12)
	                			continue;
	                		
	                		if (xift.getAAPartnerStatus() != 12)
	                		{
		                		if (!xift.isMyselfASignleController())
		                		{
			                		// With a host-mapping flag other than -1, the affinity flag
			                		// decides. For example, affinity 1 with AA controller number 0
			                		// is skipped, and affinity 1 with number 1 is kept.
			                		if(tempsysdrv.getMapToHostFlag() != -1)
			                		{
			                			//keep LD on preferred controller
				                		if (((preferedController ==1) && (lightCtrIdx == 0)) ||
				                			((preferedController ==0) && (lightCtrIdx == 1)))
				                			continue;
			                		}
			                		else
			                		{
			                			// Otherwise the owner reports where the drive's WWN is
			                			// mapped. At 0, the secondary flag is compared against the
			                			// controller number as above. At 1, the drive is skipped
			                			// on controller 1, and at any other value it is skipped on
			                			// controller 0.
			                			int currentMapToController = xift.whereLogicalDriveWWNMapedTo(tempsysdrv.getLogicalVolumeID(), tempsysdrv.getPartitionNumber());
			                			if (currentMapToController == 0)
			                			{
			                				//skip if the LD was on the opposite controller
			                				if(((originalController ==1)&& (lightCtrIdx == 0)) ||
		                					   ((originalController ==0)&& (lightCtrIdx == 1)))
				                				continue;
			                			}
			                			else
			                			{
			                				if (currentMapToController == 1)
			                				{
			                					if (lightCtrIdx ==1)
			                						continue;
			                				}
			                				else
			                				{
			                					if (lightCtrIdx == 0)
					                				continue;
			                				}
			                			}
			                		}
		                		}
	                		}
	                	}
                	}
                	
                	clogicaldrive cdev = new clogicaldrive(this, owner, tempsysdrv, config, devlist,
                			id, enumerate, phase2);
                    if (cdev != null)
                    	this.addObject(cdev);
                    // getStatus never returns 12, so this call always forwards the current
                    // aggregate to the owner after each drive is added.
                    this.updateStatus(this.getStatus());
                }
            }
        }
    }
    
    /**
     * Matches by reference identity of the system drive object, not by content.
     */
    public clogicaldrive getclogicaldrive(csysdrv tartsysdrv)
    {
    	clogicaldrive clcd;
    	for (int i=0; i < this.getTotalObjects(); i++)
    	{
    		clcd = (clogicaldrive)this.getObjectAt(i);
    		if (clcd != null)
    		{
	    		if (clcd.getSysDrv() == tartsysdrv)
	    			return clcd;
    		}
    	}	
    	return null;
    }   
}
