/*
 * Builds and holds the cift_ld objects for the logical drives of a card's configured volumes,
 * deciding per volume whether its drives belong to this controller when two controllers share the
 * array. The constructor walks the configuration's volumes, filters them by affinity and mapping
 * flags, creates one cift_ld per logical drive and recomputes the list status after each one.
 * getStatus aggregates status up from the drives and updateStatus passes it on to the owning card,
 * while status 12 is pushed down to all drives.
 */
package draderix.raidscape.main;

import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.ibridge;
import draderix.raidscape.util.rsexception;

public class cift_ld_lst extends cobjectll implements ibridge
{
  // Instance variables
  //
  private cift             owner;
  private cift_config      config;
  private int              currentStatus = 2;

  // Constructor
  //
  public cift_ld_lst(cift owner, cift_config config,boolean withNodes, boolean withRegistry)
  {
    this.owner  = owner;
    this.config = config;

    cift_logicalvolume lvm =null;
    cdevices devices = this.owner.getDeviceList();

    for (int vx=0;vx<this.config.getVolumes();vx++)
    {
      lvm = this.config.getLVM(vx);
      if ( lvm != null)
      {
        if (owner instanceof cift_aa)
        {
          cdebug.println("a cift_ld_lst parent is cift_aa, it should be a error");
        }
        else if (owner instanceof cift)
        {
          // loop is compared with the volume's 0/1 flags below; a flag equal to loop, or one that
          // is neither 0 nor 1, keeps the volume on this controller.
          int loop = this.owner.getAAControllerNum();
          csysdrv ldSysDrv = (csysdrv)lvm.getSysDrvList().getObjectAt(0);
          byte prfFlag = ldSysDrv.getAffinityFlag();
          byte secFlag = ldSysDrv.getSecFlag();

          // While the card's own AA status is 12, no volume is listed.
          if (this.owner.getAAStatus() == 12)
          {
            continue;
          }

          // With both controllers present, skip the drives that belong to the other controller
          if ( (this.owner.getAAPartnerStatus() != 12) &&
               (this.owner.isMyselfASignleController() == false))
          {
            // Volumes that carry a host mapping flag are split by the preferred affinity flag: the
            // volume is skipped when that flag is 0 or 1 and differs from loop.
            if (ldSysDrv.getMapToHostFlag() != -1)
            {
              if ( (prfFlag == 1 && loop == 0) || (prfFlag == 0 && loop == 1))
              {
                continue;
              }
            }
            else
            {
              // Otherwise the WWN mapping decides: mapped 0 applies the same rule to the secondary
              // flag, mapped 1 keeps the volume only on controller 0, and any other result keeps
              // it only on controller 1.
              int mapped =  -1;
              mapped = this.owner.whereLogicalDriveWWNMapedTo(
                  ldSysDrv.
                  getLogicalVolumeID(),(byte)0x00FF);
              if (mapped == 0)
              {
                if ( (secFlag == 1 && loop == 0) ||
                    (secFlag == 0 && loop == 1))
                {
                  continue;
                }
              }
              else if (mapped == 1)
              {
                if (loop == 1)
                {
                  continue;
                }
              }
              else
              {
                if (loop == 0)
                {
                  continue;
                }
              }
            }
          }
        }

        cift_ld ld_p = null;
        int last = lvm.getLogicalDriveCount();   // number of Logical Drives inside
        for (int ndx = 0;ndx < last;ndx++)
        {
          ld_p = new cift_ld(this, this.owner, this.config, lvm, devices, ndx, withNodes, withRegistry);
          if (ld_p != null)
          {
            addObject(ld_p);
          }
          // Recomputes the aggregate from the drives added so far; since getStatus never returns
          // 12, this takes the branch that forwards the value to the card.
          updateStatus( getStatus());
        }
      }
    }
  }

  // Abort the LD LST and free all memory associated with it.
  public void kill()
  {
    owner   = null;
    config  = null;

    // Each child cift_ld is killed before the list is cleared.
    for (int ndx = 0;ndx < getTotalObjects();ndx++)
    {
      cift_ld lvm;

      if ( (lvm = (cift_ld)getObjectAt(ndx)) != null)
      {
        lvm.kill();
        lvm = null;
      }
    }
    clearList();
  }

  public void refresh() throws rsexception
  {
  }

  public void dump()
  {}

  /**
   * Returns the highest child status, counting 12 as 7 and starting from 2, so an empty list gives
   * 2; e.g. children with 2, 12 and 5 give 7.
   */
  public int getStatus()
  {
    int last = getTotalObjects();
    currentStatus = 2;

    for (int ndx = 0;ndx < last;ndx++)
    {
      cift_ld lvm = (cift_ld)getObjectAt(ndx);

      if (lvm != null)
      {
        int status = lvm.getStatus();
        if (status == 12)
        {
          status = 7;
        }
        if (status > currentStatus)
        {
          currentStatus = status;
        }
      }
    }

    return(currentStatus);
  }

  /**
   * Status 12 goes down to each cift_ld and from there to its disks; any other value goes up to
   * the card.
   */
  public void updateStatus(int updateStatus)
  {
    currentStatus = updateStatus;

    if (12 == updateStatus)
    {
      for (int i = 0; i < getTotalObjects(); i++)
      {
        cift_ld logDrive;
        if ( (logDrive = (cift_ld)getObjectAt(i)) != null)
        {
          logDrive.updateStatus(updateStatus);
        }
      }
    }
    else
    {
      if (owner instanceof cift)
      {
        // owner is null after kill()
        owner.updateStatus(updateStatus);
      }
    }
  }

  public cift getOwner()
  {
    return owner;
  }

}
