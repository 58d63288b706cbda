/*
 * Turns a cchldata record into physical and logical channel numbers, two channel strings and a
 * list of idstring objects. The list holds one entry for each set bit in the channel's 16-bit
 * primary and secondary ID bitmaps, with all primary IDs first.
 */
package draderix.raidscape.main;

import draderix.raidscape.util.cobjectll;

public class chlinfo
{
  private int phyChl, logChl;

  private String chlString; // chanel string

  private String chlStringEx; // extended chanel string

  private cobjectll idList; // ID list, storing idstring objects

  /**
   * Keeps both primary and secondary IDs; passing false to the other constructor keeps only the
   * primary ones.
   */
  public chlinfo(cchldata chldata)
  {
    this(chldata, true);
  }

  public chlinfo(cchldata chldata, boolean bPrimary)
  {
    idList = new cobjectll();

    phyChl = chldata.getPhysChlNo();
    logChl = chldata.getLogChlNo();
    chlString = chldata.getChlStr();

    int primaryID = chldata.getPrimaryIDBitmap();
    int secondaryID = chldata.getSecondaryIDBitmap();

    // without bPrimary only the primary IDs are added
    if (!bPrimary) secondaryID = 0;

    // The displayed ID is the bit index plus this offset, which is nonzero only for fibre channel
    // with a positive ID range. For example, bitmap 5 with offset 8 sets bits 0 and 2, shown as
    // "8" and "10"; bits above 15 are never read.
    int idOffset = 0;

    if (chldata.isFiberChannel())
    {
      if (chldata.getIdRange() > 0)
      {
        idOffset = chldata.getFibreIdBaseOffset();
      } // otherwise leave it 0
    }

    for (int m = 0; m < 16; m++)
    {
      if ((primaryID & (1 << m)) != 0)
      {
        idstring id = new idstring(m, String.valueOf(m + idOffset), true,
            chldata, phyChl, logChl);
        idList.addObject(id);
      }
    }

    for (int m = 0; m < 16; m++)
    {
      if ((secondaryID & (1 << m)) != 0)
      {
        idstring id = new idstring(m, String.valueOf(m + idOffset), false,
            chldata, phyChl, logChl);
        idList.addObject(id);
      }
    }

    // now get the extended chanel string
    chlStringEx = chldata.getChlStrEx();
  }

  public int getPhyChl()
  {
    return phyChl;
  }

  public int getLogChl()
  {
    return logChl;
  }

  public String getChlString()
  {
    return chlString;
  }

  public String getChlStringEx()
  {
    return chlStringEx;
  }

  public cobjectll getIdList()
  {
    return idList;
  }
}
