package stubagent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import draderix.raidscape.util.rs_data_input_stream;

/*
 *	sp_handlers: the stand-in agent's (agent_stub) side of SANpath, the multipath driver of the
 *	managed server, in place of the agent daemon's SANpath part. Its state: the SANpath install
 *	(version, licence fields as stored) and its devices (SPDs): each partition 0 of the stand-in
 *	controller's logical drives is a LUN that the server sees over two paths of its host adapter;
 *	the first one is defined (a SANpath device) and assigned to this server, the second undefined,
 *	and a third LUN of a controller that this agent does not manage turns up only by a search.
 *	  102 SP_CHECKEXIST: installed, permission to modify the driver, version 3.2 (the client's
 *	      licence check applies)
 *	  92 / 95: the defined / undefined devices; 93: one device, its settings and paths; 94: settings
 *	  96 / 97: devices defined / made undefined; 99: search (the hidden device is found)
 *	  105 / 106: slices and their mount points (the new ones are kept); 107: current mount point
 *	  108 / 109: mount points put in place (unlocked) / released (locked)
 *	  110: the licence fields, read or stored as given (the client validates them itself)
 *	  119: the disk list to rescan: list, add, remove
 *	Registered on an agent with sp_handlers.register(agent); it replaces the agent's 102.
 */
public class sp_handlers
{
	public static class path { public int id, bus, state = 1; public String dev, hba; }
	public static class slice { public int no, mb; public String dev, cur = "", next = ""; }
	public static class disk { public int c, b, t, d; public String san, dev; }

	public static class spd
	{
		public int instance, lun, ld = -1;		// ld: index into agent_state.lds, -1 another controller's
		public String strID;
		public boolean defined, found = true, locked;
		public int[] setting = { 32, 1, 1000, 3, 1, 0, 0 };	// nbuf, balance, retry delay / count, failback, exclude, primary path
		public path[] paths;
		public slice[] slices;
	}

	public final int version = 0x03020000, permissModDriver = 1;
	public String company = "", serial = "", authCode = "";
	public final List<spd> spds = new ArrayList<spd>();
	public final List<disk> disks = new ArrayList<disk>();
	private final agent_stub agent;
	private final long start = System.currentTimeMillis();

	public sp_handlers(agent_stub agent)
	{
		this.agent = agent;
		agent_state s = agent.state;
		for(int i=0; i<s.lds.length; i++)
			add(i + 1, s.lds[i].lun, i, String.format("%s %s %04X-%08X-00", agent_state.VENDOR, s.ctlProduct, s.serialNo & 0xFFFF, s.lds[i].id), i == 0, i == 0 ? 2 : 1);
		add(3, 2, -1, agent_state.VENDOR + " StandIn RAID SCSI 0B17-00000001-00", false, 1).found = false;
		spds.get(0).slices[0].cur = spds.get(0).slices[0].next = "/mnt/sp1";
	}

	// a device seen as LUN lun over both ports of the host adapter, its slices of mb megabytes
	private spd add(int instance, int lun, int ld, String strID, boolean defined, int nSlices)
	{
		spd d = new spd();
		d.instance = instance; d.lun = lun; d.ld = ld; d.strID = strID; d.defined = defined;
		long mb = ld < 0 ? 4096 : agent.state.lds[ld].blocks() / 2048;
		d.paths = new path[2];
		d.slices = new slice[nSlices];
		for(int i=0; i<2; i++)
		{
			d.paths[i] = new path();
			d.paths[i].id = d.paths[i].bus = i;
			d.paths[i].dev = "/dev/sd" + (char)('b' + 2 * (instance - 1) + i);
			d.paths[i].hba = agent.state.hbaName;
			disk k = new disk();
			k.b = i; k.d = lun; k.san = strID; k.dev = d.paths[i].dev;
			disks.add(k);
		}
		for(int i=0; i<nSlices; i++)
		{
			d.slices[i] = new slice();
			d.slices[i].no = i + 1;
			d.slices[i].mb = (int)(mb / nSlices);
			d.slices[i].dev = d.paths[0].dev + (i + 1);
		}
		spds.add(d);
		return d;
	}

