/*
 * A logical volume record read from and written to the configuration stream in a fixed layout. The
 * layout is an int ID, an int size, a block-size exponent byte, a partition-count byte, a sequence
 * byte and one reserved byte, then an offset/size int pair per partition. Partition data lives in
 * fixed arrays of 128 entries, and the accessors return 0 for indexes outside the current
 * partition count.
 */
package draderix.raidscape.main;

import java.io.IOException;

import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;

public class clogvol
{
	private int LogVolID;		//logvol index
	private long LogVolSize;	//avail blocks in logvol
	private byte BlkIndex;		//block size is 2^BlkIndex bytes
	private int PartitionCount;
	private byte VolSeqNum;
	/**
	 * Only the first PartitionCount entries of each array are meaningful.
	 */
	private long PartOffset[] = new long[128]; //avail blocks for offset
	private long PartSize[] = new long [128]; //avail blocks for Size

	public clogvol(rs_data_input_stream istream) throws IOException
	{
		LogVolID = istream.readInt();
		LogVolSize = pub_util.getlong(istream.readInt());
		BlkIndex = istream.readByte();
		PartitionCount = pub_util.getint(istream.readByte());
		// A count beyond the 128-entry arrays is rejected before any pair is read, so the loop
		// below cannot overrun.
		if (PartitionCount < 0 || PartitionCount > PartOffset.length)
			throw new IOException("Invalid partition count: " + PartitionCount);
		VolSeqNum = istream.readByte();
		// Reserved byte; writeCfg writes a 0 in its place to keep the same layout.
		istream.skipBytes(1);
		for (int i = 0; i < PartitionCount ; ++i )
		{
			PartOffset[i] = pub_util.getlong(istream.readInt());
			PartSize[i] = pub_util.getlong(istream.readInt());
		}
	}

	/**
	 * Copies only the first PartitionCount pairs; the remaining entries stay zero.
	 */
	public clogvol(clogvol pclogvol)
	{
		this.LogVolID = pclogvol.getLogVolID();
		this.LogVolSize = pclogvol.getLogVolSize();
		this.BlkIndex = pclogvol.getBlkIndex();
		this.PartitionCount = pclogvol.getPartitionCount();
		this.VolSeqNum = pclogvol.getVolSeqNum();
		int count= 0;
		while (count < PartitionCount)
		{
			this.PartOffset[count] = pclogvol.getPartOffset(count);
			this.PartSize[count] = pclogvol.getPartSize(count);
			count++;
		}
	}

	public clogvol()
	{
		
	}

	/**
	 * A 12-byte header plus 8 bytes per partition, matching writeCfg. For example, 3 partitions
	 * give 12 + 24 = 36 bytes.
	 */
	public int getDataSize()
	{
		return(16 - 4 + PartitionCount * 8);
	}

	public void writeCfg(rs_data_output_stream ostream) throws IOException
	{
		ostream.writeInt(LogVolID);
		// Sizes and offsets are narrowed back to int, because the stream stores them as 32-bit
		// fields.
		ostream.writeInt((int)LogVolSize);
		ostream.writeByte(BlkIndex);
		ostream.writeByte((byte)PartitionCount);
		ostream.writeByte(VolSeqNum);
		ostream.writeByte(0);
		for (int i = 0; i < PartitionCount ; ++i )
		{
			ostream.writeInt((int)PartOffset[i]);
			ostream.writeInt((int)PartSize[i]);
		}
	}

	public int getLogVolID()
	{
		return LogVolID;
	}
	public long getLogVolSize()
	{
		return LogVolSize;
	}
	public byte getBlkIndex()
	{
		return BlkIndex;
	}
	public int getPartitionCount()
	{
		return PartitionCount;
	}
	public byte getVolSeqNum()
	{
		return VolSeqNum;
	}
	public long getPartOffset(int section_ID)
	{
		if ((section_ID >= 0 ) && (section_ID <= PartitionCount - 1 ))
			return PartOffset[section_ID];
		else return 0;
	}
	public long getPartSize(int section_ID)
	{
		if ((section_ID >= 0 ) && (section_ID <= PartitionCount - 1 ))
			return PartSize[section_ID];
		else return 0;
	}
	/**
	 * Converts blocks to megabytes using a block size of 2^BlkIndex bytes. For example, BlkIndex 9
	 * (512-byte blocks) with 4096 blocks gives 2,097,152 bytes, which is 2 MB.
	 */
	public long getPartSizeMB(int section_ID)
	{
		if ((section_ID >= 0 ) && (section_ID <= PartitionCount - 1 ))
			//Mbytes
			return (PartSize[section_ID] * (1 << BlkIndex )) / 1048576;
		else
			return 0;
	}
	public void kill()
	{

	}
}
