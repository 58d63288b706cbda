package stubagent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import draderix.raidscape.util.rs_data_output_stream;

/*
 *	agent_state: what the stand-in agent (agent_stub) manages: one host adapter, on its loop one
 *	RAID controller and one SAF-TE enclosure, behind the controller six disks and two logical
 *	drives, plus the agent options and what the client wrote. Each method writes one reply body
 *	(after rc and aux) from these fields, field by field, in the order the client's parser reads
 *	it (ccard, cdevice/cdisk/csuperflex, cift_config, cift_params, csafteCfg, ...).
 */
public class agent_state
{
	// a growable byte buffer with the project's big-endian writers
	public static class buf extends rs_data_output_stream
	{
		public buf() { super(new ByteArrayOutputStream()); }
		public byte[] bytes() { return ((ByteArrayOutputStream)out).toByteArray(); }
	}

	public static class disk
	{
		public int ch, id, sectors, state = 3;		// state: IFT drive status, 3 on-line
		public boolean led;
		public String serial, rev = "0100";
		disk(int ch, int id, int sectors) { this.ch = ch; this.id = id; this.sectors = sectors; serial = "SD" + (4711 + id); }
	}

	public static class ld
	{
		public int id, raid, perDisk, lun;		// perDisk: blocks used on each member
		public int[] members;						// indexes into disks
		public int status = 3;						// 3 good
		ld(int id, int raid, int[] members, int perDisk, int lun) { this.id = id; this.raid = raid; this.members = members; this.perDisk = perDisk; this.lun = lun; }
		public long blocks()
		{
			int data = raid == 1 ? 1 : raid == 5 ? members.length - 1 : members.length;
			return (long)data * perDisk;
		}
	}

	public static final String VENDOR = "STANDIN";

	// host adapter
	public int hbaId = 1;
	public String hbaName = "Fibre Channel HBA";
	public byte[] hbaWwn = { 0x20, 0, 0, 0x11, 0x22, 0x33, 0x44, 0x55 };

	// RAID controller: CardID, place on the adapter's loop, names, firmware 3.31B
	public int ctlId = 2, ctlCh = 0, ctlTarget = 0, serialNo = 0x4A1F0;
	public String ctlName = "stand-in", ctlProduct = "StandIn RAID FC";
	public int ctlUniqueId = serialNo;		// ccfgstr's unique ID, the "uid" of controller assignment
	// controller assignment (104 / 103): this agent's host, and the host managing the controller
	// ("" none; another name: a host that shares the array)
	public String hostName = "standin-host", ctlHost = hostName;
	public int fwMajor = 3, fwMinor = 31, fwEng = 2, cacheMB = 256;
	public int hostChl = 0, hostId = 0, drvChl = 1, drvId = 7;
	public disk[] disks = new disk[6];
	public ld[] lds;
	public int lunPerId = 8, partsPerLd = 32;
	public byte[][] hostWwns = { { 0x21, 0, 0, 0x11, 0x22, 0x33, 0x44, 0x55 } };	// seen on host channel 0

	// controller FRUs (75): {ID, serial number, revision, vendor, manufacturing date and location,
	// model, description}, the primary's; no secondary (redundant) controller
	public String[][] frus = { { "CTL-BOARD", "C4A1F0", "0100", VENDOR, "2004/06/15", "Line 2", "SI-FC2", "RAID controller board" } };

	// enclosure on the adapter's loop
	public int encCh = 0, encId = 125, fans = 2, psus = 2, tempC = 35;
	public String encRev = "0102";

	// agent options (opcode 71 / 72), {key, value} in the order kept: a key may repeat (each primary
	// agent is key 7 its address, 10 its password words, 8 its port); key 5 is the offline timeout in minutes
	public List<int[]> options = new ArrayList<int[]>();

	// kept from the client's writes: configuration (81/82) and parameters (86)
	public byte[] config, paramsHead, paramsTail;

