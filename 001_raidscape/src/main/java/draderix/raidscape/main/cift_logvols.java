/*
 * Parses a card's logical volume response into clogvol records, keeps them in order and can write
 * the same layout back out. The layout that the constructor reads and writeCfg writes is a count
 * byte, seven reserved bytes, a data size int and then one clogvol record per volume. Lookups map
 * a volume ID to its sequence number or to an LD/LV label from the card's configuration, and
 * updateLogDriveList expands matching volumes into cvolpart partition entries.
 */
package draderix.raidscape.main;

import java.io.IOException;
import java.text.MessageFormat;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;

/**
 * The logical volumes of a card.
 */
public class cift_logvols
{
  /**
   * The owning card.
   */
  private cift iftCard;
  /**
   * Configuration of the owning card, fetched after parsing and used for labels and volume
   * lookups.
   */
  private cift_config cfg;
  /**
   * card ID.
   */
  private int cardID;
  /**
   * Number of logical drives in this response.
   */
  private int NumLogVols = 0;
  /**
   * total size of returned data.
   */
  private int SizeOfData = 0;
  /**
   * pointers to the logical volumes.
   */
  private cobjectll LogVols = new cobjectll();

  /**
   * constructor.
   */
  public cift_logvols(cift IFTcard, rs_data_input_stream in) throws IOException
  {
    this.iftCard = IFTcard;
    this.cardID = this.iftCard.getCardID();

    // Number of Logical Drives
    this.NumLogVols = in.readByte();

    // first set of reserved bytes (3x)
    in.skipBytes(3);

    // second set of reserved bytes (4x)
    in.skipBytes(4);

    // Size of data returned
    this.SizeOfData = in.readInt();

    for (int l=0; l < this.NumLogVols; l++)
    {
      clogvol pVol = new clogvol(in);
      if ( pVol != null)
      {
        this.LogVols.addObject(pVol);
      }
    }

    // The count is reset to the number of records actually kept.
    this.NumLogVols = this.LogVols.getTotalObjects();
    this.cfg = this.iftCard.getConfiguration();
  }

  /**
   * Copy Constructor.
   */
  public cift_logvols(cift_logvols newobj)
  {
    // The copy shares the card and the configuration but builds each record with clogvol's copy
    // constructor.
    this.iftCard = newobj.getOwnerIft();
    this.cardID = newobj.getCardID();
    this.NumLogVols = newobj.getNumLogVols();
    this.SizeOfData = newobj.getSizeOfData();

    cobjectll tmpLogVols = newobj.getLogVols();
    int last = tmpLogVols.getTotalObjects();

    for (int ndx=0; ndx < last; ndx++)
    {
      clogvol newobj1 = (clogvol)tmpLogVols.getObjectAt(ndx);
      if ( newobj1 != null)
      {
        clogvol pVol = new clogvol(newobj1);
        this.LogVols.addObject(pVol);
      }
    }

    this.NumLogVols = this.LogVols.getTotalObjects();
    this.cfg = newobj.cfg;
  }

  public cift getOwnerIft()
  {
    return(this.iftCard);
  }

  public int getNumLogVols()
  {
    return(this.NumLogVols);
  }

  public int getSizeOfData()
  {
    return(this.SizeOfData);
  }

  public int getCardID()
  {
    return(this.cardID);
  }

  public cobjectll getLogVols()
  {
    return(this.LogVols);
  }

  public clogvol getLogVol(int i)
  {
    clogvol logVol = null;

    // Indexes outside 0 to NumLogVols-1 return null.
    if ( (i < 0) || (i > this.NumLogVols-1))
    {
      return(logVol);
    }

    logVol = (clogvol)this.LogVols.getObjectAt(i);

    return(logVol);
  }

