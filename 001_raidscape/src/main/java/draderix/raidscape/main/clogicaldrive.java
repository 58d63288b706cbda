/*
 * Models one partition of a logical drive or logical volume. It wraps a csysdrv and the cift card
 * it belongs to, and keeps cadisk children in the inherited object list. Most status, size and
 * policy queries go straight to the csysdrv, while the card supplies NAS state, stripe size and
 * the identity used to build and cache SAN IDs. Host mappings come from the csysdrv's normal and
 * filter map vectors and are formatted the same way for the node text, the creport writer and the
 * PrintWriter exports. The constructor needs owner, card and sysdrv set before it updates status
 * and registers the node, and kill releases all of them and deregisters it.
 */
package draderix.raidscape.main;

import java.awt.Image;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Vector;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.XMLReportMessages;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.creport;
import draderix.raidscape.util.ibridge;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rsexception;

/**
 * Extends cobjectll, whose objects list holds the cadisk children searched by the lookup methods
 * below; the sortInterface ordering comes from getPower and biggerThan.
 */
public class clogicaldrive extends cobjectll implements ibridge, sortInterface
{
  /**
   * Receives forwarded status updates for every status other than 12; set by the constructor and
   * cleared by kill.
   */
  private clogicaldrive_lst owner;
  /**
   * May hold a cift_aa; getCard returns it as stored, while getIft unwraps it to its first cift.
   */
  private cift card;
  /**
   * Returns the stored card without unwrapping a cift_aa, unlike getIft.
   */
  public Object getCard()
  {
    return card;
  }
  /**
   * Starts at 2 but the constructor overwrites it at once with the csysdrv status through
   * updateStatus.
   */
  private int currentStatus = 2;
  /**
   * Created only by the constructor when fromParent and loadDisks are both true; while it is null,
   * getServerName returns an empty string.
   */
  private cobjectregistry objectRegistry = null;
  private cift_config config = null;
  private csysdrv sysdrv = null;
  private int unitNo;
  /**
   * Keeps the last name resolved, so a later lookup whose parent is not a cift still returns it.
   */
  private String serverName = "";
  /**
   * Resolves the name through the registry parent: only a cift parent refreshes the cached value,
   * using its machine's owner; any other parent leaves the previous value, which starts empty.
   */
  public String getServerName()
  {
  if(objectRegistry == null)
  {
    return "";
  }
  Object obj = objectRegistry.getParentObject();
  if(obj != null && obj instanceof cift)
  {
    serverName = ((cift)obj).getMachine().getOwner().getName();
  }
  return serverName;
  }
  private String Spd_Name = null;
  private String Spd_cbtd = null;
  /**
   * Cached SAN ID strings for the short and long forms, filled lazily by getSANID(boolean); null
   * means the form has not been built yet.
   */
  private String shortSANID = null;
  private String longSANID = null;
  /**
   * Last file system fetched by getNASStr; replaced each time that method runs on a NAS card.
   */
  private nas_filesystem fs;

  public String getSpdName()
  {
    return Spd_Name;
  }
  public String getSpdCBTD()
  {
    return Spd_cbtd;
  }
   public void setSpdName(String name)
  {
    Spd_Name = name;
  }
  public void setSpd_cbtd(String cbtd)
  {
    Spd_cbtd = cbtd;
  }

