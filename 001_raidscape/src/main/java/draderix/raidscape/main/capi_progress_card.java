/*
 * Decodes one card's background-task progress report from a stream into per-logical-drive and
 * per-physical-drive percentage tables. The stream constructor reads a header and the logical
 * drive ID list, then a fixed sequence of progress blocks through readLDprogress,
 * readLDAddSCSIDrvprogress and readPDprogress, which share the flag, percent and online fields as
 * scratch space for the entry being read. Every table cell uses one encoding: 0 for nothing
 * reported, 1 to 100 for a running or finished task, 200 plus the percent for a requested one, and
 * 1000 plus the percent for a type-3 add-drive entry.
 */
package draderix.raidscape.main;

import java.io.IOException;

import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;

public class capi_progress_card
{
	public Object card;
	public int cardID;
	/**
	 * Indexed by logical drive slot, 0 to 31, the same slots as LogDrvIdList; getLDID maps a slot
	 * to its drive ID.
	 */
	public int[] initPercent = new int[32];
    /**
     * Holds the raw third byte of each init entry, copied for all 32 slots whatever the flag.
     */
    public int[] onlineInit = new int[32];
    public final static int ONLINE_PROGRESS = 1;
    public final static int OFFLINE_PROGRESS = 0;
	public int[] pcPercent = new int[32];
	public int[] dgrPercent = new int[32];
	public int[] rebuildLdPercent = new int[32];
	public int[] ExpandPercent = new int[32];
	public int[] AddDrvPercent = new int[32];
	public int[][] ClonePercent = new int[8][128];
	public int[][] mediaCheckPercent = new int[8][128];
	public int rebuildLDType;
	/**
	 * Stays -1 if reading the stream fails; becomes 0 only after every block has been read.
	 */
	public int status;
	public int errorCode;
	public cserver server;
	/**
	 * True when at least one block reported a running entry; a card whose tasks are all idle,
	 * complete or requested leaves it false.
	 */
	private boolean valid = false;
	
	public final static int backgroundType_LD_Rebuild = 1;
	public final static int backgroundType_LD_ParityCheck = 2;
	public final static int backgroundType_LD_RebuildORCheck = 3;
	
    private int nLogDrv = 0;
	
    private int[] LogDrvIdList = new int[32];
    
	public boolean isProgressExtended()
	{
		return true;
	}

	/**
	 * Builds a card from a status and error code alone, with no stream, so all tables stay zero
	 * and isProgressValid returns false.
	 */
	public capi_progress_card(int stat, int code)
	{
	    status = stat;
	    errorCode = code;
	}

    private byte flag;
    private byte percent;
    private byte online;
    private rs_data_input_stream dis;
	public capi_progress_card(rs_data_input_stream dis_, cserver myServer)
	{
	    server = myServer;
	    status = -1;
		dis = dis_;
		valid = false;
		int i;
		try
		{
		    // The stream carries no tags, so these reads must keep this order and these sizes:
		    // card ID, drive count, 32 drive IDs, seven logical-drive blocks of 32 three-byte
		    // entries, then three channel-by-target blocks. Dropping or reordering one read shifts
		    // every later field.
		    cardID = dis.readInt();
			nLogDrv = dis.readInt();
			for (i = 0; i < 32; i++)
			{
				LogDrvIdList[i] = dis.readInt();
				if (cdebug.DEBUG_PROGRESS)
				{
				    System.out.print("LDID[" + i + "]=" + pub_util.IntToHexString(LogDrvIdList[i], true) + "     ");
				    if ((i + 1) % 4 == 0)
				    {
				        System.out.println();
				    }
				}
			}
			
			if (readLDprogress("Init Percent", initPercent, onlineInit)) valid = true;
			if (readLDprogress("Party Check Percent", pcPercent)) valid = true;
			if (readLDprogress("Dynamic Growth Percent", dgrPercent)) valid = true;
			if (readLDprogress("Rebuild Percent", rebuildLdPercent)) valid = true;
			if (readLDprogress("Expand Percent", ExpandPercent)) valid = true;
			if(readLDAddSCSIDrvprogress("Add Drv Percent", AddDrvPercent)) valid = true;
			// unused logical drive progress block
			readLDprogress(null, new int[32]);
			if (readPDprogress("Clone Percent", ClonePercent, 128)) valid = true;
			if (readPDprogress("Media Scan", mediaCheckPercent, 128)) valid = true;
			// unused physical drive progress block
			readPDprogress(null, new int[8][128], 128);
		}
		catch (IOException e)
		{
			// A failure partway discards any valid flag that earlier blocks set.
			valid = false;
			return;
		}
		status = 0;
	}