	// the option of nas_handlers: a NAS head (its own state, no host channels) beside the RAID
	// controller on the adapter's loop; and the agent's files, written by 123 and read by 121
	public agent_state nas;
	public int hostChls = 1;
	public final java.util.Map<String, ByteArrayOutputStream> files = new java.util.HashMap<String, ByteArrayOutputStream>();

	// progress (23): [block][LD index] and [block][channel][id], 0 none, 1..100 percent running
	public int[][] ldProgress = new int[7][32];
	public int[][][] pdProgress = new int[3][8][128];

	public agent_state()
	{
		for(int i=0; i<disks.length; i++)
			disks[i] = new disk(drvChl, i, 0x1000000);
		lds = new ld[] { new ld(0x3A1F7C21, 5, new int[]{0, 1, 2}, 0x0F00000, 0),
						 new ld(0x5B2E0D14, 1, new int[]{3, 4}, 0x0800000, 1) };
		int[][] o = { {1, 15}, {2, 1}, {3, 10}, {4, 0}, {5, 15}, {6, 0}, {7, 0}, {8, 58632}, {9, 0} };
		for(int i=0; i<o.length; i++)
			options.add(o[i]);
	}

	// opcode 4 (cserver.getAgtVersion)
	public void version(buf o) throws IOException
	{
		o.writeByte(1); o.writeByte(0); o.writeByte(9); o.writeByte(1);
		o.putString("Linux", 32);
		o.putString("x86_64", 32);
	}

	// opcode 1 (ccards.discover, ccard)
	public void cards(buf o) throws IOException
	{
		o.writeInt(1);
		o.writeInt(0x00030000);
		o.writeInt(hbaId);
		o.putString(hbaName, 64);
		o.putString(VENDOR, 12);
		o.putString("FC HBA 2G", 20);
		o.putString("1.00", 8);
		o.putString("", 24);
		o.putString("", 56);
		o.write(hbaWwn);
		o.writeInt(0);
		o.writeInt(0);
	}

	// opcode 2 (cdevices): the adapter's loop or the controller's disks; false for any other card
	public boolean devices(buf o, int cardNo) throws IOException
	{
		if(cardNo == hbaId)
		{
			o.writeInt(0);
			o.writeInt(nas == null ? 2 : 3);
			controller(o);
			device(o, 0x0500 | 12, encCh, encId, 0, 3, "SAF-TE Enclosure", encRev, "EN" + serialNo, hbaId, "", 0x50);
			if(nas != null)
				nas.controller(o);
			return true;
		}
		if(cardNo != ctlId)
			return false;
		o.writeInt(lds.length);
		o.writeInt(disks.length);
		for(int i=0; i<disks.length; i++)
			device(o, 0, disks[i].ch, disks[i].id, disks[i].sectors, disks[i].state, "FC Disk 8G", disks[i].rev, disks[i].serial, ctlId, "", 0x22);
		return true;
	}

	// the controller's own record on the adapter's loop
	private void controller(buf o) throws IOException
	{
		device(o, 0x0800, ctlCh, ctlTarget, 0, 3, ctlProduct, fwMajor + "." + fwMinor + (char)('A' + fwEng - 1),
			Integer.toHexString(serialNo).toUpperCase(), ctlId, ctlName + ";" + ctlProduct, 0x20);
	}

