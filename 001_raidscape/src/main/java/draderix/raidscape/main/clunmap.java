/*
 * One LUN mapping entry: a partition of a logical drive, identified by ID and partition byte,
 * bound to a channel, SCSI ID and LUN, with a primary/secondary assignment byte. Entries are read
 * from and written to the configuration stream as a 12-byte record. Alternatively, they are built
 * directly, in which case they are marked as mapped. Two equality tests are offered:
 * compareObject, which ignores the mapped flag, and the shared comparator, which includes it.
 */
package draderix.raidscape.main;

import java.io.IOException;
import java.util.Comparator;

import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;

public class clunmap
{
    public static int			NOT_ASSIGNED		   = 0;
    public static int			ASSIGN_PRIMARY		 = 1;
    public static int			ASSIGN_SECONDARY		  = 2;
    public static int			ASSIGN_DONTCARE		   = 3;

    private cchannelunmap		Owner;
    private int				 ID;
    private byte		Partition;
    private byte		MappedFlag;
    private byte		AssignSecondary;
    private byte		Chl;
    private byte		ScsiId;
    private byte		ScsiLun;

    /**
     * Record layout: int ID, then partition, mapped flag and assignment bytes, one reserved byte,
     * then channel, SCSI ID and LUN bytes, and a final reserved byte. That makes 12 bytes in all.
     */
    public clunmap(cchannelunmap owner, rs_data_input_stream istream)
		throws IOException
    {
		Owner		   = owner;
		ID			  = istream.readInt();
		Partition = istream.readByte();

		MappedFlag = istream.readByte();
		AssignSecondary = istream.readByte();
	
		istream.skipBytes(1);			//reserved
	
		Chl	  = istream.readByte();
		ScsiId     = istream.readByte();
		ScsiLun    = istream.readByte();
		
		istream.skipBytes(1);			//reserved
	}

	public clunmap(clunmap p_clunmap)
	{
		this.Owner = p_clunmap.getOwner();
		this.ID = p_clunmap.getID();
		this.Partition = p_clunmap.getPartition();
		
		this.MappedFlag = p_clunmap.getMappedFlag();
		this.AssignSecondary = p_clunmap.getAssignSecondary();
		
		this.Chl = p_clunmap.getChl();
		this.ScsiId = p_clunmap.getScsiId();
		this.ScsiLun = p_clunmap.getScsiLun();		
	
	}

	/**
	 * Entries built here are always flagged as mapped (1).
	 */
	public clunmap(cchannelunmap owner, int id, byte partition,
				 byte assignSecondary, byte chl, byte scsiId, byte scsiLun)
	{
		Owner		   = owner;
		ID			  = id;
		Partition = partition;

		MappedFlag = (byte)1;
		AssignSecondary = assignSecondary;
	
		Chl	  = chl;
		ScsiId     = scsiId;
		ScsiLun    = scsiLun;
	}

	public void writeCfg(rs_data_output_stream ostream) throws IOException
	{
		ostream.writeInt(ID);
		ostream.writeByte(Partition);
		ostream.writeByte(MappedFlag);
		
		ostream.writeByte(AssignSecondary);
		ostream.writeByte(0);
		
		ostream.writeByte(Chl);

		ostream.writeByte(ScsiId);
		ostream.writeByte(ScsiLun);
		ostream.writeByte(0);			//field reserved
	
	}
	
	/**
	 * Same layout as writeCfg, except that the first int is the volume sequence number looked up
	 * for this ID rather than the ID itself.
	 */
	public void writeCfg2File(rs_data_output_stream ostream, cift_logvols log) throws IOException
	{
		ostream.writeInt(log.getVolSeqNum(ID));
		ostream.writeByte(Partition);
		ostream.writeByte(MappedFlag);
		
		ostream.writeByte(AssignSecondary);
		ostream.writeByte(0);
		
		ostream.writeByte(Chl);

		ostream.writeByte(ScsiId);
		ostream.writeByte(ScsiLun);
		ostream.writeByte(0);			//field reserved
	
	}