  /**
   * Writes the logical volume configuration to the stream.
   */
  public void writeCfg(rs_data_output_stream out) throws IOException
  {
    // Number of Logical Drives
    out.writeByte(this.NumLogVols);

    // first set of reserved bytes (3x)
    out.writeByte(0);
    out.writeByte(0);
    out.writeByte(0);

    // second set of reserved bytes (4x)
    out.writeInt(0);

    // Size of data returned
    out.writeInt(this.SizeOfData);

    // SizeOfData is written back as it was read, not recomputed from the records.
    for (int l=0; l < this.NumLogVols; l++)
    {
      clogvol pVol = (clogvol)this.LogVols.getObjectAt(l);
      if ( pVol != null)
      {
        pVol.writeCfg(out);
      }
    }
  }

  /**
   * Returns the sequence number of the first volume with this ID, or the ID itself when none has
   * it, so callers get a value in either case.
   */
  int getVolSeqNum(int nLogVolID)
  {
    clogvol pVol0 = null;

    for (int l=0; l < this.NumLogVols; l++)
    {
      pVol0 = (clogvol)this.LogVols.getObjectAt(l);
      if ((pVol0 != null) && (pVol0.getLogVolID() == nLogVolID))
      {
        return(pVol0.getVolSeqNum());
      }
    }

    // could not be found!
    return(nLogVolID);
  }

  public String getLXString(int logVolID)
  {
    return getLXStringEx(this.cfg,logVolID);
  }

  /**
   * An LD index takes priority over an LV index; with no configuration, or when neither lookup
   * matches, the N/A message is returned. Example: an ID found at LD index 2 yields the LD pattern
   * filled with 2.
   */
  public static String getLXStringEx(cift_config cfg,int logVolID)
  {
    String retStr = Messages.getString("N/A");
    if (cfg != null)
    {
      int ldIdx = cfg.getLDIndex(logVolID);
      if (ldIdx != -1)
      {
        retStr = MessageFormat.format(Messages.getString("cift_logvols_LD_{0}"),
                                      new Integer(ldIdx));
      }
      else
      {
        int lvIdx = cfg.getLVIndex(logVolID);
        if (lvIdx != -1)
        {
          retStr = MessageFormat.format(Messages.getString("cift_logvols_LV_{0}"),
                                        new Integer(lvIdx));
        }
      }
    }

    return retStr;
  }

  /**
   * Appends one cvolpart per partition, carrying that partition's size in MB, for each volume that
   * is not offline-initial and whose assignment matches channel; ASSIGN_DONTCARE takes every such
   * volume without asking lunmaps.
   */
  public void updateLogDriveList(cobjectll lstOfLogDrives, cift_lunmaps lunmaps, int channel)
  {
    clogvol pVol = null;

    for (int l=0; l < NumLogVols; l++)
    {
      pVol = (clogvol)LogVols.getObjectAt(l);
      if (pVol != null)
      {
        int logVolID = pVol.getLogVolID();
        cift_logicalvolume lvm = cfg.getLogicalVolume(logVolID);

        if (lvm != null && lvm.isofflineInitial())
        {
          continue;
        }

        pVol.getVolSeqNum();

        if ((channel == clunmap.ASSIGN_DONTCARE) ||
            lunmaps.doesVolumeAssignmentMatch(logVolID, channel))
        {
          int numPartitions = pVol.getPartitionCount();
          for (int p = 0; p < numPartitions; p++)
          {
            cvolpart volpart = new cvolpart(cfg, logVolID, p, pVol.getPartSizeMB(p));
            lstOfLogDrives.addObject(volpart);
          }
        }
      }
    }
  }

  /**
   * Drops the card and the configuration, kills each clogvol and then empties the list.
   */
  public void kill()
  {
    iftCard = null;
    cfg = null;
    if (LogVols != null)
    {
      int last = LogVols.getTotalObjects();
      for (int i=0; i < last; i++)
      {
        clogvol pVol = (clogvol)LogVols.getObjectAt(i);
        if (pVol != null)
        {
          pVol.kill();
          pVol = null;
        }
      }
      LogVols.clearList();
    }
  }
}