  /**
   * Short-form ID; the constructor calls this once so the short form is usually cached early.
   */
  public String getSANID()
  {
    return getSANID(false);
  }
  /**
   * Returns the cached string for the requested form, or builds it from the csysdrv's partition
   * number and logical volume ID plus the unwrapped card's vendor ID, name and configured
   * controller ID. When the card, its parameters or its config string is missing it returns null
   * without caching, so a later call tries again.
   */
  public String getSANID(boolean long_form)
  {
    String id = long_form ? longSANID : shortSANID;
    if(id == null)
    {
        // The csysdrv is read before any card check, so this path needs sysdrv set even when the
        // card turns out to be absent.
        byte partnum = getSysDrv().getPartitionNumber();
        long lv_id = getSysDrv().getLogicalVolumeID();
        cift card = getIft();
        if(card == null)
        {
            return null;
        }
        cift_params params = card.getIftParameters();
        if(params == null)
        {
            return null;
        }
        ccfgstr cfgstr = params.getCfgStr();
        if(cfgstr == null)
        {
            return null;
        }
        int ctl_id = cfgstr.getControllerID();
        id = clogicaldrive.genSANID( card.getVendorID(), card.getName(), ctl_id,
                      lv_id, partnum, long_form );
        // Each form is cached in its own field, so building one never fills the other.
        if( long_form )
          longSANID = id;
        else
          shortSANID = id;
    }
    return id;
  }
/*
hex id for target controller
hex id for logical volume
hex id for partition
*/
  public static String genSANID( String vendorID, String modelName,
                                int cntrl_id, long lv_id, int part_id )
  {
    // Delegates with long_form false, giving the short-form ID.
    return genSANID( vendorID, modelName, cntrl_id, lv_id, part_id, false );
  }
  public static String genSANID( String vendorID, String modelName,
                                int cntrl_id, long lv_id, int part_id,
                                boolean long_form )
  {
      // Layout is vendor, space, model, space, controller ID in hex, '-', volume ID in hex, '-',
      // partition in hex. In the long form the controller ID goes through IntToHexString with its
      // first two characters dropped; in the short form it is cast to short first, so only the low
      // 16 bits survive, and 0x12345 becomes 0x2345.
      StringBuffer buffer = new StringBuffer();
      //vendor id + space
      buffer.append( vendorID ).append( ' ' );
      //modelName
      buffer.append( modelName );
      //space + cntrl_id
      if( long_form )
        buffer.append(  ' ' ).append(
                pub_util.IntToHexString(cntrl_id, true).substring(2) );
      else
        buffer.append(  ' ' ).append(
                        pub_util.ShortToHexString((short)cntrl_id, true) );
      // lv_id is cast to int, so only its low 32 bits reach the ID.
      buffer.append( '-' ).append(
            pub_util.IntToHexString((int)lv_id, true) );
      // part_id is cast to byte, keeping its low 8 bits: 300 becomes 44, and values 128 to 255
      // reach ByteToHexString as negative bytes.
      buffer.append( '-' ).append(
            pub_util.ByteToHexString((byte)part_id, true));
      return buffer.toString();
  }
  /**
   * Returns an empty string rather than null when there is no card, and otherwise the serial
   * number of the unwrapped first controller.
   */
  public String getSANnetSN()
  {
    cift card = getIft();
    if(card == null)
    {
        return "";
    }
    return card.getIftSerialNumber();
  }
  /**
   * Controller details are read through this method rather than the card field, so callers never
   * receive the cift_aa wrapper itself.
   */
  public cift getIft()
  {
    cift card = null;
    // an active-active pair answers with its first controller
    if( this.card instanceof cift_aa )
      card = ((cift_aa)(this.card)).getIft(0);

    else
      card = this.card;

    return card;
  }
  /**
   * Joins the filter maps into a comma-separated list, skipping null entries and maps whose module
   * isExcludeWWNinMap flags. Returns null when there is no card or nothing was appended, and
   * getNodeText treats that null as having no WWN mapping.
   */
  public String getWWNMapedString()
  {
    if(getIft() == null)
    {
        return null;
    }
    Vector filterMaps = sysdrv.getAllFilterMaps();
    StringBuffer buffer = new StringBuffer();
    boolean has_entry = false;
    if( filterMaps != null )
    {
      for (int i = 0; i < filterMaps.size(); i++)
      {
        cwwn_lunmap wmap = (cwwn_lunmap)filterMaps.elementAt(i);
        if( wmap != null )
        {
          cgroup_wwn_lunmap lunMap = wmap.getOwner();
          // Only the low four bits of the channel ID are added to the base: ID 0x23 with base 16
          // gives 3 + 16 = 19.
          int channel = (lunMap.getChannelID() & 0x0F) + lunMap.getChannelIDBase();
          if(!cwwn_lunmap.isExcludeWWNinMap(wmap.getModule()))
          {
            // The separator goes before every entry but the first, so skipped or null maps leave
            // no stray commas.
            if(has_entry)
            {
              buffer.append( ", " );
            }
            // The message receives physical channel number, computed channel, LUN and WWN as {0}
            // to {3}.
            buffer.append(MessageFormat.format(Messages.getString("clogicaldrive_filtermap_{0}.{1}.{2}_{3}"), //$NON-NLS-1$
                                               new Object[]{
                                               new Integer(lunMap.getPhyChlNo()),
                                               new Integer(channel),
                                               new Integer(lunMap.getLun()),
                                               wmap.getWWN()}));
            has_entry = true;
          }
        }
      }
    }
    if( !has_entry )
      return null;
    return buffer.toString();
  }
  /**
   * Same scheme for normal LUN maps: each non-null clunmap is formatted from its owner's physical
   * channel, the channel ID base plus the SCSI ID, and the SCSI LUN. Returns null when the vector
   * is missing or holds no non-null entry.
   */
  public String getNormalMapStr()
  {
    Vector normalMaps = sysdrv.getAllNormalMaps();
    if(normalMaps == null)
    {
        return null;
    }
    StringBuffer buffer = new StringBuffer();
    boolean has_entry = false;
    if( normalMaps != null )
    {
      for (int i = 0; i < normalMaps.size(); i++)
      {
        clunmap lun = (clunmap)normalMaps.elementAt(i);
        if( lun != null )
        {
          cchannelunmap chunmap = lun.getOwner();
          if(has_entry)
          {
            buffer.append( ", " );
          }
          // Unlike filter maps, the base and SCSI ID are added without masking: base 8 and ID 3
          // give channel 11.
          int channel = (chunmap.getChlData().getChIDBase() + lun.getScsiId());
          buffer.append(MessageFormat.format(Messages.getString("clogicaldrive_normalmap_{0}.{1}.{2}"), //$NON-NLS-1$
                                             new Object[]{
                                             new Integer(chunmap.getPhyChl()),
                                               new Integer(channel),
                                               new Integer((int)(lun.getScsiLun()))}));
          has_entry = true;
        }
      }
    }
    if(!has_entry)
    {
        return null;
    }
    return buffer.toString();
  }
  public clogicaldrive_lst getOwner()
  {
    return owner;
  }
  public int getUnitNo()
  {
    return unitNo;
  }
  /**
   * Returns the inherited objects list itself, so callers see later changes to the children.
   */
  public Object getADiskList()
  {
    return objects;
  }
  public csysdrv getSysDrv()
  {
    return sysdrv;
  }
  public int getLDStatus()
  {
    return sysdrv.getLDstatus_converted();
  }
  public String getLDstatusString()
  {
    return sysdrv.getLDstatusString();
  }
  public int getRAIDlevel()
  {
    return sysdrv.getRAIDlevel();
  }
  public int getWritePolicy()
  {
    return sysdrv.getWritePolicy();
  }
  /**
   * Reads the stored card, which may be a cift_aa, and falls back to 0 when there is no card.
   */
  public int getStripeSize()
  {
      if( card != null)
      {
        return card.getStripeSize();
      }
    return 0;
  }
  /**
   * Integer division by 1048576 (1024 * 1024) truncates: 3145728 gives 3 and 1048575 gives 0.
   */
  public long getSizeMB()
  {
    return getCapacity()/1048576L;
  }
  public byte getAffinityFlag()
  {
    return sysdrv.getAffinityFlag();
  }
  public byte getSecFlag()
  {
    return sysdrv.getSecFlag();
  }
  public void setSecFlag(int sec)
  {
    sysdrv.setSecFlag(sec);
  }
  public String getWritePolicyString()
  {
    return sysdrv.getWritePolicyString();
  }
  public long getCapacity()
  {
    return sysdrv.getSize();
  }
  /**
   * Linear search over the children, comparing each cadisk's channel-ID string without regard to
   * case; returns the first match, or null for a null key or no match.
   */
  public cadisk getAdiskByChIdStr(String ch_id_str)
  {
    if (null == ch_id_str)
      return null;
    cadisk adisk = null;
    for (int i = 0; i < getTotalObjects(); i++) {
      adisk = (cadisk)rs_type.getObjectType(rs_type.ARR_DISK_DEVICE_TYPE,
                                            getObjectAt(i));
      if (adisk != null) {
        if (ch_id_str.equalsIgnoreCase(adisk.getChIDString())) {
          break;
        }
      }
      // Reset on every non-matching pass so that finishing the loop without a break yields null
      // rather than the last disk examined.
      adisk = null;
    }
    return adisk;
  }
  /**
   * Finds the child whose mate is this very cdisk instance; the test is by reference, so a
   * distinct but equal cdisk is not matched.
   */
  public cadisk xlatDiskToAdisk(cdisk disk)
  {
    cadisk adisk = null;
    for (int i = 0; i < getTotalObjects(); i++) {
      adisk = (cadisk)rs_type.getObjectType(rs_type.ARR_DISK_DEVICE_TYPE,
                                            getObjectAt(i));
      if (null != adisk) {
        if ((cdisk)adisk.getMate() == disk) {
          break;
        }
      }
      adisk = null;
    }
    return adisk;
  }
  /**
   * Returns the first child that is at both the given channel and ID, or null when the list is
   * empty or nothing matches.
   */
  public cadisk getDeviceAt( int channel, int id )
  {
    cadisk disk = null;
    if(objects.isEmpty())
    {
      return disk;
    }
    for( int i = 0; i < getTotalObjects(); i++ )
    {
      disk = (cadisk)rs_type.getObjectType(rs_type.ARR_DISK_DEVICE_TYPE,
          getObjectAt(i));
      if(disk != null && disk.atChannel(channel) && disk.atId(id))
      {
        return disk;
      }
    }
    disk = null;
    return disk;
  }
  public void refresh() throws rsexception
  {
  }
  /**
   * Drops the owner, card, config and sysdrv references, kills each child cadisk, empties the list
   * and deregisters from the registry; after this, methods that read sysdrv or card cannot be used
   * on this object.
   */
  public void kill()
  {
    cadisk adisk;
    owner = null;
    card = null;
    config = null;
    sysdrv = null;
    for( int i = 0; i < getTotalObjects(); i++ )
    {
      adisk = (cadisk) rs_type.getObjectType(rs_type.ARR_DISK_DEVICE_TYPE,
                                             getObjectAt(i));
      if (adisk != null) {
        adisk.kill();
        adisk = null;
      }
    }
    // Cleared only after every child has been killed, because the loop above reads the children by
    // index.
    clearList();
    if( objectRegistry != null )
    {
      // The registry field is nulled after deregistering, so a second kill skips this step.
      cobjectregistry.objectDeregister(objectRegistry, this);
      objectRegistry = null;
    }
  }
  public int getStatus()
  {
    return currentStatus;
  }
  /**
   * Records the status, then forwards it: 12 goes to the csysdrv, and any other value goes to the
   * owner list, so owner must be set unless the status is 12.
   */
  public void updateStatus( int status )
  {
    currentStatus = status;
    if( 12 == status )
    {
      sysdrv.updateStatus(status);
    }
    else
    {
      owner.updateStatus(status);
    }
  }
  public void dump()
  {
  }
  /**
   * Returns false when there is no card; otherwise it asks the stored card, which may be a
   * cift_aa.
   */
  public boolean isNAS()
      {
          if(card != null)
          {
              return card.isNAS();
          }
          return false;
      }
          /**
           * Picks the label in three steps. First, logical volume or logical drive keys, chosen by
           * getisLV. Second, the initializing text when currentStatus is 4. Third, the NAS string
           * if getNASStr returns one, otherwise the mapping strings: both maps give the two-map
           * format, exactly one gives the one-map format, and none gives the unmapped text.
           */
          public String getNodeText()
          {
              String text = "";
              csysdrv drv = getSysDrv();
              if( drv.getisLV() )
              {
                  // The initializing text omits the partition number and skips every mapping and
                  // NAS lookup.
                  if( currentStatus != 4 )
                  {
                      String wwn_map_str = getWWNMapedString();
                      String norm_map_str = getNormalMapStr();
                      String nas_str = getNASStr();
                      // A file system string takes precedence, so mapping strings are computed but
                      // not shown whenever getNASStr returns one.
                      if (nas_str == null)
                      {
                          if(wwn_map_str == null && norm_map_str == null )
                          {
                              text = MessageFormat.format( Messages.getString("clogicaldrive_Logical_Volume_{0}_Partition_{1}_[{2}_MB]_---_UNMAPPED_LUN,_NOT_AVAILABLE_TO_HOST"), //$NON-NLS-1$
                                       new Object[] {
                                          String.valueOf(drv.getLDorLVIndex()),
                                          String.valueOf(drv.getPartitionNumber()),
                                          String.valueOf(getCapacity() /
                                                         1048576L) });
                          }
                          else if( norm_map_str != null && wwn_map_str != null )
                          {
                              // {3} receives the normal maps and {4} the WWN maps; for a capacity
                              // of 2147483648 the size argument is 2147483648 / 1048576 = 2048.
                              text = MessageFormat.format( Messages.getString("clogicaldrive_Logical_Volume_{0}_Partition_{1}_[{2}_MB]_Map_({3},_{4})"), //$NON-NLS-1$
                                       new Object[] {
                                          String.valueOf(drv.getLDorLVIndex()),
                                          String.valueOf(drv.getPartitionNumber()),
                                          String.valueOf(getCapacity() /
                                                         1048576L),
                                          norm_map_str, wwn_map_str });
                          }
                          else if( norm_map_str != null && wwn_map_str == null )
                          {
                              text = MessageFormat.format( Messages.getString("clogicaldrive_Logical_Volume_{0}_Partition_{1}_[{2}_MB]_Map_({3})"), //$NON-NLS-1$
                                       new Object[] {
                                          String.valueOf(drv.getLDorLVIndex()),
                                          String.valueOf(drv.getPartitionNumber()),
                                          String.valueOf(getCapacity() /
                                                         1048576L),
                                          norm_map_str });
                          }
                          else
                          {
                              // Reached only when the WWN string alone is present; it reuses the
                              // one-map format of the branch above.
                              text = MessageFormat.format( Messages.getString("clogicaldrive_Logical_Volume_{0}_Partition_{1}_[{2}_MB]_Map_({3})"), //$NON-NLS-1$
                                       new Object[] {
                                          String.valueOf(drv.getLDorLVIndex()),
                                          String.valueOf(drv.getPartitionNumber()),
                                          String.valueOf(getCapacity() /
                                                         1048576L),
                                          wwn_map_str });
                          }
                      }
                      else
                      {
                          text = MessageFormat.format( Messages.getString("clogicaldrive_Logical_Volume_{0}_Partition_{1}_[{2}_MB]_---_{3}"), //$NON-NLS-1$
                                                       new Object[] {
                                                          String.valueOf(drv.getLDorLVIndex()),
                                                          String.valueOf(drv.getPartitionNumber()),
                                                          String.valueOf( getCapacity() /
                                                             1048576L),
                                                          nas_str });
                      }
                  }
                  else
                  {
                      text = MessageFormat.format(Messages.getString("clogicaldrive_Logical_Volume_{0}_[{1}_MB]_---_INITIALIZING"), //$NON-NLS-1$
                                                  new Object[] {
                                                     String.valueOf(drv.getLDorLVIndex()),
                                                     String.valueOf(getCapacity() /
                                                         1048576L) });
                  }
              }
              else
              {
                  // Mirrors the volume branch above, using the Logical_Drive message keys.
                  if( currentStatus != 4 )
                  {
                      String wwn_map_str = getWWNMapedString();
                      String norm_map_str = getNormalMapStr();
                      String nas_str = getNASStr();
                      if (nas_str == null)
                      {
                          if(wwn_map_str == null && norm_map_str == null )
                          {
                              text = MessageFormat.format( Messages.getString("clogicaldrive_Logical_Drive_{0}_Partition_{1}_[{2}_MB]_---_UNMAPPED_LUN,_NOT_AVAILABLE_TO_HOST"), //$NON-NLS-1$
                                       new Object[] {
                                          String.valueOf(drv.getLDorLVIndex()),
                                          String.valueOf(drv.getPartitionNumber()),
                                          String.valueOf( getCapacity() /
                                                         1048576L)
                                          });
                          }
                          else if( norm_map_str != null && wwn_map_str != null )
                          {
                              text = MessageFormat.format( Messages.getString("clogicaldrive_Logical_Drive_{0}_Partition_{1}_[{2}_MB]_Map_({3},_{4})"), //$NON-NLS-1$
                                       new Object[] {
                                           String.valueOf(drv.getLDorLVIndex()),
                                          String.valueOf(drv.getPartitionNumber()),
                                          String.valueOf( getCapacity() /
                                                         1048576L),
                                          norm_map_str, wwn_map_str });
                          }
                          else if( norm_map_str != null && wwn_map_str == null )
                          {
                              text = MessageFormat.format( Messages.getString("clogicaldrive_Logical_Drive_{0}_Partition_{1}_[{2}_MB]_Map_({3})"), //$NON-NLS-1$
                                       new Object[] {
                                          String.valueOf(drv.getLDorLVIndex() ),
                                          String.valueOf(drv.getPartitionNumber()),
                                          String.valueOf( getCapacity() /
                                                         1048576L),
                                          norm_map_str });
                          }
                          else
                          {
                              text = MessageFormat.format( Messages.getString("clogicaldrive_Logical_Drive_{0}_Partition_{1}_[{2}_MB]_Map_({3})"), //$NON-NLS-1$
                                       new Object[] {
                                          String.valueOf(drv.getLDorLVIndex() ),
                                          String.valueOf(drv.getPartitionNumber()),
                                          String.valueOf( getCapacity() /
                                                         1048576L),
                                          wwn_map_str });
                          }
                      }
                      else
                      {
                          text = MessageFormat.format( Messages.getString("clogicaldrive_Logical_Drive_{0}_Partition_{1}_[{2}_MB]_---_{3}"), //$NON-NLS-1$
                                                       new Object[] {
                                                          String.valueOf(drv.getLDorLVIndex() ),
                                                          String.valueOf(drv.getPartitionNumber()),
                                                          String.valueOf( getCapacity() /
                                                         1048576L),
                                                          nas_str });
                      }

                  }
                  else
                  {
                      text = MessageFormat.format(Messages.getString("clogicaldrive_Logical_Drive_{0}_[{1}_MB]_---_INITIALIZING"), //$NON-NLS-1$
                                                  new Object[] {
                                                     String.valueOf(drv.getLDorLVIndex() ),
                                                     String.valueOf( getCapacity() /
                                                         1048576L) });
                  }
              }
              return text;
          }
           /**
            * Writes one partition either as an XML element through pub_util's report helpers or,
            * for other formats, as one separator-joined line; for non-NAS cards it adds each
            * normal mapping and each filter mapping that is not excluded.
            */
           public void report( creport rpt, int indent )
          {
            csysdrv drv = getSysDrv();
            String part_no_str = Integer.toString(drv.getPartitionNumber());
            if( rpt.isXMLFormat() )
            {
              // The start and end calls stay paired around the children, which are written one
              // indent level deeper.
              pub_util.writeStringToReportStart( rpt,
                                                 XMLReportMessages.getString("clogicaldrive_partition"), //$NON-NLS-1$
                                                 indent );
                pub_util.writeStringToReportEx( rpt,
                                                XMLReportMessages.getString("clogicaldrive_idx"), //$NON-NLS-1$
                                                part_no_str, indent + 1 );
                // The size in MB is formatted through the localized {0}_MB message.
                pub_util.writeStringToReportEx( rpt,
                                                XMLReportMessages.getString("clogicaldrive_effective_size"), //$NON-NLS-1$
                                                MessageFormat.format(Messages.getString("{0}_MB"), //$NON-NLS-1$
                                                                     new Long(
                                                    getSizeMB())), indent + 1 );
                pub_util.writeStringToReportEx( rpt,
                                                XMLReportMessages.getString("clogicaldrive_offset"), //$NON-NLS-1$
                                                drv.getBlockOffsetMB(),
                                                indent + 1 );
                // This reads the card field without a null check, so report requires a card; NAS
                // partitions get no mapping elements, not even N/A.
                if( !card.isNAS() )
                {
                    // Tracks whether any mapping element was written, so that a single N/A element
                    // stands in for an empty list.
                    boolean has_mapping = false;
                    String map_str;
                    Vector normalMaps = drv.getAllNormalMaps();
                    if( normalMaps != null )
                    {
                      for (int i = 0; i < normalMaps.size(); i++)
                      {
                        clunmap lun = (clunmap)normalMaps.elementAt(i);
                        if( lun != null )
                        {
                          cchannelunmap chunmap = lun.getOwner();
                          int channel = (chunmap.getChlData().getChIDBase() + lun.getScsiId());
                          map_str = MessageFormat.format(Messages.getString("clogicaldrive_normalmap_{0}.{1}.{2}"), //$NON-NLS-1$
                                                             new Object[]{
                                                             new Integer(chunmap.getPhyChl()),
                                                               new Integer(channel),
                                                               new Integer((int)(lun.getScsiLun()))});
                          pub_util.writeStringToReportEx( rpt,
                                                          XMLReportMessages.getString("clogicaldrive_mapping"), //$NON-NLS-1$
                                                          map_str, indent + 1 );
                          has_mapping = true;
                        }
                      }
                    }
                    if( !has_mapping )
                    {
                        pub_util.writeStringToReportEx( rpt,
                                                        XMLReportMessages.getString("clogicaldrive_mapping"), //$NON-NLS-1$
                                                        Messages.getString("N/A"), indent + 1 ); //$NON-NLS-1$
                    }
                    Vector filterMaps = drv.getAllFilterMaps();
                    // Reset so the filter-map section writes its own N/A when it adds nothing,
                    // whatever the normal maps produced.
                    has_mapping = false;
                    if( filterMaps != null )
                    {
                      for (int i = 0; i < filterMaps.size(); i++)
                      {
                        cwwn_lunmap wmap = (cwwn_lunmap)filterMaps.elementAt(i);
                        if( wmap != null )
                        {
                          cgroup_wwn_lunmap lunMap = wmap.getOwner();
                          int channel = (lunMap.getChannelID() & 0x0F) + lunMap.getChannelIDBase();
                          if(!cwwn_lunmap.isExcludeWWNinMap(wmap.getModule()))
                          {
                            map_str = MessageFormat.format(Messages.getString("clogicaldrive_filtermap_{0}.{1}.{2}_{3}"), //$NON-NLS-1$
                                                               new Object[]{
                                                               new Integer(lunMap.getPhyChlNo()),
                                                               new Integer(channel),
                                                               new Integer(lunMap.getLun()),
                                                               wmap.getWWN()});
                            pub_util.writeStringToReportEx( rpt,
                                                            XMLReportMessages.getString("clogicaldrive_filter_mapping"), //$NON-NLS-1$
                                                            map_str, indent + 1 );
                            has_mapping = true;
                          }
                        }
                      }
                    }
                    if( !has_mapping )
                    {
                        pub_util.writeStringToReportEx( rpt,
                                                        XMLReportMessages.getString("clogicaldrive_filter_mapping"), //$NON-NLS-1$
                                                        Messages.getString("N/A"), indent + 1 ); //$NON-NLS-1$
                    }
                }
              pub_util.writeStringToReportEnd( rpt,
                                               XMLReportMessages.getString("clogicaldrive_partition"), //$NON-NLS-1$
                                               indent );
            }
            else
            {
              // Each mapping is collected with a leading separator, so the maps follow the offset
              // field directly: offset, sep, map1, sep, map2.
              String sep = rpt.getFieldSeparator();
              StringBuffer buffer1 = new StringBuffer();
              StringBuffer buffejFilter  = new StringBuffer();
              if( !card.isNAS() )
              {
                  String map_str;
                  Vector normalMaps = drv.getAllNormalMaps();
                  if( normalMaps != null )
                  {
                    for (int i = 0; i < normalMaps.size(); i++)
                    {
                      clunmap lun = (clunmap)normalMaps.elementAt(i);
                      if( lun != null )
                      {
                        cchannelunmap chunmap = lun.getOwner();
                        int channel = (chunmap.getChlData().getChIDBase() + lun.getScsiId());
                        map_str = MessageFormat.format(Messages.getString("clogicaldrive_normalmap_{0}.{1}.{2}"), //$NON-NLS-1$
                                                           new Object[]{
                                                           new Integer(chunmap.getPhyChl()),
                                                             new Integer(channel),
                                                             new Integer((int)(lun.getScsiLun()))});
                        buffer1.append( sep );
                        buffer1.append( map_str );
                      }
                    }
                  }
                  Vector filterMaps = drv.getAllFilterMaps();
                  if( filterMaps != null )
                  {
                    for (int i = 0; i < filterMaps.size(); i++)
                    {
                      cwwn_lunmap wmap = (cwwn_lunmap)filterMaps.elementAt(i);
                      if( wmap != null )
                      {
                        cgroup_wwn_lunmap lunMap = wmap.getOwner();
                        int channel = (lunMap.getChannelID() & 0x0F) + lunMap.getChannelIDBase();
                        if(!cwwn_lunmap.isExcludeWWNinMap(wmap.getModule()))
                        {
                          map_str = MessageFormat.format(Messages.getString("clogicaldrive_filtermap_{0}.{1}.{2}_{3}"), //$NON-NLS-1$
                                                             new Object[]{
                                                             new Integer(lunMap.getPhyChlNo()),
                                                             new Integer(channel),
                                                             new Integer(lunMap.getLun()),
                                                             wmap.getWWN()});
                            buffejFilter.append( sep );
                            buffejFilter.append( map_str );
                        }
                      }
                    }
                  }
                  // One line holds the partition number, size in MB and offset, then the normal
                  // maps, then the filter maps.
                  rpt.writeString("partition "+ part_no_str+sep + "effective_size " + getSizeMB() +"MB"+sep +
                  "offset " + drv.getBlockOffsetMB()+ buffer1+ buffejFilter);
              }
              else {
                // NAS partitions end with a trailing separator in place of mapping fields.
                rpt.writeString("partition "+ part_no_str+sep + "effective_size " + getSizeMB() +"MB"+sep +
                                "offset " + drv.getBlockOffsetMB()+sep);
              }
            }
          }
          /**
           * Produces the same text line as the non-XML branch of report but prints it to ofs; rpt
           * supplies only the field separator, and a card must be set.
           */
          public void genReportPartExport( creport rpt, PrintWriter ofs, int indent) {
            String sep = rpt.getFieldSeparator();
            csysdrv drive = getSysDrv();

            String part_no_str = Integer.toString(drive.getPartitionNumber());

            String map_str;
            StringBuffer buffer  = new StringBuffer();
            StringBuffer buffejFilter  = new StringBuffer();

            if (!card.isNAS()) {
                  Vector normalMaps = drive.getAllNormalMaps();
                    if (normalMaps != null) {
                      for (int i = 0; i < normalMaps.size(); i++) {
                        clunmap lun = (clunmap)normalMaps.elementAt(i);
                        if (lun != null) {
                          cchannelunmap chunmap = lun.getOwner();
                          int channel = (chunmap.getChlData().getChIDBase() + lun.getScsiId());
                          map_str = MessageFormat.format(Messages.
                              getString("clogicaldrive_normalmap_{0}.{1}.{2}"),
                                                         new Object[] {
                              new Integer(chunmap.getPhyChl()),
                              new Integer(channel),
                              new Integer( (int) (lun.getScsiLun()))});
                          buffer.append(sep);
                          buffer.append(map_str);
                        }
                      }
                    }
                    Vector filterMaps = drive.getAllFilterMaps();
                    if (filterMaps != null) {
                      for (int i = 0; i < filterMaps.size(); i++) {
                        cwwn_lunmap wmap = (cwwn_lunmap)filterMaps.elementAt(i);
                        if (wmap != null) {
                          cgroup_wwn_lunmap lunMap = wmap.getOwner();
                          int channel = (lunMap.getChannelID() & 0x0F) +lunMap.getChannelIDBase();
                          if (!cwwn_lunmap.isExcludeWWNinMap(wmap.getModule())) {
                            map_str = MessageFormat.format(Messages.
                                getString("clogicaldrive_filtermap_{0}.{1}.{2}_{3}"),
                                                           new Object[] {
                                new Integer(lunMap.getPhyChlNo()),
                                new Integer(channel),
                                new Integer(lunMap.getLun()),
                                wmap.getWWN()});
                            buffejFilter.append(sep);
                            buffejFilter.append(map_str);
                          }
                        }
                      }
                    }

                    ofs.println("partition " + part_no_str + sep + "effective_size " + getSizeMB() + "MB" + sep + "offset " + drive.getBlockOffsetMB() + buffer + buffejFilter);
            }
            else {
              ofs.println(
          "partition " + part_no_str + sep +
          "effective_size " + getSizeMB() + "MB" + sep +
          "offset " + drive.getBlockOffsetMB() + sep);
            }

        }
  /**
   * Writes the same element structure as the XML branch of report, but to ofs through the
   * genReportString helpers; the size uses the literal pattern {0} MB instead of the localized
   * message.
   */
  public void genReportPartXML(PrintWriter ofs, int indent)
  {
    csysdrv drv = getSysDrv();
    String part_no_str = Integer.toString(drv.getPartitionNumber());
    pub_util.genReportStringStart( ofs,
                                   XMLReportMessages.getString("clogicaldrive_partition"), //$NON-NLS-1$
                                   indent );
      pub_util.genReportStringEx( ofs,
                                  XMLReportMessages.getString("clogicaldrive_idx"), //$NON-NLS-1$
                                  part_no_str, indent + 1 );
      pub_util.genReportStringEx( ofs,
                                  XMLReportMessages.getString("clogicaldrive_effective_size"), //$NON-NLS-1$
                                  MessageFormat.format("{0} MB", //$NON-NLS-1$
                                                       new Long(getSizeMB())),
                                  indent + 1 );
      pub_util.genReportStringEx( ofs,
                                  XMLReportMessages.getString("clogicaldrive_offset"), //$NON-NLS-1$
                                  drv.getBlockOffsetMB(),
                                  indent + 1 );
      // Requires card to be set; as in report, NAS partitions get no mapping elements.
      if( !card.isNAS() )
      {
          boolean has_mapping = false;
          String map_str;
          Vector normalMaps = drv.getAllNormalMaps();
          if( normalMaps != null )
          {
            for (int i = 0; i < normalMaps.size(); i++)
            {
              clunmap lun = (clunmap)normalMaps.elementAt(i);
              if( lun != null )
              {
                cchannelunmap chunmap = lun.getOwner();
                int channel = (chunmap.getChlData().getChIDBase() + lun.getScsiId());
                map_str = MessageFormat.format(Messages.getString("clogicaldrive_normalmap_{0}.{1}.{2}"), //$NON-NLS-1$
                                                   new Object[]{
                                                   new Integer(chunmap.getPhyChl()),
                                                     new Integer(channel),
                                                     new Integer((int)(lun.getScsiLun()))});
                pub_util.genReportStringEx( ofs,
                                                XMLReportMessages.getString("clogicaldrive_mapping"), //$NON-NLS-1$
                                                map_str, indent + 1 );
                has_mapping = true;
              }
            }
          }
          if( !has_mapping )
          {
              pub_util.genReportStringEx( ofs,
                                              XMLReportMessages.getString("clogicaldrive_mapping"), //$NON-NLS-1$
                                              Messages.getString("N/A"), indent + 1 ); //$NON-NLS-1$
          }
          Vector filterMaps = drv.getAllFilterMaps();
          has_mapping = false;
          if( filterMaps != null )
          {
            for (int i = 0; i < filterMaps.size(); i++)
            {
              cwwn_lunmap wmap = (cwwn_lunmap)filterMaps.elementAt(i);
              if( wmap != null )
              {
                cgroup_wwn_lunmap lunMap = wmap.getOwner();
                int channel = (lunMap.getChannelID() & 0x0F) + lunMap.getChannelIDBase();
                if(!cwwn_lunmap.isExcludeWWNinMap(wmap.getModule()))
                {
                  map_str = MessageFormat.format(Messages.getString("clogicaldrive_filtermap_{0}.{1}.{2}_{3}"), //$NON-NLS-1$
                                                     new Object[]{
                                                       new Integer(lunMap.getPhyChlNo()),
                                                       new Integer(channel),
                                                       new Integer(lunMap.getLun()),
                                                       wmap.getWWN()});
                  pub_util.genReportStringEx( ofs,
                                                  XMLReportMessages.getString("clogicaldrive_filter_mapping"), //$NON-NLS-1$
                                                  map_str, indent + 1 );
                  has_mapping = true;
                }
              }
            }
          }
          if( !has_mapping )
          {
              pub_util.genReportStringEx( ofs,
                                              XMLReportMessages.getString("clogicaldrive_filter_mapping"), //$NON-NLS-1$
                                              Messages.getString("N/A"), indent + 1 ); //$NON-NLS-1$
          }
      }
    pub_util.genReportStringEnd( ofs,
                                 XMLReportMessages.getString("clogicaldrive_partition"), //$NON-NLS-1$
                                 indent );
  }
  /**
   * Fields are assigned before updateStatus and registration, because updateStatus forwards to
   * owner or sysdrv and registration calls getNodeText, which reads sysdrv and the card.
   */
  public clogicaldrive( clogicaldrive_lst lst, cift card, csysdrv sysdrv,
                        cift_config config, cdevices dvs, int unitNo,
                        boolean fromParent, boolean loadDisks)
  {
    this.owner = lst;
    this.config = config;
    this.unitNo = unitNo;
    this.sysdrv = sysdrv;
    this.card = card;
    // The starting status comes from the csysdrv, so any value other than 12 reaches the owner
    // list during construction.
    updateStatus(this.sysdrv.getStatus());
    // A registry entry is created only when fromParent and loadDisks are both true; its parent is
    // the parent logical volume's ift_lg when both exist, otherwise the card.
    if( fromParent )
    {
      cift_logicalvolume lv = this.sysdrv.getOwner().getParentLV();
      if( lv == null || lv.ift_lg == null )
      {
        if( loadDisks )
        {
          objectRegistry = new cobjectregistry( this , this.card,
                                                null, getGifNamePref(),
                                                getNodeText() );
        }
      }
      else
      {
        if( loadDisks )
        {
          objectRegistry = new cobjectregistry( this , lv.ift_lg,
                                                null, getGifNamePref(),
                                                getNodeText() );
        }
      }
    }
    // Primes the short SAN ID cache; a null result is not stored and is rebuilt on the next
    // request.
    getSANID();
  }
    /**
     * Prefix shared by node registration and the image set that getImage creates.
     */
    private static String getGifNamePref()
    {
        return "partition"; //$NON-NLS-1$
    }
  public cobjectregistry getRegistryObject()
  {
    return objectRegistry;
  }
  /**
   * Pairs an index with a flag saying whether it is an LV; toString formats it with the LV or LD
   * message to match.
   */
  public static class LGObj
  {
    int LGIdx;
    boolean isLV;
    public LGObj(int lgIdx, boolean isLV)
    {
      this.LGIdx = lgIdx;
      this.isLV = isLV;
    }
    public int getLG()
    {
      return LGIdx;
    }
    public boolean getIsLV()
    {
      return isLV;
    }
      public String toString()
      {
          String str;
        if (isLV)
            str = MessageFormat.format(Messages.getString("clogicaldrive_LV_{0}"), //$NON-NLS-1$
                                       new Object[]{
                                       new Integer(LGIdx)});
        else
            str = MessageFormat.format(Messages.getString("clogicaldrive_LD_{0}"), //$NON-NLS-1$
                                       new Object[]{
                                       new Integer(LGIdx)});
        return str;
      }
  }
  /**
   * Fixed rank used by biggerThan to order this type against other sortInterface kinds before any
   * index comparison.
   */
  public int getPower()
  {
      return 20;
  }
  /**
   * A null argument counts as smaller, and a different power decides the result directly. At equal
   * power, a non-clogicaldrive makes this one count as bigger, and two partitions fall through to
   * the index comparison.
   */
  public boolean biggerThan(sortInterface obj)
  {
      if (obj == null)
      {
          return true;
      }
      int power = getPower();
      int oPower = obj.getPower();
      if (power == oPower)
      {
          if (obj instanceof clogicaldrive)
          {
              return biggerThan((clogicaldrive)obj);
          }
          else
          {
              return true;
          }
      }
      return (power > oPower);
  }
  /**
   * Compares the LD or LV index first and the partition number only on a tie, using >= so equal
   * keys return true. Index 2 beats index 1 whatever the partitions are, while index 1 partition 2
   * against index 1 partition 3 returns false.
   */
  private boolean biggerThan(clogicaldrive obj)
  {
      int thisId;
      byte thisPartId;
      int objId;
      byte objPartId;
      if (obj != null)
      {
          thisId = sysdrv.getLDorLVIndex();
          thisPartId = sysdrv.getPartitionNumber();
          csysdrv csObj = obj.getSysDrv();
          objId = csObj.getLDorLVIndex();
          objPartId = csObj.getPartitionNumber();
          if (thisId == objId)
          {
              return (thisPartId >= objPartId);
          }
          else
          {
              return (thisId >= objId);
          }
      }
      return true;
  }
    /**
     * Default image for state 2 in its collapsed form.
     */
    public static Image getImage()
    {
        return getImage(2, tree_node_images.COLLAPSED);
    }
    /**
     * Looks up image set 8; if nothing is there yet, it constructs tree_node_images once with the
     * partition prefix and retries, and the retry can still return null.
     */
    public static Image getImage(int state, int boxes)
    {
        Image img = tree_node_images.getImage(8, state,
                                              boxes);
        if (img == null)
        {
            new tree_node_images(8, getGifNamePref());
            img = tree_node_images.getImage(8, state,
                                            boxes);
        }
        return img;
    }
    /**
     * Matches when the csysdrv's logical volume ID equals part.getID() and the partition numbers
     * agree; returns false for a null part or a missing csysdrv, as after kill.
     */
    public final boolean samePart(cvolpart part)
    {
        if (part == null)
        {
            return false;
        }
        csysdrv drv = getSysDrv();
        if (drv == null)
        {
            return false;
        }
        if ((drv.getLogicalVolumeID() == part.getID() &&
            drv.getPartitionNumber() == part.getPartNum()))
        {
            return true;
        }
        return false;
    }
    /**
     * Same test against a clunmap, which supplies its partition through getPartition.
     */
    public final boolean samePart(clunmap part)
    {
        if (part == null)
        {
            return false;
        }
        csysdrv drv = getSysDrv();
        if (drv == null)
        {
            return false;
        }
        if ((drv.getLogicalVolumeID() == part.getID() &&
             drv.getPartitionNumber() == part.getPartition()))
        {
            return true;
        }
        return false;
    }
    /**
     * Only for NAS cards: asks the card to loadFS, fetches this partition's file system from the
     * csysdrv and keeps it in fs. Returns null for a non-NAS card or a missing file system, the
     * no-FS text when the type is 0, and otherwise the type string with the total size in MB.
     */
    public String getNASStr()
    {
        String fsStr = null;
        if (card.isNAS())
        {
            // Invoked on every call, ahead of sysdrv.getFS, including each time getNodeText builds
            // a label.
            card.loadFS();
            fs = sysdrv.getFS();
            if (fs == null)
            {
                return null;
            }
            if (fs.getFileSystemType() == 0)
            {
                fsStr = Messages.getString("clogicaldrive_No_FS,_NOT_AVAILABLE_TO_HOST"); //$NON-NLS-1$
            }
            else
            {
                fsStr = MessageFormat.format(Messages.getString("clogicaldrive_{0}_[{1}_MB]"), //$NON-NLS-1$
                                             new Object[] {
                                                fs.getTypeFSString(),
                                                String.valueOf(fs.getTolFsSizeInMB())});
            }
        }
        return fsStr;
    }
}