	public static sp_handlers register(agent_stub agent)
	{
		final sp_handlers h = new sp_handlers(agent);
		agent.table.put(102, agent_stub.served(-1, o -> { o.writeInt(1); o.writeInt(h.permissModDriver); o.writeInt(h.version); }));
		agent.table.put(92, agent_stub.served(-1, o -> h.list(o, true)));
		agent.table.put(95, agent_stub.served(-1, o -> h.list(o, false)));
		agent.table.put(93, (c, in, len) -> h.info(in));
		agent.table.put(94, (c, in, len) -> h.setting(in));
		agent.table.put(96, (c, in, len) -> h.define(in, true));
		agent.table.put(97, (c, in, len) -> h.define(in, false));
		agent.table.put(99, (c, in, len) -> h.search());
		agent.table.put(105, (c, in, len) -> h.slices(in));
		agent.table.put(106, (c, in, len) -> h.setSlices(in));
		agent.table.put(107, (c, in, len) -> h.mountPoint(in));
		agent.table.put(108, (c, in, len) -> h.mount(in, false));
		agent.table.put(109, (c, in, len) -> h.mount(in, true));
		agent.table.put(110, (c, in, len) -> h.auth(in));
		agent.table.put(119, (c, in, len) -> h.rescan(in));
		return h;
	}

	// the found device of that instance (defined or not when defined is null)
	public spd get(int instance, Boolean defined)
	{
		for(spd d : spds)
			if(d.found && d.instance == instance && (defined == null || d.defined == defined)) return d;
		return null;
	}

	// 92 / 95: count, instances
	void list(agent_state.buf o, boolean defined) throws IOException
	{
		List<spd> l = new ArrayList<spd>();
		for(spd d : spds)
			if(d.found && d.defined == defined) l.add(d);
		o.writeInt(l.size());
		for(spd d : l) o.writeInt(d.instance);
	}

	// 93: instance, 1 defined / 2 undefined -> instance, ID[60], setting, state, paths
	// {id, controller, channel, bus, target, LUN, state, bytes so far, device[60], adapter[128]}
	byte[] info(rs_data_input_stream in) throws IOException
	{
		spd d = get(in.readInt(), in.readInt() == 1);
		if(d == null) return agent_stub.fail(1);
		agent_state.buf o = agent_stub.ok();
		o.writeInt(d.instance);
		o.putString(d.strID, 60);
		for(int v : d.setting) o.writeInt(v);
		o.writeInt(1);
		o.writeInt(d.paths.length);
		for(path p : d.paths)
		{
			o.writeInt(p.id); o.writeInt(0); o.writeInt(0); o.writeInt(p.bus); o.writeInt(0); o.writeInt(d.lun);
			o.writeInt(p.state);
			boolean busy = d.defined && d.setting[5] == 0 && (d.setting[1] == 1 || d.setting[6] == p.id);
			o.writeInt(busy ? (int)(System.currentTimeMillis() - start) * 1024 : 0);	// 1 MB/s
			o.putString(p.dev, 60);
			o.putString(p.hba, 128);
		}
		return o.bytes();
	}

	// 94: instance, the seven settings of a defined device
	byte[] setting(rs_data_input_stream in) throws IOException
	{
		spd d = get(in.readInt(), true);
		if(d == null) return agent_stub.fail(1);
		for(int i=0; i<7; i++) d.setting[i] = in.readInt();
		return agent_stub.ok().bytes();
	}

	// 96 / 97: count, instances; aux: how many were changed
	byte[] define(rs_data_input_stream in, boolean define) throws IOException
	{
		int n = in.readInt(), done = 0;
		for(int i=0; i<n; i++)
		{
			spd d = get(in.readInt(), !define);
			if(d != null) { d.defined = define; done++; }
		}
		return agent_stub.reply(done == n ? 0 : 1, done).bytes();
	}

	// 99: every device answers; aux: how many turned up
	byte[] search() throws IOException
	{
		int n = 0;
		for(spd d : spds)
			if(!d.found) { d.found = true; n++; }
		return agent_stub.reply(0, n).bytes();
	}