	private boolean readLDprogress(String progName, int percents[]) throws IOException
	{
		return readLDprogress(progName, percents, null);
	}
	
	/**
	 * Reads 32 entries of flag, percent and online bytes. Flag 1 stores the percent but raises 0
	 * to 1 so a just-started task still reads as active, 2 forces 100, 4 stores 200 plus the
	 * percent, and any other flag leaves the cell unchanged. Returns true only if some entry had
	 * flag 1; for example flag 4 at 30 percent stores 230.
	 */
	private boolean readLDprogress(String progName, int percents[], int onlineProgress[]) throws IOException
	{
		int n = 0;
		boolean isOK = false;
		for (int i = 0; i < 32; i++)
		{
			flag = dis.readByte();
			percent = dis.readByte();
			online = dis.readByte();
			if(onlineProgress != null)
			    onlineProgress[i] = online;
			if (cdebug.DEBUG_PROGRESS && progName != null && flag != 0)
			{
				if (n == 0)
					System.out.println(progName);
				System.out.print("[" + i + "]=" + flag + ":"+online+":" + percent + "% ");
				n++;
				if (n % 4 == 0)
					System.out.println();
			}
			switch(flag){
				case 0x01: // In progress
					isOK = true;
					percents[i] = percent;
					if (percents[i] == 0)
						percents[i] = 1;
					break;

				case 0x02: // Complete
					if (percent != 100)
						percent = 100;
					percents[i] = percent;
					break;

				case 0x04: // Requested
					percents[i] = 200 + percent;
					break;

				case 0x00: // Not Applicable
				default:
					if (percents[i] != 0)
					{
					}
					break;
			}
		}
		if (cdebug.DEBUG_PROGRESS && progName != null && n > 0)
		{
			System.out.println();
		}
		return isOK;
	}
	
	/**
	 * Follows readLDprogress except that the third byte is skipped and flag 3 also counts as
	 * running, with 1000 added: flag 3 at 0 percent becomes 1, then 1001.
	 */
	private boolean readLDAddSCSIDrvprogress(String progName, int percents[]) throws IOException
	{
		int n = 0;
		boolean isOK = false;
		for (int i = 0; i < 32; i++)
		{
			flag = dis.readByte();
			percent = dis.readByte();
			dis.skipBytes(1); // third byte of the entry is not used here
			if (cdebug.DEBUG_PROGRESS && progName != null && flag != 0)
			{
				if (n == 0)
					System.out.println(progName);
				System.out.print("[" + i + "]=" + flag + ":" + percent + "% ");
				n++;
				if (n % 4 == 0)
					System.out.println();
			}
			switch(flag){
				case 1: // In progress
				case 3: // In progress
					isOK = true;
					percents[i] = percent;
					if (percents[i] == 0)
						percents[i] = 1;
					if (flag == 3) percents[i] += 1000;
					break;

				case 2: // Complete
					if (percent != 100)
						percent = 100;
					percents[i] = percent;
					break;

				case 4: // Requested
					percents[i] = 200 + percent;
					break;

				case 0: // Not Applicable
				default:
					if (percents[i] != 0)
					{
					}
					break;
			}
		}
		if (cdebug.DEBUG_PROGRESS && progName != null && n > 0)
		{
			System.out.println();
		}
		return isOK;
	}
	
