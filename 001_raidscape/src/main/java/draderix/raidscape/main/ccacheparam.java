/*
 * Holds a controller cache configuration record. The stream constructor reads it field by field,
 * the getters and setters read or change single bits and bit fields of iModeFlags, and writeCfg
 * writes the record back in the layout the constructor reads. The size helpers derive the block
 * size and total cache size from the stored index and block count.
 */
package draderix.raidscape.main;

import java.io.IOException;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;

public class ccacheparam
{
    private byte bProtMajorVer = 0;
    private byte bProtMinorVer = 0;
    private int iModeFlags = 0;
    private byte bCacheBlkSizeIndex = 0;
    private int iN_CacheBlks = 0;
    private int iN_DirtyCacheBlks = 0;

    /**
     * Reads two version bytes, two skipped bytes, the mode flags, the block size index, three
     * skipped bytes, then the total and dirty block counts; the skipped bytes are not kept.
     */
    public ccacheparam(rs_data_input_stream dis) throws IOException
    {
        bProtMajorVer = dis.readByte();
        bProtMinorVer = dis.readByte();
        dis.skipBytes(2);
        iModeFlags = dis.readInt();
        bCacheBlkSizeIndex = dis.readByte();
        dis.skipBytes(3);
        iN_CacheBlks = dis.readInt();
        iN_DirtyCacheBlks = dis.readInt();
    }

    public ccacheparam(ccacheparam p)
    {
        bProtMajorVer = p.getProtMajorVer();
        bProtMinorVer = p.getProtMinorVer();
        iModeFlags = p.getModeFlags();
        bCacheBlkSizeIndex = p.getCacheBlkSizeIndex();
        iN_CacheBlks = p.getNumCacheBlks();
        iN_DirtyCacheBlks = p.getNumDirtyCacheBlks();
    }

    public ccacheparam()
    {
    }

    /**
     * The short and byte of zeros fill the three bytes the constructor skips, so padding always
     * goes out as zero whatever was read.
     */
    public void writeCfg(rs_data_output_stream dos) throws IOException
    {
        dos.writeByte(bProtMajorVer);
        dos.writeByte(bProtMinorVer);
        dos.writeShort(0);
        dos.writeInt(iModeFlags);
        dos.writeByte(bCacheBlkSizeIndex);
        dos.writeShort(0);
        dos.writeByte(0);
        dos.writeInt(iN_CacheBlks);
        dos.writeInt(iN_DirtyCacheBlks);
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

    public byte getCacheBlkSizeIndex()
    {
        return bCacheBlkSizeIndex;
    }

    public int getNumCacheBlks()
    {
        return iN_CacheBlks;
    }

    public int getNumDirtyCacheBlks()
    {
        return iN_DirtyCacheBlks;
    }

    /**
     * Bits of iModeFlags used in this class: bit 0 write-back, bit 1 read-ahead disabled, bit 2
     * keeping LG, bit 8 large I/O and bit 12 the global write policy.
     */
    public boolean isWriteBackEnabled()
    {
        return (iModeFlags & 0x1) == 0x1;
    }

    public int getDefaultWriteBack()
    {
        return 1;
    }

    public int getDefaultMotorSpinup()
    {
        return 0;
    }

    public boolean isLargeIOEnabled()
    {
        return (iModeFlags & 0x100) == 0x100;
    }

    public int getDefaultLargeIO()
    {
        return 0;
    }

    public void setWriteBackEnabled()
    {
        iModeFlags |= 0x1;
    }

    public void setWriteBackDisabled()
    {
        iModeFlags &= ~0x1;
    }

    public void setLargeIOEnabled()
    {
        iModeFlags |= 0x100;
    }

    public void setLargeIODisabled()
    {
        iModeFlags &= ~0x100;
    }

    public void setModeFlags(int mode)
    {
        iModeFlags = mode;
    }

    public int getLargeIOEnabledBit()
    {
        return iModeFlags & 0x100;
    }

    public int getWriteBackEnabledBit()
    {
        return iModeFlags & 0x1;
    }

    public long getBlockSize()
    {
        // The index is a power-of-two multiplier of 512; index 3 gives 512 times 8, which is 4096.
        return 512 * (1 << bCacheBlkSizeIndex);
    }

    public long getTotalCacheSize()
    {
        // For example, a block size of 4096 with 1000 blocks gives 4,096,000.
        return getBlockSize() * iN_CacheBlks;
    }

    /**
     * A set bit 1 means read-ahead is off, so setReadAheadEnable clears the bit and
     * setReadAheadDisable sets it.
     */
    public boolean isReadAheadDisable()
    {
        return (iModeFlags & 0x2) == 0x2;
    }

    public int getReadAheadBit()
    {
        return iModeFlags & 0x2;
    }

    public boolean isKeepingLGEnable()
    {
        return (iModeFlags & 0x4) == 0x4;
    }

    public int getKeepingLGBit()
    {
        return iModeFlags & 0x4;
    }

    public int getPeriodicCacheSyncPeriodValue()
    {
        // Shifts the 3-bit field down to a plain value from 0 to 7, not a mask; the terminate
        // threshold getter reads a 4-bit field, 0 to 15.
        return (iModeFlags >>> 16) & 0x7;
    }

    public int getCacheFlushInitThresholdValue()
    {
        return (iModeFlags >>> 19) & 0x7;
    }

    public int getCacheFlushTerminaThresholdValue()
    {
        return (iModeFlags >>> 22) & 0xF;
    }

    public void setReadAheadDisable()
    {
        iModeFlags |= 0x2;
    }

    public void setReadAheadEnable()
    {
        iModeFlags &= ~0x2;
    }

    public void setKeepingLGEnable()
    {
        iModeFlags |= 0x4;
    }

    public void setKeepingLGDisable()
    {
        iModeFlags &= ~0x4;
    }

    // period is kept in bits 16-18 of the mode flags
    public void setPeriodicCacheSyncPeriod(int period)
    {
        // The value is cut to the field's width before merging, so the other flags stay untouched;
        // setPeriodicCacheSyncPeriod(9) stores 1.
        iModeFlags = iModeFlags & ~(0x7 << 16) | ((period & 0x7) << 16);
    }

    // threshold is kept in bits 19-21 of the mode flags
    public void setCacheFlushInitThreshold(int threshold)
    {
        iModeFlags = iModeFlags & ~(0x7 << 19) | ((threshold & 0x7) << 19);
    }

    // threshold is kept in bits 22-25 of the mode flags
    public void setCacheFlushTerminaThreshold(int threshold)
    {
        iModeFlags = iModeFlags & ~(0xF << 22) | ((threshold & 0xF) << 22);
    }

    public void kill()
    {
    }

    public static String getLargeIOString(boolean lIO)
    {
        if (lIO)
            return Messages.getString("ccacheparam_Sequential_I/O"); //$NON-NLS-1$

        return Messages.getString("ccacheparam_Random_I/O");   //$NON-NLS-1$
    }

    private int getCurrentGlobalWritePolicy()
    {
        // Returns only 0 or 1, which getCurrentGlobalWritePolicyStr maps to the write-back or
        // write-through string.
        return ((iModeFlags >> 12) & 1);
    }

    public String getCurrentGlobalWritePolicyStr()
    {
        int writePolicy = getCurrentGlobalWritePolicy();
        if (writePolicy == 1)
        {
            return cift_logicalvolume.STRING_POLICY_WRITEBACK;
        }
        else 
            if (writePolicy == 0)
            {
                return cift_logicalvolume.STRING_POLICY_WRITETHROUGH;
            }

        return ""; //$NON-NLS-1$
    }

}