	// one 604-byte cdevice record behind its type; a 0x05xx type carries the SAF-TE revision
	// where others carry the sector count; the 76-byte tail (cdisk/csuperflex extension) is zero
	private void device(buf o, int type, int ch, int id, int sectors, int state, String product, String rev,
		String serial, int cardId, String customer, int wwnHead) throws IOException
	{
		o.writeInt(type);
		o.writeByte(ch); o.writeByte(id); o.writeByte(ch); o.writeByte(id);
		o.writeInt(sectors);
		o.writeInt(512);
		o.writeByte(type == 0 ? 1 : 0);			// SMART supported
		o.writeByte(state);
		o.writeByte(0);
		o.writeByte(ch);
		o.putString(VENDOR, 12);
		o.putString(product, 20);
		o.putString(rev, 8);
		o.putString("", 24);
		o.putString(serial, 20);
		o.writeInt(type == 0 ? 10000 : 0);
		o.writeInt(cardId);
		o.writeInt(0);
		o.putString(customer, 60);
		if((type & 0xFF00) == 0x0500) o.putString(rev, 4);
		else o.writeInt(sectors);
		o.write(new byte[]{ (byte)wwnHead, 0, 0, 0x11, 0x22, (byte)ch, (byte)id, (byte)cardId });
		o.Write((byte)0, 24);
		o.Write((byte)0, 16 * 20);				// alternate paths
		o.Write((byte)0, 76);
	}

	// opcode 0x55 (cift_params): the part before the channel WWN block
	public void paramsHead(buf o) throws IOException
	{
		if(paramsHead != null) { o.write(paramsHead); return; }
		// ccfgdata, 96
		o.writeByte(1); o.writeByte(0); o.writeShort(0x2200); o.writeShort(1); o.writeByte(1); o.writeByte(0);
		o.writeByte(1); o.writeByte(2); o.writeByte(1); o.writeByte(0);
		o.writeByte(fwMajor); o.writeByte(fwMinor); o.writeByte(fwEng); o.writeByte(0);
		o.writeInt(serialNo);
		o.writeByte(2); o.writeByte(2); o.writeByte(1); o.writeByte(1);	// SDRAM, 2 channels: 1 host, 1 drive
		o.writeShort(cacheMB); o.writeShort(0);
		o.writeInt(0);
		o.putString("StandIn CPU", 16);
		o.writeInt(0);
		o.writeByte(15); o.writeByte(0); o.writeByte(0); o.Write((byte)0, 9);
		o.writeByte(7); o.writeByte(0); o.writeByte(5); o.Write((byte)0, 9);	// baud 38400..300, now 9600
		int[] sup = { 8, 16, partsPerLd };								// LVs, LDs, partitions per LV
		for(int i=0; i<3; i++) { o.writeByte(sup[i]); o.writeByte(sup[i]); o.writeByte(sup[i]); o.writeByte(0); }
		for(int i=0; i<3; i++) o.writeShort(31);
		o.writeShort(0);
		// ccfgstr, 116: name at offset 36, its unique ID right after it
		int n = ctlName.length();
		o.writeByte(1); o.writeByte(0); o.writeShort(30); o.writeShort(15); o.writeShort(n); o.writeShort(36); o.writeShort(15);
		o.writeInt(0);
		o.Write((byte)0, 12);
		o.writeInt(0); o.writeShort(4); o.writeShort(36 + n);
		o.putString(ctlName, n);
		o.writeByte(ctlUniqueId); o.writeByte(ctlUniqueId >> 8); o.writeByte(ctlUniqueId >> 16); o.writeByte(ctlUniqueId >> 24);
		o.Write((byte)0, 80 - n - 4);
		// ccacheparam 20 (write-back), cdiskparam 16, cpericfg 12, chostintf 16
		o.writeInt(0x01000000); o.writeInt(1); o.writeByte(7); o.Write((byte)0, 3); o.writeInt(cacheMB * 16); o.writeInt(0);
		o.writeInt(0x01000000); o.writeInt(0); o.writeByte(3); o.writeByte(0); o.writeByte(1); o.writeByte(1); o.writeInt(0);
		o.Write((byte)0, 12);
		o.writeInt(0x01000000); o.writeInt(0); o.writeByte(32); o.writeByte(1); o.writeByte(32); o.writeByte(32);
		o.writeByte(lunPerId); o.writeByte(1); o.writeByte(8); o.writeByte(lunPerId);
		// cdrvintf 52, 3 x cdrvparamlist 52, cperidata 20, 2 x crs232param 12
		o.writeInt(0x01000000); o.writeInt(0); o.Write((byte)0, 8);
		for(int i=0; i<4; i++) { o.writeInt(0); o.writeShort(0); o.writeShort(0); }
		o.writeInt(0);
		for(int i=0; i<3; i++) o.Write((byte)0, 52);
		o.Write((byte)0, 20);
		o.writeInt(0x01000000); o.writeInt(0); o.writeByte(7); o.writeByte(0); o.writeByte(5); o.writeByte(5);
		o.Write((byte)0, 12);
		// 8 x cchldata, 44 each (not network): 0 host, 1 drive, the rest unused (rsvd1 1)
		for(int i=0; i<8; i++)
			channel(o, i);
		// cache sync period, flush init / termination thresholds, temperature, UPS: 52 each;
		// credundant_controller_config 76
		o.Write((byte)0, 5 * 52 + 76);
	}