	// 105: instance -> rc, instance, 0, count, slices {instance, number, MB, device[30], current MP[32], new MP[30]}
	byte[] slices(rs_data_input_stream in) throws IOException
	{
		spd d = get(in.readInt(), null);
		if(d == null) return agent_stub.fail(1);
		agent_state.buf o = agent_stub.reply(0, d.instance);
		o.writeInt(0);
		o.writeInt(d.slices.length);
		for(slice s : d.slices)
		{
			o.writeInt(d.instance); o.writeInt(s.no); o.writeInt(s.mb);
			o.putString(s.dev, 30); o.putString(s.cur, 32); o.putString(s.next, 30);
		}
		return o.bytes();
	}

	// 106: instance, count, the slices as 105 gives them; the new mount points are kept
	byte[] setSlices(rs_data_input_stream in) throws IOException
	{
		spd d = get(in.readInt(), null);
		if(d == null) return agent_stub.fail(1);
		int n = in.readInt();
		for(int i=0; i<n; i++)
		{
			in.readInt();
			int no = in.readInt();
			in.readInt();
			in.skipBytes(30 + 32);
			String next = in.getString(30).trim();
			for(slice s : d.slices)
				if(s.no == no) s.next = next;
		}
		return agent_stub.reply(0, d.instance).bytes();
	}

	// 107: instance -> the current mount point (drive letter) [60] of its first slice
	byte[] mountPoint(rs_data_input_stream in) throws IOException
	{
		spd d = get(in.readInt(), null);
		if(d == null) return agent_stub.fail(1);
		agent_state.buf o = agent_stub.ok();
		o.putString(d.slices[0].cur, 60);
		return o.bytes();
	}

	// 108: the new mount points are put in place and the device unlocked; 109: they are released
	// and the device locked for exclusive use
	byte[] mount(rs_data_input_stream in, boolean release) throws IOException
	{
		spd d = get(in.readInt(), null);
		if(d == null) return agent_stub.fail(1);
		d.locked = release;
		for(slice s : d.slices)
			s.cur = release ? "" : s.next.length() > 0 ? s.next : s.cur;
		return agent_stub.ok().bytes();
	}

	// 110: 8 bytes, request (0 read, 1 write), 3, company[100], serial[80], code[80], 20;
	// the reply repeats the block from the request byte on
	byte[] auth(rs_data_input_stream in) throws IOException
	{
		in.skipBytes(8);
		int write = in.readByte();
		in.skipBytes(3);
		String c = in.getString(100), s = in.getString(80), a = in.getString(80);
		if(write == 1) { company = c; serial = s; authCode = a; }
		agent_state.buf o = agent_stub.ok();
		o.writeByte(write); o.Write((byte)0, 3);
		o.putString(company, 100); o.putString(serial, 80); o.putString(authCode, 80);
		o.Write((byte)0, 20);
		return o.bytes();
	}

	// 119: one 129-byte record {action 0 add / 1 remove / 2 list, c, b, t, d, SAN ID[60], device[60], 4}
	byte[] rescan(rs_data_input_stream in) throws IOException
	{
		disk k = new disk();
		int action = in.readByte();
		k.c = in.readByte(); k.b = in.readByte(); k.t = in.readByte(); k.d = in.readByte();
		k.san = in.getString(60); k.dev = in.getString(60);
		disk old = null;
		for(disk x : disks)
			if(x.c == k.c && x.b == k.b && x.t == k.t && x.d == k.d) old = x;
		if(action == 0 && old == null) disks.add(k);
		else if(action == 1 && old != null) disks.remove(old);
		else if(action != 2) return agent_stub.fail(1);
		agent_state.buf o = agent_stub.ok();
		if(action != 2) return o.bytes();
		o.writeInt(disks.size());
		o.writeInt(0);
		for(disk x : disks)
		{
			o.writeByte(0); o.writeByte(x.c); o.writeByte(x.b); o.writeByte(x.t); o.writeByte(x.d);
			o.putString(x.san, 60); o.putString(x.dev, 60);
			o.writeInt(0);
		}
		return o.bytes();
	}
}
