package draderix.raidscape.main;

import draderix.raidscape.util.ibridge;

/**
 * Implements Status as in MS_COMMON_STATUS structure et al
 */
public abstract class cmsstatus implements ibridge
{
  /**
   * Variables
   */	
  protected Object owner;						// owner, either a san_device or its subsystem

  private byte bFormat;
  private byte bInfoLen;

  public Object getOwner() 
  {
    return owner;
  }

  public void setOwner( Object owner ) 
  {
    this.owner = owner;
  }  

  public byte getFormat()
  {
    return bFormat;
  }
  public byte getInfoLen()
  {
    return bInfoLen;
  }
  
  /**
   * Constructor
   * @param owner will eventually be used to propagate a change in status of a device to the upper layers from the 'owner' level.
   */
  public cmsstatus( Object owner) 
  {
    this.owner = owner;
  }

  /**
   * overloaded _XX  function
   * @return 
   */
  public byte getScsiIdXX() 
  {
    // Returns -1 (0xFF as a byte) unless a subclass overrides it.
    return (byte)-1;
  }  
  
  public void kill()
  {
    // Only the owner reference is dropped. getOwner() returns null afterwards.
    owner = null;	
  }
	
}