	// one 44-byte cchldata (not network) for fibre channel i: 0 host, 1 drive, the rest unused
	void channel(buf o, int i) throws IOException
	{
		o.writeByte(i); o.writeByte(i); o.writeByte(2);
		o.writeByte(0); o.writeShort(125); o.writeByte(31);
		o.writeByte(i == hostChl || i == drvChl ? 0 : 1);				// rsvd1: 1 marks unused
		o.writeShort(i == hostChl ? 1 : 0);								// host / drive mode
		o.writeByte(0); o.writeByte(0);
		o.writeInt(i == hostChl ? 1 << hostId : i == drvChl ? 1 << drvId : 0);
		o.Write((byte)0, 8);
		o.writeByte(2); o.writeByte(2); o.writeByte(2); o.writeByte(2);		// 2G fixed
		o.Write((byte)0, 8);
		o.writeByte(32); o.writeByte(32); o.writeShort(0); o.writeInt(0);
	}

	// opcode 0x55: 8 x {int nwwpn, node WWN[8], port WWN[16][8]}, only the host channel has one
	public void paramsWwn(buf o) throws IOException
	{
		for(int j=0; j<8; j++)
		{
			o.writeInt(j == hostChl ? 1 : 0);
			byte[] w = { 0x20, 0, 0, 0x11, 0x22, (byte)(serialNo >> 8), (byte)serialNo, (byte)j };
			o.write(j == hostChl ? w : new byte[8]);
			w[0] = 0x21;
			o.write(j == hostChl ? w : new byte[8]);
			o.Write((byte)0, 15 * 8);
		}
	}

	// opcode 0x55: the part after the WWN block
	public void paramsTail(buf o) throws IOException
	{
		if(paramsTail != null) { o.write(paramsTail); return; }
		o.writeInt(780);							// RemainingBytes: the block is 8340 bytes, as a saved
		long now = System.currentTimeMillis() / 1000;	// configuration file (version 5) holds it
		o.writeInt((int)(now - 3600)); o.writeInt(0); o.writeInt((int)now); o.writeByte(0); o.Write((byte)0, 3);
		o.writeInt(0); o.Write((byte)0, 32 * 80);	// no network protocols
		o.Write((byte)0, 76);						// telnet inactivity timeout
		o.writeInt(0); o.Write((byte)0, 32 * 80);	// no peripheral status
		o.Write((byte)0, 780);
	}

	// opcode 0x74 (cift_params.gethostwwnEx)
	public void hostWwn(buf o) throws IOException
	{
		o.writeInt(hostWwns.length);
		for(int i=0; i<8; i++) o.writeInt(i == hostChl ? hostWwns.length : 0);
		o.writeInt(0);
		for(int i=0; i<1024; i++) o.write(i < hostWwns.length ? hostWwns[i] : new byte[8]);
	}

