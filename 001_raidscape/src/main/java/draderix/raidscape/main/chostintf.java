/*
 * Holds the host interface settings as a fixed 16-byte record: two protocol version bytes, two
 * reserved bytes, a 32-bit mode flag word, then four queue-depth bytes and four LUN-per-host
 * bytes, each set ordered max, min, default, current. The stream constructor reads this layout and
 * writeCfg writes it back in the same order, with zeros in the reserved bytes. The two current
 * values are exponent codes turned into counts as 2^(code-1). Bits 4 and 7 of the flag word select
 * fibre point-to-point versus loop and the in-band external interface access setting.
 */
package draderix.raidscape.main;

import java.io.IOException;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;

public class chostintf {
    private byte bProtMajorVer = (byte) 0;  // RO
    private byte bProtMinorVer = (byte) 0;  // RO

    /**
     * Only bits 4 and 7 are changed by the setters here; every other bit passes unchanged from
     * read to write.
     */
    private int ModeFlags;

    private byte MaxHostQueueIOCount;     // RO
    private byte MinHostQueueIOCount;     // RO Min
    private byte DefaultHostQueueIOCount; // RO default
    private byte CurrentHostQueueIOCount; // modifiable code exponent: 2 ^ (CurrentHostQueueIOCount - 1)

    private byte MaxLUNperHost;       // RO
    private byte MinLUNperHost;       // RO
    private byte DefaultLUNperHost;   // RO
    private byte CurrentLUNperHost;   // modifiable code exponent: 2 ^ (CurrentLUNperHost - 1)

    // Flag for ModeFlags control
    public static final int FIBRE_CONNECTION_OPERATION_MASK = 0x00000010;  //bit4 - 0: LOOP; 1: P2P
    public static final int INBAND_EXTERNAL_INTERFACE_ACCESS_MASK = 0x00000080; //bit7

    /**
     * Reads the fields in exactly the order writeCfg writes them; changing one order without the
     * other misaligns every later field.
     */
    public chostintf(rs_data_input_stream in)
        throws IOException {
      bProtMajorVer = in.readByte();
      bProtMinorVer = in.readByte();
      // Skips the two reserved bytes, which writeCfg writes back as zeros.
      in.skipBytes(2);
      ModeFlags = in.readInt();
      MaxHostQueueIOCount = in.readByte();
      MinHostQueueIOCount = in.readByte();
      DefaultHostQueueIOCount = in.readByte();
      CurrentHostQueueIOCount = in.readByte();
      MaxLUNperHost = in.readByte();
      MinLUNperHost = in.readByte();
      DefaultLUNperHost = in.readByte();
      CurrentLUNperHost = in.readByte();
    }

    /**
     * Copies every field from another instance, so edits to the copy's current values and flags
     * leave the source unchanged.
     */
    public chostintf(chostintf obj) {
        bProtMajorVer = obj.getProtMajorVer();
        bProtMinorVer = obj.getProtMinorVer();

        ModeFlags = obj.getModeFlags();

        MaxHostQueueIOCount = obj.getMaxHostQueueIOCount();  //   read only
        MinHostQueueIOCount = obj.getMinHostQueueIOCount(); //    read only
        DefaultHostQueueIOCount = obj.getDefaultHostQueueIOCount(); //    read only
        CurrentHostQueueIOCount = obj.getCurrentHostQueueIOCount(); //  modifiable

        MaxLUNperHost = obj.getMaxLUNperHost();       // read only
        MinLUNperHost = obj.getMinLUNperHost();       // read only
        DefaultLUNperHost = obj.getDefaultLUNperHost();       // read only
        CurrentLUNperHost = obj.getCurrentLUNperHost();   //  modifiable
    }

    public chostintf() {}

    public void writeCfg(rs_data_output_stream out)
        throws IOException {
      out.writeByte(bProtMajorVer);
      out.writeByte(bProtMinorVer);
      out.writeByte((byte) 0); // two reserved bytes
      out.writeByte((byte) 0);
      out.writeInt(ModeFlags);
      out.writeByte(MaxHostQueueIOCount);
      out.writeByte( MinHostQueueIOCount);
      out.writeByte( DefaultHostQueueIOCount);
      out.writeByte(CurrentHostQueueIOCount);
      out.writeByte( MaxLUNperHost);
      out.writeByte(MinLUNperHost);
      out.writeByte(DefaultLUNperHost);
      out.writeByte(CurrentLUNperHost);
    }

