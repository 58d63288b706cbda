package draderix.raidscape.main;

import draderix.raidscape.net.crre;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.ibridge;
import draderix.raidscape.util.rsexception;

/**
 * This class builds a machine specific object
 */
public class cmachine implements ibridge
{
  /*
   * variables
   */
	
  private cserver server;	
  
  /**  
   * All iFT cards
   */
  private ccards cards = null;
  /**  
   * All SP devices
   */
  private csp_totaldevices sp_totalDevices = null;
  public boolean ifExistSANpath = true;
	
  private cobjectregistry objectRegistry = null;
	
  private int currentStatus;
		
  /**
   * Constructor of cmachine
   * @param ptnServer
   */
  public cmachine(cserver ptnServer) 
  {
    // A null server is passed to rsexception, but construction still completes; getRRE returns
    // null when server is null.
    if(ptnServer == null)
    {
      new rsexception(new cerror("cmachine.cmachine()", "Local Operation Error: Unable to build storage objects for card. Device collection aborted. (Internal Abnormal Condition)", cerror.CRITICAL));
    }
    server = ptnServer;  
  }
    
  /**
   * Discover all cards and SP devices on a host
   * @return status of the card discovery
   */
  public int discover() 
  {
    int rc1 = 0;
    int rc2 = 0;
    
    // get all iFT cards on a host
    if(sp_totalDevices != null) 
    {
      // The previous SP devices and cards are killed before new ones are built, so calling
      // discover() again does not leave the old objects alive.
      sp_totalDevices.kill();
      sp_totalDevices = null;
    }
    if(cards != null)
    {
      cards.kill(); 
      cards = null;
    }
    if(objectRegistry != null)
    {
      cobjectregistry.objectDeregister(objectRegistry, this);
      objectRegistry = null;
    }
    cards = new ccards(this);
    rc1 = cards.discover();
	
    // get all SP devices on a host
    sp_totalDevices = new csp_totaldevices(this);
    // Without a SAN path, SP discovery is skipped and rc2 stays 12. refresh, kill, getStatus and
    // updateStatus also leave the SP devices alone in that case.
    ifExistSANpath = sp_totalDevices.isSANpathInstalled();
    int rc2_b = 12;
    if(ifExistSANpath)
      rc2_b = sp_totalDevices.discover();
  
    rc2 = rc2_b;
  	
    // register this machine to the gui unless both card discovery
    // and SP device discovery came back with status 12 or higher
    if(rc2 != 12 || rc1 < 12) 
    {
      // This is skipped only when rc2 is exactly 12 and rc1 is 12 or more. For example, rc1 = 2
      // and rc2 = 12 still registers, while rc1 = 12 and rc2 = 12 does not.
      objectRegistry = new cobjectregistry(this, server, cards, "machine", getNodeText());
    }
	
    if(rc1 > 12) 
    {
      // Card statuses above 12 are returned as 2, and 12 itself is returned unchanged. For
      // example, 15 becomes 2.
      rc1 = 2;
    }
    return rc1;  	
  }
  
  /** 
   * return the real RRE object. It's associated with a server in the the servers list.
   */
  public crre getRRE() 
  {
    if(server == null) 
      return null;
    else 
      return server.getRRE();
  }
  
  public ccards getCardList() 
  {
    return cards;
  }
  
  public cserver getOwner() 
  {
    return server;
  }
  
  public csp_totaldevices getSpTotal() 
  {
    return sp_totalDevices;	
  }
	  
  /**
   * @param index Index into this machine's iFT list
   * @return
   */
  public cift getIftCard(int index) 
  {
    if(cards == null) 
      return null;
    else 
      return cards.getIftCard(index);
  }
  
  /**
   * Refresh iFT cards and SP devices's info for this machine
   */
  public void refresh() throws rsexception 
  {
    // refresh all iFT cards
  
    if(cards != null) 
    {
      cards.refresh();
    }
    
    // refresh all SP devices
    if(sp_totalDevices != null && ifExistSANpath) 
    {
      sp_totalDevices.refresh();
    }
  }
  
  /**
   * Release all resources
   */
  public void kill() 
  {
    // release all cards and SP
    if(sp_totalDevices != null && ifExistSANpath) 
    {
      // The SP devices are killed only when a SAN path exists, but the reference is dropped either
      // way.
      sp_totalDevices.kill();
    }
  
    sp_totalDevices = null;
  
    if(cards != null) 
    {
      cards.kill(); 
    }
    cards = null;
	    
    if(objectRegistry != null) 
    {
      cobjectregistry.objectDeregister(objectRegistry, this);
    }
    objectRegistry = null;
  }

  /**
   * Deregister all resources
   */
  public void deregister() 
  {
    // Remove all objects associated with the machine
    san_tree.removeSubTree(getOwner());

    // Unlike kill(), this releases the SP devices whatever ifExistSANpath holds.
    if(sp_totalDevices != null) 
    {
      sp_totalDevices.kill();
      sp_totalDevices = null;
    }
    if(cards != null) 
    {
      cards.kill(); 
      cards = null;
    }
    if(objectRegistry != null) 
    {
      cobjectregistry.objectDeregister(objectRegistry, this);
    }
    objectRegistry = null;  
  	// getOwner() must not be null here. The owner is marked 12 after its objects are released and
  	// before the tree is rebuilt.
  	getOwner().setStatus(12);
  
    //re-build tree
    san_tree.buildTree();
  }
	  
  /**
   * Get local status
   * @return the higher of the cards status and the SP devices status
   */
  public int getStatus() 
  {
    // Both start at 2, so a missing card list or an absent SAN path never raises the result. The
    // higher value wins: cards 12 and SPs 2 gives 12.
    int statusOfCards = 2;
    int statusOfSPs = 2;
	
    currentStatus = 2;
    if(cards != null)
      statusOfCards = cards.getStatus();
    if(sp_totalDevices != null && ifExistSANpath)
      statusOfSPs = sp_totalDevices.getStatus();
    if(statusOfCards > statusOfSPs) 
      currentStatus = statusOfCards;
    else 
      currentStatus = statusOfSPs;

    return currentStatus;
  }  

  /**
   * Propagate status to lower objects
   */
  public void updateStatus(int status) 
  {
    //status 12 goes down to cards and SP devices,
    //any other status goes up to the server
    currentStatus = status;
    // Only status 12 is pushed down. Any other status goes to the server, which must not be null
    // here, and is dropped while the server is busy.
    if(12 == status) 
    {
      if(cards != null)
        cards.updateStatus(status);
      if(sp_totalDevices != null && ifExistSANpath)
        sp_totalDevices.updateStatus(status);
    } 
    else 
    {
      if(!server.isBusy())
        server.updateStatus(status);
    }
  }

  /**
   * print out the tree
   */
       
  public void dump() 
  {
    if(cards != null)
      cards.dump();
  }  
	
  /**
   * Tree node text; a machine has none
   */
  public String getNodeText() 
  {
    // discover() passes this null to cobjectregistry as the node text.
    return null;	
  }

  /**
   * Let specific storage processor refresh its attached device information
   */
  public void refreshSP() 
  {
    if(!ifExistSANpath) 
      return;
    
    // An rsexception from refresh() is swallowed, and updateSPUI() is then skipped for that call.
    try
    {
      if(sp_totalDevices != null) 
      {
        sp_totalDevices.refresh();
        sp_totalDevices.updateSPUI();
      }
    }
    catch(rsexception re)
    {
      // refresh failures are ignored
    }
  }

  /**
   * Get registered object for this machine
   */
  public cobjectregistry getRegistryObject() 
  {
    return objectRegistry;
  }

}