	// opcode 80 (cift_config): the kept configuration, else one volume per logical drive
	public void configuration(buf o) throws IOException
	{
		if(config != null) { o.write(config); return; }
		o.writeByte(hostChls); o.writeByte(1); o.writeByte(lds.length); o.writeByte(0);
		o.writeInt(lds.length);
		o.writeInt(0);
		for(int i=0; i<32; i++) o.writeInt(i < lds.length ? lds[i].id : 0);
		o.Write((byte)0, 32 * 4);
		for(int v=0; v<32; v++)
			volume(o, v < lds.length ? lds[v] : null, v);
		o.writeByte(disks.length); o.writeShort(0); o.writeByte(0);
		devinfo(o, null);
		// cift_enquire 2928
		o.writeByte(lds.length); o.Write((byte)0, 3 + 224);
		o.writeByte(fwMajor); o.writeByte(fwMinor); o.Write((byte)0, 6);
		o.Write((byte)0, 640 * 4 + 4 + 32 * 4);
		// cift_enquiry2 128
		o.writeInt(0); o.writeByte(fwMajor); o.writeByte(fwMinor); o.writeByte(fwEng); o.Write((byte)0, 5);
		o.writeByte(2); o.writeByte(2); o.writeByte(126); o.writeByte(0); o.writeByte(32); o.writeByte(31); o.writeByte(8);
		o.Write((byte)0, 5); o.writeInt(cacheMB); o.Write((byte)0, 100);
		// cift_config2 36
		o.writeByte(1); o.writeByte(0); o.writeShort(0); o.writeInt(1); o.writeByte(7); o.Write((byte)0, 3);
		o.writeInt(cacheMB * 16); o.writeInt(0); o.Write((byte)0, 8);
		o.writeByte(3); o.writeByte(0); o.writeByte(1); o.writeByte(1); o.writeByte(0); o.Write((byte)0, 3);
		o.writeInt(0);
		o.Write((byte)0, 6 * 2);
	}

	// one 6532-byte cift_logicalvolume record holding one logical drive and its one partition
	private void volume(buf o, ld d, int seq) throws IOException
	{
		long blocks = d == null ? 0 : d.blocks();
		o.writeInt(d == null ? 0 : d.id); o.writeInt((int)blocks); o.writeInt(0);
		o.writeByte(9); o.writeByte(0); o.writeByte(d == null ? 0 : d.status); o.writeByte(0);
		o.writeByte(d == null ? 0 : 1); o.writeByte(0); o.writeShort(0);
		for(int i=0; i<32; i++)
		{
			o.writeInt(i == 0 && d != null ? d.id : 0); o.writeInt(0); o.writeInt(i == 0 ? (int)blocks : 0);
		}
		o.writeByte(d == null ? 0 : 1); o.writeByte(seq); o.writeShort(0);
		for(int p=0; p<128; p++)						// csysdrv: partition 0 mapped to host LUN, on the
		{												// primary controller (last byte 1)
			boolean m = p == 0 && d != null;
			o.writeByte(0); o.writeByte(m ? hostChl : 0xFF); o.writeByte(m ? d.lun : 0); o.writeByte(m ? hostId : 0xFF);
			o.writeByte(m ? d.status : 0); o.writeByte(0); o.writeByte(m ? hostChl : 0); o.writeByte(m ? 1 : 0);
			o.writeInt(512); o.writeInt(0); o.writeInt(m ? (int)blocks : 0);
			o.writeByte(m ? d.members.length : 0); o.writeByte(0); o.writeByte(m ? 1 : 0); o.writeByte(1);
		}
		o.writeInt(0);
		int n = d == null ? 0 : d.members.length;
		o.writeByte(d == null ? 0 : 0x10 | d.raid); o.Write((byte)0, 31);		// RAID level, on-line
		o.writeByte(9 << 3); o.Write((byte)0, 31);						// stripe block index 9: 512
		o.writeByte(n); o.Write((byte)0, 31);
		o.writeByte(n); o.Write((byte)0, 31);
		o.Write((byte)0, 32);											// spares
		o.writeInt(d == null ? 0 : d.perDisk); o.Write((byte)0, 31 * 4);
		o.writeInt((int)blocks); o.Write((byte)0, 31 * 4);
		o.writeByte(d == null ? 0 : d.status); o.Write((byte)0, 31);
		o.Write((byte)0, 32);											// LD state idle
		o.writeInt(n);
		if(d != null) devinfo(o, d);
		else for(int i=0; i<640; i++) o.writeInt(0xFFFFFF00);		// an empty volume has no members
		o.writeInt(0);
	}