    public byte getProtMajorVer() {
        return bProtMajorVer;
    }

    public byte getProtMinorVer() {
         return bProtMinorVer;
    }

    public int getModeFlags() {
        return ModeFlags;
    }

     public byte getMaxHostQueueIOCount() {  //   read only
          return MaxHostQueueIOCount;
     }

      public byte getMinHostQueueIOCount() { //    read only
          return MinHostQueueIOCount;
      }

      public byte getDefaultHostQueueIOCount() { //    read only
           return DefaultHostQueueIOCount;
      }

      public byte getCurrentHostQueueIOCount() {
          return CurrentHostQueueIOCount;
      }

  public byte getMaxLUNperHost() {
         return MaxLUNperHost;
     }

     public byte getMinLUNperHost() {
         return MinLUNperHost;
     }

     public byte getDefaultLUNperHost() {
          return DefaultLUNperHost;
     }

     public byte getCurrentLUNperHost() {
          return CurrentLUNperHost;
     }

     public void setCurrentHostQueueIOCount(byte b) {
         CurrentHostQueueIOCount = b;
     }

     public void setCurrentLUNperHost(byte b) {
          CurrentLUNperHost = b;
     }

     /**
      * Code 0 is shown as the localized auto-compute text; any other code is shown as the decoded
      * count, for example code 5 gives 1 << 4 = 16.
      */
     public String getCurrentHostQueueIOCountStr() {
        if (CurrentHostQueueIOCount == 0)
          return Messages.getString("chostintf_Auto_Compute");

         return String.valueOf(getCurrentHostQueueIOCountNum());
     }

     /**
      * Unlike the queue count, there is no special text for zero; the decoded count is always
      * shown.
      */
     public String getCurrentLUNperHostStr() {
         return String.valueOf(getCurrentLunPerHostSCSIIDNum());
     }

     /**
      * Decodes the exponent code, for example code 4 gives 1 << 3 = 8.
      */
     public int getCurrentLunPerHostSCSIIDNum() {
         return (1 << (CurrentLUNperHost-1));
     }

     /**
      * Decodes the exponent code, for example code 1 gives 1 << 0 = 1.
      */
     public int getCurrentHostQueueIOCountNum() {
         return (1 << (CurrentHostQueueIOCount-1));
     }

     public void kill() {}

     /**
      * True exactly when bit 7 of ModeFlags is set.
      */
     public boolean getInBandExternalInterfaceAccessDisable() {
         if ( (ModeFlags & INBAND_EXTERNAL_INTERFACE_ACCESS_MASK)
             == INBAND_EXTERNAL_INTERFACE_ACCESS_MASK)
         return true;

         return false;
     }

     /**
      * Passing true sets bit 7 and false clears it; other bits are left alone.
      */
     public void setInBandExternalInterfaceAccessDisable(boolean enable) {
        if (enable) {
          ModeFlags |= INBAND_EXTERNAL_INTERFACE_ACCESS_MASK;
        } else {
          ModeFlags &= ~INBAND_EXTERNAL_INTERFACE_ACCESS_MASK;
        }
     }

     /**
      * True when bit 4 is set; loop is defined as the negation, so the flag word has no third
      * connection state.
      */
     public boolean isFibreConnectionP2P() {
         if ((ModeFlags & FIBRE_CONNECTION_OPERATION_MASK) == FIBRE_CONNECTION_OPERATION_MASK )
           return true; //==> P2P

         return false;
     }

     public boolean isFibreConnectionLoop() {
         return ! isFibreConnectionP2P();
     }

     public void setFibreConnectionP2P() {
       ModeFlags |= FIBRE_CONNECTION_OPERATION_MASK;
     }

     public void setFibreConectionLoop() {
       ModeFlags &= (~FIBRE_CONNECTION_OPERATION_MASK);
     }

     /**
      * The labels are looked up once, when the class is initialized, and getFibreConnectionStr
      * returns these stored strings.
      */
     private static final String FIBRE_POINT_TO_POINT = Messages.getString("chostintf_Point-to-Point");
     private static final String FIBRE_LOOP = Messages.getString("chostintf_Loop");

     public String getFibreConnectionStr() {
        if (isFibreConnectionP2P()) {
          return FIBRE_POINT_TO_POINT;
        }

        return FIBRE_LOOP;

     }

}
