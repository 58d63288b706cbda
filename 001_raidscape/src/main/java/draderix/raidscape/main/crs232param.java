/*
 * Holds a device's serial-port parameters as a 12-byte record: two version bytes, two reserved
 * bytes, an int of mode flags and four baud indexes. The stream constructor and writeCfg use the
 * same field order, so a record that was read can be written back, with the reserved bytes written
 * as zero.
 */
package draderix.raidscape.main;

import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;

/**
 * RS232 parameter class
 */
public class crs232param
{
  private byte bProtMajorVer;
  private byte bProtMinorVer;
  private int iModeFlags;
  private byte MaxBaudIndex;
  private byte MinBaudIndex;
  private byte DefaultBaudIndex;
  private byte CurrentBaudIndex;

  public crs232param(rs_data_input_stream input) throws java.io.IOException
  {
    bProtMajorVer = input.readByte();
    bProtMinorVer = input.readByte();
    input.skipBytes(2); //Read two reserved bytes
    iModeFlags = input.readInt();
    MaxBaudIndex = input.readByte();
    MinBaudIndex = input.readByte();
    DefaultBaudIndex = input.readByte();
    CurrentBaudIndex = input.readByte();
  }

  /**
   * Copies each field through its getter, giving a separate object with the same values.
   */
  public crs232param(crs232param tmp)
  {
    bProtMajorVer = tmp.getProtMajorVer();
    bProtMinorVer = tmp.getProtMinorVer();
    iModeFlags = tmp.getModeFlags();
    MaxBaudIndex = tmp.getMaxBaudIndex();
    MinBaudIndex = tmp.getMinBaudIndex();
    DefaultBaudIndex = tmp.getDefaultBaudIndex();
    CurrentBaudIndex = tmp.getCurrentBaudIndex();
  }

  public crs232param()
  {
  }

  public void writeCfg(rs_data_output_stream output) throws java.io.IOException
  {
    output.writeByte(bProtMajorVer);
    output.writeByte(bProtMinorVer);
    // The reserved pair is written as a zero short, matching the two bytes skipped on read.
    output.writeShort( (short) (0));
    output.writeInt(iModeFlags);
    output.writeByte(MaxBaudIndex);
    output.writeByte(MinBaudIndex);
    output.writeByte(DefaultBaudIndex);
    output.writeByte(CurrentBaudIndex);
  }

  public byte getProtMajorVer()
  {
    return bProtMajorVer;
  }

  public byte getProtMinorVer()
  {
    return bProtMinorVer;
  }

  public int getModeFlags()
  {
    return iModeFlags;
  }

  public byte getMaxBaudIndex()
  {
    return MaxBaudIndex;
  }

  public byte getMinBaudIndex()
  {
    return MinBaudIndex;
  }

  public byte getDefaultBaudIndex()
  {
    return DefaultBaudIndex;
  }

  public byte getCurrentBaudIndex()
  {
    return CurrentBaudIndex;
  }

  /**
   * Sets the current baud index if it lies within the min/max range.
   * @param value int
   */
  public void setCurrentBaudIndex(int value)
  {
    // The cast keeps only the low eight bits, so 258 becomes 2; an index outside
    // MinBaudIndex..MaxBaudIndex is ignored without notice.
    byte bValue = (byte )value;

	if (bValue >= getMinBaudIndex() && bValue <= getMaxBaudIndex())
	  CurrentBaudIndex = bValue;
  }

  /**
   * Baud rate for a baud index: 300 * 2^baudIndex.
   * @param baudIndex int
   */
  public static String getBaudRateStr(int baudIndex)
  {
	// Doubles from 300 per index step: index 0 gives 300, index 5 gives 32 * 300 = 9600.
	return String.valueOf(((1<<baudIndex) * 300));
  }

  public void kill()
  {
  }

  /**
   * Returns false when every field is zero.
   * @return boolean
   */
  public boolean isValid()
  {
	// An object from the no-argument constructor has every field zero and so reports not valid.
	if (bProtMajorVer == 0 && bProtMinorVer == 0 && iModeFlags == 0 &&
        MaxBaudIndex == 0 && MinBaudIndex == 0 && DefaultBaudIndex == 0 &&
        CurrentBaudIndex == 0)
      return false;
    else
      return true;
  }
}