	// 640 cdevinfo entries {channel, id, lun, status}: the members of d (all disks when null),
	// empty slots 0xFF
	private void devinfo(buf o, ld d) throws IOException
	{
		int n = d == null ? disks.length : d.members.length;
		for(int i=0; i<640; i++)
		{
			disk k = i < n ? disks[d == null ? i : d.members[i]] : null;
			o.writeByte(k == null ? 0xFF : k.ch); o.writeByte(k == null ? 0xFF : k.id);
			o.writeByte(k == null ? 0xFF : 0); o.writeByte(k == null ? 0 : k.state);
		}
	}

	// opcode 88 (cift_getlunmaps): the logical drives (cift_logvols, clogvol), then the host
	// channel with each drive's partition 0 mapped (cift_lunmaps, cchannelunmap, clunmap)
	public void lunMaps(buf o) throws IOException
	{
		o.writeByte(lds.length); o.Write((byte)0, 3 + 4);
		o.writeInt(lds.length * (12 + 8));
		for(int i=0; i<lds.length; i++)
		{
			o.writeInt(lds[i].id); o.writeInt((int)lds[i].blocks());
			o.writeByte(9); o.writeByte(1); o.writeByte(i); o.writeByte(0);
			o.writeInt(0); o.writeInt((int)lds[i].blocks());
		}
		o.writeInt(1);
		o.writeInt(48 + 12 * lds.length);
		channel(o, hostChl);
		o.writeInt(lds.length);
		for(int i=0; i<lds.length; i++)
		{
			o.writeInt(lds[i].id); o.writeByte(0); o.writeByte(1); o.writeByte(0); o.writeByte(0);
			o.writeByte(hostChl); o.writeByte(hostId); o.writeByte(lds[i].lun); o.writeByte(0);
		}
	}

	// opcode 112 (cAllFiltermap, cwwn_lunmaps): no LUN filter maps
	public void filterMaps(buf o) throws IOException
	{
		o.writeInt(0);
		o.writeInt(0);
	}

	// opcode 170 (cdisk_led_status): 136 records {channel, id, valid, on}
	public void diskLeds(buf o) throws IOException
	{
		for(int i=0; i<136; i++)
		{
			disk k = i < disks.length ? disks[i] : null;
			o.writeByte(k == null ? 0 : k.ch); o.writeByte(k == null ? 0 : k.id);
			o.writeByte(k == null ? 0 : 1); o.writeByte(k != null && k.led ? 1 : 0);
		}
	}

	// opcode 124 (cift_misc_config)
	public void miscConfig(buf o) throws IOException
	{
		o.writeInt(2);
		o.writeInt(32); o.writeInt(1); o.writeInt(8); o.writeInt(lunPerId); o.Write((byte)0, 16);
		o.writeInt(64); o.writeInt(1); o.writeInt(8); o.writeInt(partsPerLd); o.Write((byte)0, 16);
	}

	// opcode 104 (cserver.getCtlList as controller_reassign_view reads it): 0 managed by this host
	// else 1, primary and secondary serial number, unique ID, managing host, this host
	public void ctlList(buf o) throws IOException
	{
		o.writeInt(1);
		o.writeInt(hostName.equals(ctlHost) ? 0 : 1); o.writeInt(serialNo); o.writeInt(0); o.writeInt(ctlUniqueId);
		o.putString(ctlHost, 17);
		o.putString(hostName, 17);
		o.Write((byte)0, 10);
	}