	public cchannelunmap getOwner()
	{
		return Owner;
	}

	public int getID()
	{
		return ID;
	}
	public byte getPartition()
	{
		return Partition;
	}
	public byte getMappedFlag()
	{
		return MappedFlag;
	}
	public byte getAssignSecondary()
	{
		return AssignSecondary;
	}
	public byte getChl()
	{
		return Chl;
	}

	public byte getScsiId()
	{
		return ScsiId;
	}

	public byte getScsiLun()
	{
		return ScsiLun;
	}

	/**
	 * Field-by-field equality that leaves out MappedFlag, so a mapped and an unmapped entry for
	 * the same target compare equal here.
	 */
	public boolean compareObject(clunmap pmap)
	{
		if ( (this.ID == pmap.getID()) &&
			 (this.Partition == pmap.getPartition()) &&
			 (this.AssignSecondary == pmap.getAssignSecondary()) &&
			 (this.Chl == pmap.getChl()) &&
			 (this.ScsiId == pmap.getScsiId()) &&
			 (this.ScsiLun == pmap.getScsiLun()) )
		{
				return true;
		} //end if
		else
		{
				return false;
		} //end else
	}

	/**
	 * Prints S when AssignSecondary is 1 and P otherwise. For example, ID 3, partition 0,
	 * secondary, on 1.2.0 prints "MAP part(3:0S) --> 1.2.0", wrapped as "msg [...]" when a message
	 * is given.
	 */
	public void dump(String msg)
	{
	String strToPrint = "MAP part("+ID+":"+Partition
		+(AssignSecondary==1 ? 'S' : 'P')+") --> "
		+Chl+"."+ScsiId+"."+ScsiLun;
		if (msg != null)
			strToPrint = msg + " ["+strToPrint+"]";
		cdebug.println(strToPrint);
	}
	
	public void dump()
	{
	this.dump(null);	
	}
	
	/**
	 * Yields only the partition number, so entries that differ in anything else render the same.
	 */
	public String toString()
	{
		return String.valueOf(Partition);
	}
	
	public void kill()
	{
		Owner = null;
	}
	
	/**
	 * Relies on the owner still being set; kill clears it.
	 */
	public int getRealSCSIID()
	{
		return Owner.getRealSCSIID(ScsiId);
	}
	
	
	public static lunMapComparator comp = new lunMapComparator();
	
	/**
	 * Used as an equality test: compare gives 0 only when every field matches and 1 otherwise,
	 * never a negative value. Two nulls give 0, one null gives 1, and non-clunmap arguments throw
	 * ClassCastException.
	 */
	static class lunMapComparator implements Comparator
	{
		private lunMapComparator()
		{
		}

		public int compare(Object o1, Object o2)
		{
		    int result = 1;      // assume different until proven otherwise
		    if ((o1 == null)&&(o2 == null))
		    	return 0;
		    else if ((o1 == null)||(o2 == null))
		    	return 1;

		    if (!( (o1 instanceof clunmap)&&(o2 instanceof clunmap)))
		    	throw new ClassCastException();
		    	
		    clunmap m1 = (clunmap)o1;
		    clunmap m2 = (clunmap)o2;
		    
		    //compare the partitions mapped
		    if ( (m1.getID() == m2.getID()) &&
		    		(m1.getPartition() == m2.getPartition()) &&
		    		(m1.getMappedFlag() == m2.getMappedFlag()) &&
		    		(m1.getAssignSecondary() == m2.getAssignSecondary()) &&
		    		(m1.getChl() == m2.getChl()) 
					)
		    {
		    	//compare the SCSIIDs
				if ( m1.getScsiId() == m2.getScsiId())	
				{
					// The SCSI ID and LUN are checked only after the partition and channel fields
					// all match.
					if (m1.getScsiLun() == m2.getScsiLun())
						result = 0;
				}
		    }
		    
		    return result;
		}
	 }
}