	/**
	 * Walks targets entries on each of 8 channels with the readLDprogress encoding; with targets
	 * 128 one call consumes 3072 bytes.
	 */
	private boolean readPDprogress(String progName, int percents[][], int targets) throws IOException
	{
		int n = 0;
		boolean isOK = false;
		for (int ch = 0; ch < 8; ch++)
		{
			for (int i = 0; i < targets; i++)
			{
				flag = dis.readByte();
				percent = dis.readByte();
				dis.skipBytes(1); // third byte of the entry is not used here
				if (cdebug.DEBUG_PROGRESS && progName != null && flag != 0)
				{
					if (n == 0)
						System.out.println(progName);
					System.out.print("[" + ch + ":" + i + "]=" + flag + ":" + percent + "% ");
					n++;
					if (n % 4 == 0)
						System.out.println();
				}
				switch (flag)
				{
					case 1: // In progress
						isOK = true;
						percents[ch][i] = percent;
						if (percents[ch][i] == 0)
							percents[ch][i] = 1;
						break;

					case 2: // Complete
						if (percent != 100)
							percent = 100;
						percents[ch][i] = percent;
						break;

					case 4: // Requested
						percents[ch][i] = 200 + percent;
						break;

					case 0: // Not Applicable
					default:
						if (percents[ch][i] != 0)
						{
						}
						break;
				}
			}
		}
		if (cdebug.DEBUG_PROGRESS && progName != null && n > 0)
		{
			System.out.println();
		}
		return isOK;
	}
	
	/**
	 * Reads one four-byte record (flag, percent, drive slot, rebuild type) rather than a block. A
	 * slot outside 0 to 31 returns false without touching the table.
	 */
	private boolean readRbldLDprogress_obsolated(String progName, int percents[]) throws IOException
	{
		boolean isOK = false;

		flag = dis.readByte();
		percent = dis.readByte();
		byte id = dis.readByte();
		rebuildLDType = dis.readByte();
		
		if (cdebug.DEBUG_PROGRESS && progName != null && flag != 0)
		{
			System.out.println(progName + "[" + id + "]=" + flag + ":" + percent + "%");
			System.out.println();
		}
		
		if (id < 0 || id >= 32) return isOK;

        switch(flag)
		{
            case 1: // In progress
				isOK = true;
				percents[id] = percent;
				if (percents[id] == 0)
					percents[id] = 1;
				break;

			case 2: // Complete
				if (percent != 100)
					percent = 100;
				percents[id] = percent;
				break;

			case 4: // Requested
				percents[id] = 200 + percent;
				break;

			case 0: // Not Applicable
			default:
				if (percents[id] != 0)
				{
				}
				break;
		}
		 
		return isOK;
	}

    /**
     * Sets every cell from 1 to 199 to 100 and leaves 0 and values from 200 up alone: 45 becomes
     * 100, while 230 and an add-drive 1001 stay as they are.
     */
    public void markAllProgressComplete()
    {
        int i, j;
        for (i = 0; i < 32; i++)
        {
            if (initPercent[i] != 0 && initPercent[i] < 200) initPercent[i] = 100;
			if (pcPercent[i] != 0 && pcPercent[i] < 200) pcPercent[i] = 100;
			if (dgrPercent[i] != 0 && dgrPercent[i] < 200) dgrPercent[i] = 100;
			if (rebuildLdPercent[i] != 0 && rebuildLdPercent[i] < 200) rebuildLdPercent[i] = 100;
			if (ExpandPercent[i] != 0 && ExpandPercent[i] < 200) ExpandPercent[i] = 100;
			if (AddDrvPercent[i] != 0 && AddDrvPercent[i] < 200) AddDrvPercent[i] = 100;
        }
		for (j = 0; j < 8; j++)
		{
            for (i = 0; i < 128; i++)
            {
				if (ClonePercent[j][i] != 0 && ClonePercent[j][i] < 200) ClonePercent[j][i] = 100;
            }
            for (i = 0; i < 128; i++)
            {
				if (mediaCheckPercent[j][i] != 0 && mediaCheckPercent[j][i] < 200) mediaCheckPercent[j][i] = 100;
            }
        }
    }

	public boolean isProgressValid()
	{
		return valid;
	}

    /**
     * Only the first nLogDrv slots count; with nLogDrv 3, getLDID(5) returns 0 even if slot 5
     * holds an ID.
     */
    public int getLDID( int ldIndex )
    {
        int ID = 0;
        if ( ldIndex >= 0 && ldIndex < nLogDrv )
            ID = LogDrvIdList[ldIndex];
        return ID;
    }

}