	// opcode 71 (cagent_options)
	public void agentOptions(buf o) throws IOException
	{
		o.writeInt(options.size());
		for(int[] k : options) { o.writeInt(k[0]); o.writeInt(k[1]); }
	}

	// opcode 23 (cadmin_progress, capi_progress_card): the controller only while something runs
	public void progress(buf o) throws IOException
	{
		boolean any = false;
		for(int[] b : ldProgress) for(int p : b) any |= p != 0;
		for(int[][] b : pdProgress) for(int[] c : b) for(int p : c) any |= p != 0;
		o.writeInt(any ? 1 : 0);
		if(!any) return;
		o.writeInt(ctlId);
		o.writeInt(lds.length);
		for(int i=0; i<32; i++) o.writeInt(i < lds.length ? lds[i].id : 0);
		for(int[] b : ldProgress)
			for(int p : b) { o.writeByte(p != 0 ? 1 : 0); o.writeByte(p); o.writeByte(0); }
		for(int[][] b : pdProgress)
			for(int[] c : b) for(int p : c) { o.writeByte(p != 0 ? 1 : 0); o.writeByte(p); o.writeByte(0); }
	}

	// opcode 75 (cift_fru): FRU data length, 2 pad, the raw FRU data of both controllers (2 x 8192,
	// none here), then the primary's and the secondary's record
	public void frus(buf o) throws IOException
	{
		o.writeShort(0); o.writeShort(0);
		o.Write((byte)0, 2 * 8192);
		for(int i=0; i<2; i++)
			fru(o, i < frus.length ? frus[i] : null);
	}

	// one 496-byte fru_item (the fields at most 12, 7, 4, 16, 32, 64, 16, 80 bytes); null: an empty
	// slot, not in the list
	private void fru(buf o, String[] f) throws IOException
	{
		String[] v = f != null ? f : new String[]{ "", "", "", "", "", "", "", "" };
		o.putString("", 256); o.writeByte(0);						// raw FRU string, buffer ID
		o.putString(v[1], 7); o.putString(v[0], 12); o.putString(v[2], 4); o.putString(v[3], 16);
		o.writeByte(f == null ? 0 : 1); o.Write((byte)0, 3);		// in the list, toggle, pad, flag
		o.putString(v[4], 32); o.putString(v[5], 64); o.putString(v[6], 16); o.putString(v[7], 80);
		o.writeInt(0);
	}

	// opcode 30 (csafte.doSAFTE, csafteCfg): one box, its 128-byte configuration and status
	public void safteStatus(buf o) throws IOException
	{
		o.writeInt(1);
		o.writeByte(fans); o.writeByte(psus); o.writeByte(disks.length); o.writeByte(0);
		o.writeByte(1); o.writeByte(1); o.writeByte(0);						// 1 sensor, speaker, no voltages
		o.Write((byte)0, 56); o.writeByte(0); o.writeByte(0); o.Write((byte)0, 63);
		o.Write((byte)0, fans + psus);										// all good
		for(int i=0; i<disks.length; i++) o.writeByte(disks[i].id);			// slot -> SCSI id
		o.writeByte(0); o.writeByte(0);										// lock, speaker
		o.writeByte(tempC * 9 / 5 + 32 + 10); o.writeByte(0); o.writeByte(0);	// degrees F + 10
		o.Write((byte)0, 128 - (fans + psus + disks.length + 5));
	}

	// opcode 35 (csafte.getFRUData): no FRUs, the 32 slots still follow
	public void safteFrus(buf o) throws IOException
	{
		o.writeInt(0);
		o.writeByte(0); o.writeShort(0); o.writeByte(0);
		o.putString(encRev, 4); o.putString(encRev, 4);
		o.Write((byte)0, 20);
		o.Write((byte)0, 32 * 496);
	}
}
