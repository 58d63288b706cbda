package stubagent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import draderix.raidscape.util.rs_data_input_stream;

/*
 *	nas_handlers: the stand-in agent's (agent_stub) side of the NAS configuration and of the LUN
 *	filter, in place of the agent daemon's. Its state:
 *	  - a NAS head: a second controller on the adapter's loop (agent_state.nas, its own state with
 *	    no host channels, which is how the client tells a NAS), whose logical drives' partitions
 *	    carry the file systems; the NAS users, groups, shares and their associations, directories,
 *	    e-mail / SNMP / broadcast notification, global / WINS / domain settings;
 *	  - for the RAID controller: the names of host WWNs.
 *	Opcodes:
 *	  113 / 115 a LUN filter map added / deleted, through the agent's 112 / 114 (cfg_handlers), which
 *	      read and set all of them
 *	  121 a file of the agent read by pages (lunfilter.txt, the saved NAS configuration); 123 writes
 *	      them (fwdl_handlers, the same agent_state.files)
 *	  160 / 161 host WWN names read / add or delete
 *	  198 / 199 the NAS configuration saved to a file of the agent / restored from one written by 123
 *	  200 / 201 global, WINS and domain settings; 202 / 203 file systems: list and parameters / create,
 *	      check, delete, status; 204 / 205 users, groups, shares, associations; 206 / 207 directories;
 *	      208 / 209 notification
 *	The discovery requests that name the NAS head (2, 0x55, 0x74, 80, 88, 112, 124, 160, 170) are answered
 *	from its state. Registered on an agent with nas_handlers.register(agent), after fwdl_handlers and
 *	cfg_handlers.
 */
public class nas_handlers
{
	public static class user { public int attr; public String name, sid, uid, pwd; }
	public static class group { public int attr; public String name, sid, gid; }
	public static class share { public int attr, perm, ld, part; public String name, path; }
	public static class assoc { public int attr, perm; public String a, b; }	// user / group / IP with group / share
	public static class recv { public int mode, sev; public String to; }
	public static class notify { public int mode, sev; public String[] text; public List<recv> to = new ArrayList<recv>(); }
	public static class fsys
	{
		public int idx, part, id, flags, bs, op, modifier, status;
		public long blocks, inodes;
		public boolean made;
		public Map<String, Integer> dirs = new LinkedHashMap<String, Integer>();	// path -> creation time
	}
	public static class wwnName { public byte[] wwn; public String name; }

	public static final String SAVED = "nasSaveConf.cfg";
	public static final int SEGMENT = 10240, SKIPPED = 53940;

	public final agent_stub agent;
	public final agent_state nas = new agent_state();
	public final List<fsys> fss = new ArrayList<fsys>();
	public final List<user> users = new ArrayList<user>();
	public final List<group> groups = new ArrayList<group>();
	public final List<share> shares = new ArrayList<share>();
	public final List<assoc> userGroups = new ArrayList<assoc>(), userShares = new ArrayList<assoc>(),
		groupShares = new ArrayList<assoc>(), ipShares = new ArrayList<assoc>();
	public final notify[] notes = { new notify(), new notify(), new notify() };	// SNMP, e-mail, broadcast
	public int mode, security, maxWins = 1, maxDomains = 1, nextFs = 1;
	public final List<byte[]> wins = new ArrayList<byte[]>();
	public final List<String[]> domains = new ArrayList<String[]>();	// domain, server
	public final List<wwnName> wwnNames = new ArrayList<wwnName>();

	public nas_handlers(agent_stub agent)
	{
		this.agent = agent;
		nas.ctlId = 3; nas.ctlTarget = 1; nas.serialNo = 0x4A2E1; nas.hostChls = 0;
		nas.ctlName = "stand-in NAS"; nas.ctlProduct = "StandIn NAS Head";
		for(int i=0; i<nas.lds.length; i++)
		{
			nas.lds[i].id ^= 0x00FF0000;
			fsys f = new fsys();
			f.idx = i;
			fss.add(f);
		}
		for(agent_state.disk k : nas.disks) k.serial = "ND" + (5711 + k.id);
		notes[0].text = new String[]{ "public" };
		notes[1].text = new String[]{ "", "", "" };
		notes[2].text = new String[0];
		user u = new user();
		u.attr = 1; u.name = "admin"; u.sid = "S-1-5-21-1-1-1-500"; u.uid = "0"; u.pwd = "";
		users.add(u);
	}

	public static nas_handlers register(agent_stub agent)
	{
		final nas_handlers h = new nas_handlers(agent);
		final agent_state s = agent.state, n = h.nas;
		s.nas = n;
		Map<Integer, agent_stub.handler> t = agent.table;
		t.put(113, (c, in, len) -> h.filterMap(in, true));
		t.put(115, (c, in, len) -> h.filterMap(in, false));
		t.put(160, agent_stub.served(s.ctlId, h::wwnNames));
		t.put(161, (c, in, len) -> h.setWwnName(in));
		t.put(121, (c, in, len) -> h.readFile(in));
		// the NAS head's own discovery and views
		h.route(2, (c, in, len) -> { agent_state.buf o = agent_stub.ok(); return n.devices(o, agent_stub.card(in, len)) ? o.bytes() : agent_stub.fail(1); });
		h.route(0x55, agent_stub.served(n.ctlId, o -> { n.paramsHead(o); n.paramsWwn(o); n.paramsTail(o); }));
		h.route(0x74, agent_stub.served(n.ctlId, n::hostWwn));
		h.route(80, agent_stub.served(n.ctlId, n::configuration));
		h.route(88, agent_stub.served(n.ctlId, n::lunMaps));
		h.route(112, agent_stub.served(n.ctlId, n::filterMaps));
		h.route(124, agent_stub.served(n.ctlId, n::miscConfig));
		h.route(170, agent_stub.served(n.ctlId, n::diskLeds));
		h.route(160, agent_stub.served(n.ctlId, o -> o.writeInt(0)));	// no host WWN names
		for(int op=198; op<=209; op++)
		{
			final int code = op;
			t.put(op, (c, in, len) -> agent_stub.card(in, len) != n.ctlId ? agent_stub.fail(1) : h.nasRequest(code, in, len - 4));
		}
		return h;
	}

	// a request naming the NAS head goes to nasSide, any other to the agent's handler
	private void route(int op, final agent_stub.handler nasSide)
	{
		final agent_stub.handler own = agent.table.get(op);
		agent.table.put(op, (c, in, len) -> {
			byte[] req = new byte[len];
			in.readFully(req);
			agent_stub.handler h = len >= 4 && (ByteBuffer.wrap(req).getInt() & 0x7FFFFFFF) == nas.ctlId ? nasSide : own;
			return h == null ? agent_stub.fail(1) : h.run(c, stream(req), len);
		});
	}

	private byte[] nasRequest(int op, rs_data_input_stream in, int len) throws IOException
	{
		switch(op)
		{
		case 198: return saveConfig();
		case 199: return restoreConfig(in);
		case 200: return getGlobal(in);
		case 201: return setGlobal(in);
		case 202: return getFs(in);
		case 203: return fsOperation(in);
		case 204: return getUgs(in);
		case 205: return setUgs(in);
		case 206: return getDirs(in);
		case 207: return setDirs(in, len);
		case 208: return getNotify(in);
		default: return setNotify(in);
		}
	}

	// ---- LUN filter maps (cwwn_lunmaps, cAllFiltermap, cfiltermap: ch, id, lun, volume, flags, partition, WWN)

	// 113 / 115 (cwwn_lunmap.SaveMap / RemoveMap): card, index, 0, volume, ch, id, lun, flags,
	// partition, WWN, ...; the maps' one store is the agent's 112 / 114, which read and set them all
	byte[] filterMap(rs_data_input_stream in, boolean add) throws IOException
	{
		int card = in.readInt();
		in.readInt(); in.readInt();
		agent_state.buf m = new agent_state.buf();
		int vid = in.readInt(), ch = in.readByte(), id = in.readByte(), lun = in.readByte(), flags = in.readByte(), part = in.readByte();
		byte[] wwn = new byte[8];
		in.readFully(wwn);
		m.writeByte(ch); m.writeByte(id); m.writeByte(lun); m.writeByte(0);
		m.writeInt(vid); m.writeByte(flags); m.writeByte(part); m.writeShort(0); m.write(wwn);
		agent_stub.handler get = agent.table.get(112), set = agent.table.get(114);
		agent_state.buf req = new agent_state.buf();
		req.writeInt(card);
		ByteBuffer all = ByteBuffer.wrap(get.run(null, stream(req.bytes()), 4));
		if(set == null || all.getInt() != 0) return agent_stub.fail(1);
		all.getInt();
		int n = all.getInt(), at = -1;
		all.getInt();
		byte[] maps = new byte[20 * n], one = m.bytes();
		all.get(maps);
		for(int i=0; i<n; i++)
		{
			ByteBuffer k = ByteBuffer.wrap(maps, 20 * i, 20).slice();
			if(k.get(0) == ch && k.get(1) == id && k.get(2) == lun && k.getInt(4) == vid && k.get(9) == part
				&& Arrays.equals(Arrays.copyOfRange(maps, 20 * i + 12, 20 * i + 20), wwn)) at = i;
		}
		if(add == (at >= 0)) return agent_stub.fail(1);
		req.writeInt(add ? n + 1 : n - 1);
		req.writeInt(0);
		for(int i=0; i<n; i++) if(i != at) req.write(maps, 20 * i, 20);
		if(add) req.write(one);
		byte[] r = req.bytes();
		return set.run(null, stream(r), r.length);
	}

	private static rs_data_input_stream stream(byte[] b) { return new rs_data_input_stream(new ByteArrayInputStream(b)); }

	// ---- host WWN names (chostwwn: WWN, name[17], pad, index)

	void wwnNames(agent_state.buf o) throws IOException
	{
		o.writeInt(wwnNames.size());
		for(int i=0; i<wwnNames.size(); i++)
		{
			o.write(wwnNames.get(i).wwn); o.putString(wwnNames.get(i).name, 17); o.writeByte(0); o.writeShort(i);
		}
	}

	// 161: card, 0 add / 1 delete, pad, the entry, position (0 head, -1 tail); an edit adds the
	// WWN with its new name before it deletes the old name
	byte[] setWwnName(rs_data_input_stream in) throws IOException
	{
		if(in.readInt() != agent.state.ctlId) return agent_stub.fail(1);
		int type = in.readByte();
		in.skipBytes(3);
		wwnName w = new wwnName();
		w.wwn = new byte[8];
		in.readFully(w.wwn);
		w.name = in.getString(17);
		in.skipBytes(3);
		int position = in.readInt();
		wwnName old = null;
		for(wwnName k : wwnNames)
			if(old == null && Arrays.equals(k.wwn, w.wwn) && k.name.equals(w.name)) old = k;
		if(type != 0 && old == null) return agent_stub.fail(1);
		if(type != 0) wwnNames.remove(old);
		else wwnNames.add(position == 0 ? 0 : wwnNames.size(), w);
		return agent_stub.ok().bytes();
	}

	// ---- files of the agent read by pages: 8 bytes, name[512], page size, page (1 first, 0 too)

	byte[] readFile(rs_data_input_stream in) throws IOException
	{
		in.skipBytes(8);
		String name = in.getString(512);
		int size = Math.max(1, in.readInt()), page = Math.max(1, in.readInt());
		ByteArrayOutputStream f = agent.state.files.get(name);
		if(f == null) return agent_stub.fail(1);
		byte[] b = f.toByteArray();
		int total = Math.max(1, (b.length + size - 1) / size), from = Math.min(b.length, (page - 1) * size), n = Math.min(size, b.length - from);
		if(page > total) return agent_stub.fail(1);
		agent_state.buf o = agent_stub.ok();
		o.putString(name, 512);
		o.writeInt(size); o.writeInt(b.length); o.writeInt(total); o.writeInt(page); o.writeInt(n); o.writeInt(0);
		o.write(b, from, n);
		return o.bytes();
	}

	// ---- NAS: global, WINS, domain (nas_global_configuration, nas_wins_server, nas_domain_server)

	private void global(agent_state.buf o) throws IOException
	{
		o.writeInt(mode); o.writeByte(security); o.Write((byte)0, 7); o.writeByte(maxWins); o.writeByte(maxDomains); o.writeShort(0);
	}

	private void wins(agent_state.buf o, byte[] ip) throws IOException { o.write(ip); o.Write((byte)0, 124); }

	byte[] getGlobal(rs_data_input_stream in) throws IOException
	{
		int code = in.readByte();
		agent_state.buf o = agent_stub.ok();
		if(code == 0) global(o);
		else if(code == 0x11) { o.writeInt(wins.size()); for(byte[] w : wins) wins(o, w); }
		else if(code == 0x12) { o.writeInt(domains.size()); for(String[] d : domains) { o.putString(d[0], 64); o.putString(d[1], 64); } }
		else return agent_stub.fail(1);
		return o.bytes();
	}

	// code 0 the global parameters; 0x11 a WINS server, 0x12 a domain server: qualifier 1 adds
	// (a full list drops its oldest), 2 deletes
	byte[] setGlobal(rs_data_input_stream in) throws IOException
	{
		int code = in.readByte(), q = in.readByte();
		in.skipBytes(2);
		agent_state.buf o = agent_stub.ok();
		if(code == 0)
		{
			mode = in.readInt(); security = in.readByte(); in.skipBytes(7); maxWins = in.readByte(); maxDomains = in.readByte();
			o.writeInt(0);
			global(o);
			return o.bytes();
		}
		in.readInt();
		Object item;
		List<Object> list;
		if(code == 0x11) { in.skipBytes(4); byte[] ip = new byte[4]; in.readFully(ip); item = ip; list = new ArrayList<Object>(wins); }
		else if(code == 0x12) { in.skipBytes(4); String d = in.getString(64); item = new String[]{ d, in.getString(64) }; list = new ArrayList<Object>(domains); }
		else return agent_stub.fail(1);
		int at = -1;
		for(int i=0; i<list.size(); i++)
			if(Arrays.deepEquals(new Object[]{ list.get(i) }, new Object[]{ item })) at = i;
		if(q == 2 && at < 0 || q != 1 && q != 2) return agent_stub.fail(1);
		if(q == 2) list.remove(at);
		else if(at < 0) { if(list.size() >= (code == 0x11 ? maxWins : maxDomains)) list.remove(0); list.add(item); }
		if(code == 0x11) { wins.clear(); for(Object x : list) wins.add((byte[])x); }
		else { domains.clear(); for(Object x : list) domains.add((String[])x); }
		return o.bytes();
	}

	// ---- NAS: file systems, one per partition of the NAS head's logical drives (nas_filesystems, nas_filesystem)

	private fsys fs(int ld, int part)
	{
		for(fsys f : fss)
			if(nas.lds[f.idx].id == ld && f.part == part) return f;
		return null;
	}

	private void fsEntry(agent_state.buf o, fsys f) throws IOException
	{
		o.writeByte(1); o.writeByte(f.idx); o.writeShort(f.part); o.writeInt(nas.lds[f.idx].id);
	}

	// the 144-byte parameters; one block per directory is in use
	private void fsParams(agent_state.buf o, fsys f) throws IOException
	{
		long used = f.made ? f.dirs.size() : 0, inodes = f.inodes != 0 ? f.inodes : f.blocks / 4;
		fsEntry(o, f);
		o.writeShort(f.flags); o.writeByte(f.made ? 1 : 0); o.writeByte(0); o.writeInt(f.id);
		o.writeByte(f.bs); o.Write((byte)0, 3);
		o.writeLong(f.blocks); o.writeLong(0);
		o.writeLong(inodes - used); o.Write((byte)0, 20);
		o.writeLong(used); o.writeLong(f.blocks - used); o.writeLong(used); o.Write((byte)0, 24);
		o.writeLong(used << f.bs); o.writeLong((f.blocks - used) << f.bs); o.Write((byte)0, 16);
	}

	// 202: sub 1 the list, 2 one's parameters, 6 a user's quota on one (none are kept: 0)
	byte[] getFs(rs_data_input_stream in) throws IOException
	{
		int sub = in.readByte();
		in.skipBytes(3);
		agent_state.buf o = agent_stub.ok();
		if(sub == 1)
		{
			o.writeInt(fss.size());
			for(fsys f : fss) { fsEntry(o, f); o.writeByte(f.made ? 1 : 0); o.Write((byte)0, 3); o.writeInt(f.made ? f.id : 0); o.writeInt(0); }
			return o.bytes();
		}
		int ld = in.readInt(), part = in.readShort();
		fsys f = fs(ld, part);
		if(f == null || sub != 2 && sub != 6) return agent_stub.fail(1);
		if(sub == 2) { o.writeInt(144); fsParams(o, f); return o.bytes(); }
		in.readShort();
		String name = in.getString(128);
		if(find(users, u -> u.name, name) == null) return agent_stub.fail(1);
		o.writeInt(160); o.writeInt(ld); o.writeShort(part); o.writeShort(0); o.putString(name, 128); o.Write((byte)0, 8 + 16);
		return o.bytes();
	}

	// 203: 0 status of the last operation, 1 check, 2 create (flags, type, block size index,
	// blocks, inodes), 3 delete, 4 shut down; the operation completes at once (status 1, 0xFFFF failed)
	byte[] fsOperation(rs_data_input_stream in) throws IOException
	{
		int cmd = in.readByte(), sub = in.readByte();
		in.skipBytes(2);
		fsys f = fs(in.readInt(), in.readShort());
		if(f == null || cmd < 0 || cmd > 4) return agent_stub.fail(1);
		int status = f.made ? 1 : 0xFFFF;
		if(cmd == 2)
		{
			in.skipBytes(2);
			int flags = in.readShort();
			in.skipBytes(6);
			int bs = in.readByte();
			in.skipBytes(3);
			long blocks = in.readLong(), inodes = in.readLong();
			status = f.made || blocks <= 0 || bs < 9 || bs > 16 || (blocks << bs) > nas.lds[f.idx].blocks() * 512 ? 0xFFFF : 1;
			if(status == 1)
			{
				f.made = true; f.id = nextFs++; f.flags = flags; f.bs = bs; f.blocks = blocks; f.inodes = inodes;
				f.dirs.clear();
				f.dirs.put("\\", now());
			}
		}
		if(cmd == 3 && f.made) { f.made = false; f.dirs.clear(); }
		if(cmd != 0) { f.op = cmd; f.modifier = sub; f.status = status; }
		agent_state.buf o = agent_stub.ok();
		o.writeByte(f.op); o.writeByte(f.modifier); o.writeShort(0); o.writeShort(f.status); o.writeShort(0);
		return o.bytes();
	}

	private static int now() { return (int)(System.currentTimeMillis() / 1000); }

	// ---- NAS: directories (nas_directory: a path's last part is its name, the rest its base)

	private void dir(agent_state.buf o, fsys f, String path) throws IOException
	{
		int k = path.lastIndexOf('\\'), t = f.dirs.get(path), n = 0;
		for(String p : f.dirs.keySet()) if(parent(p).equals(path)) n++;
		fsEntry(o, f);
		o.putString(path.equals("\\") ? "" : path.substring(k + 1), 128);
		o.writeShort(1); o.writeShort(0); o.writeInt(0755); o.writeLong(0);
		o.writeInt(t); o.writeInt(t); o.writeInt(t); o.writeLong(0);
		o.writeInt(2 + n); o.writeInt(0); o.writeLong(0); o.writeLong(0);
		o.putString("", 128); o.putString("", 128);
		o.putString(path.equals("\\") ? "" : path.substring(0, k), 128);
	}

	private static String parent(String path)
	{
		int k = path.lastIndexOf('\\');
		return path.equals("\\") ? "" : k == 0 ? "\\" : path.substring(0, k);
	}

	// a directory named by the client: a path, "" or "\" the root, else a directory's name
	private String resolve(fsys f, String d)
	{
		if(d.equals("") || d.equals("\\")) return "\\";
		if(d.startsWith("\\")) return f.dirs.containsKey(d) ? d : null;
		for(String p : f.dirs.keySet())
			if(p.substring(p.lastIndexOf('\\') + 1).equals(d)) return p;
		return null;
	}

	// 206: type 0 the directory the pattern names, 1 the subdirectories of the parent that match it
	byte[] getDirs(rs_data_input_stream in) throws IOException
	{
		int type = in.readByte();
		in.skipBytes(7);
		fsys f = fs(in.readInt(), in.readShort());
		in.skipBytes(4);
		String parentDir = in.getString(128), pattern = in.getString(128);
		if(f == null || !f.made) return agent_stub.fail(1);
		String base = resolve(f, parentDir);
		List<String> found = new ArrayList<String>();
		if(type == 0 && base != null)
		{
			String p = pattern.startsWith("\\") ? pattern : (base.equals("\\") ? "" : base) + "\\" + pattern;
			if(f.dirs.containsKey(p)) found.add(p);
		}
		else if(type == 1 && base != null)
			for(String p : f.dirs.keySet())
				if(!p.equals("\\") && parent(p).equals(base) && (pattern.equals("*") || p.endsWith("\\" + pattern))) found.add(p);
		agent_state.buf o = agent_stub.ok();
		o.Write((byte)0, 20);
		o.writeInt(found.size());
		for(String p : found) dir(o, f, p);
		return o.bytes();
	}

	// 207: card, 15 bytes, count, records whose size tells the operation: 548 create, 276 delete;
	// a record's base is the new directory's path, or its parent's
	byte[] setDirs(rs_data_input_stream in, int len) throws IOException
	{
		in.skipBytes(15);
		int n = in.readInt(), size = n > 0 ? (len - 19) / n : 0;
		if(size != 548 && size != 276) return agent_stub.fail(1);
		agent_state.buf o = agent_stub.ok();
		o.Write((byte)0, 20);
		o.writeInt(size == 548 ? n : 0);
		for(int i=0; i<n; i++)
		{
			in.skipBytes(12);
			fsys f = fs(in.readInt(), in.readShort());
			in.skipBytes(2);
			String base = in.getString(128), name = in.getString(128);
			in.skipBytes(size - 276);
			String path = base.endsWith("\\" + name) ? base : base + "\\" + name;
			if(f == null || !f.made || !f.dirs.containsKey(parent(path))) return agent_stub.fail(1);
			boolean empty = true;
			for(String p : f.dirs.keySet()) empty &= !parent(p).equals(path);
			if(size == 548 ? f.dirs.containsKey(path) : !f.dirs.containsKey(path) || !empty) return agent_stub.fail(1);
			if(size == 548) { f.dirs.put(path, now()); dir(o, f, path); }
			else f.dirs.remove(path);
		}
		return o.bytes();
	}

	// ---- NAS: users, groups, shares and associations (nas_user, nas_group, nas_share, nas_*Association)

	private static <T> T find(List<T> list, Function<T, String> key, String name)
	{
		for(T x : list) if(key.apply(x).equals(name)) return x;
		return null;
	}

	private void userRec(agent_state.buf o, user u) throws IOException
	{
		o.writeInt(u.attr); o.Write((byte)0, 20);
		o.putString(u.name, 128); o.putString(u.sid, 128); o.putString(u.uid, 128); o.putString(u.pwd, 128);
	}

	private void groupRec(agent_state.buf o, group g) throws IOException
	{
		o.writeInt(g.attr); o.Write((byte)0, 20);
		o.putString(g.name, 128); o.putString(g.sid, 128); o.putString(g.gid, 128);
	}

	private void shareRec(agent_state.buf o, share s) throws IOException
	{
		int idx = 0;
		for(fsys f : fss) if(nas.lds[f.idx].id == s.ld) idx = f.idx;
		o.putString(s.name, 128); o.putString(s.path, 128);
		o.writeByte(1); o.writeByte(idx); o.writeShort(s.part); o.writeInt(s.ld); o.writeLong(0);
		o.writeShort(s.attr); o.writeShort(0); o.writeShort(s.perm); o.writeShort(0);
	}

	// a user-group association has a permission only, the others attributes and permissions
	private void assocRec(agent_state.buf o, assoc a, boolean userGroup) throws IOException
	{
		o.putString(a.a, 128); o.putString(a.b, 128);
		if(!userGroup) { o.writeShort(a.attr); o.writeShort(0); }
		o.writeShort(a.perm); o.writeShort(0);
	}

	private user readUser(rs_data_input_stream in, boolean set) throws IOException
	{
		user u = new user();
		u.attr = set ? in.readShort() : in.readInt();
		in.skipBytes(set ? 22 : 20);
		u.name = in.getString(128); u.sid = in.getString(128); u.uid = in.getString(128); u.pwd = in.getString(128);
		return u;
	}

	private group readGroup(rs_data_input_stream in, boolean set) throws IOException
	{
		group g = new group();
		g.attr = set ? in.readShort() : in.readInt();
		in.skipBytes(set ? 22 : 20);
		g.name = in.getString(128); g.sid = in.getString(128); g.gid = in.getString(128);
		return g;
	}

	private assoc readAssoc(rs_data_input_stream in, boolean userGroup) throws IOException
	{
		assoc a = new assoc();
		a.a = in.getString(128); a.b = in.getString(128);
		if(!userGroup) { a.attr = in.readShort(); in.skipBytes(2); }
		a.perm = in.readShort();
		in.skipBytes(2);
		return a;
	}

	// 204: 3 shares, 6 users, 9 groups; the associations of one user (0x22 groups, 0x24 shares),
	// of one group (0x26 shares), of one share (0x27 IP addresses)
	byte[] getUgs(rs_data_input_stream in) throws IOException
	{
		int op = in.readByte();
		in.skipBytes(7);
		String name = op > 9 ? in.getString(128) : null;
		agent_state.buf r = new agent_state.buf();
		int n = 0;
		switch(op)
		{
		case 3: for(share s : shares) { shareRec(r, s); n++; } break;
		case 6: for(user u : users) { userRec(r, u); n++; } break;
		case 9: for(group g : groups) { groupRec(r, g); n++; } break;
		case 0x22: for(assoc a : userGroups) if(a.a.equals(name)) { assocRec(r, a, true); n++; } break;
		case 0x24: for(assoc a : userShares) if(a.a.equals(name)) { assocRec(r, a, false); n++; } break;
		case 0x26: for(assoc a : groupShares) if(a.a.equals(name)) { assocRec(r, a, false); n++; } break;
		case 0x27: for(assoc a : ipShares) if(a.b.equals(name)) { assocRec(r, a, false); n++; } break;
		default: return agent_stub.fail(1);
		}
		agent_state.buf o = agent_stub.ok();
		o.Write((byte)0, 10);
		o.writeInt(n);
		o.write(r.bytes());
		return o.bytes();
	}

	// one create (1), modify (0) or delete (2) by name on a list; false when it does not apply
	private static <T> boolean apply(List<T> list, T x, Function<T, String> key, int flag)
	{
		T old = find(list, key, key.apply(x));
		if(flag == 1 ? old != null : old == null) return false;
		if(flag != 1) list.set(list.indexOf(old), x);
		if(flag == 2) list.remove(x);
		if(flag == 1) list.add(x);
		return true;
	}

	// the associations of a deleted user, group or share go with it
	private void dropAssocs(String name, int kind)
	{
		userGroups.removeIf(a -> kind == 2 && a.a.equals(name) || kind == 3 && a.b.equals(name));
		userShares.removeIf(a -> kind == 2 && a.a.equals(name) || kind == 1 && a.b.equals(name));
		groupShares.removeIf(a -> kind == 3 && a.a.equals(name) || kind == 1 && a.b.equals(name));
		ipShares.removeIf(a -> kind == 1 && a.b.equals(name));
	}

	// 205: 1 shares, 2 users, 3 groups; 0x11 user-group, 0x12 user-share, 0x13 group-share, 0x14
	// IP-share associations; flag 1 create, 0 modify, 2 delete; created and modified records return
	byte[] setUgs(rs_data_input_stream in) throws IOException
	{
		int type = in.readByte(), flag = in.readByte();
		in.skipBytes(22);
		int n = in.readInt();
		agent_state.buf r = new agent_state.buf();
		for(int i=0; i<n; i++)
		{
			boolean ok;
			if(type == 1)
			{
				share s = new share();
				s.attr = in.readShort(); in.skipBytes(2); s.perm = in.readShort(); in.skipBytes(2);
				s.ld = in.readInt(); s.part = in.readShort(); in.skipBytes(10);
				s.name = in.getString(128); s.path = in.getString(128);
				fsys f = fs(s.ld, s.part);
				ok = (flag == 2 || f != null && f.made) && apply(shares, s, x -> x.name, flag);
				if(ok && flag != 2) shareRec(r, s);
				if(ok && flag == 2) dropAssocs(s.name, 1);
			}
			else if(type == 2)
			{
				user u = readUser(in, true);
				ok = apply(users, u, x -> x.name, flag);
				if(ok && flag != 2) userRec(r, u);
				if(ok && flag == 2) dropAssocs(u.name, 2);
			}
			else if(type == 3)
			{
				group g = readGroup(in, true);
				ok = apply(groups, g, x -> x.name, flag);
				if(ok && flag != 2) groupRec(r, g);
				if(ok && flag == 2) dropAssocs(g.name, 3);
			}
			else if(type >= 0x11 && type <= 0x14)
			{
				assoc a = readAssoc(in, type == 0x11);
				List<assoc> list = type == 0x11 ? userGroups : type == 0x12 ? userShares : type == 0x13 ? groupShares : ipShares;
				boolean known = type == 0x14 || (type == 0x13 ? find(groups, x -> x.name, a.a) : find(users, x -> x.name, a.a)) != null
					&& (type == 0x11 ? find(groups, x -> x.name, a.b) : find(shares, x -> x.name, a.b)) != null;
				ok = flag != 0 && (flag == 2 || known) && apply(list, a, x -> x.a + "\n" + x.b, flag);
			}
			else return agent_stub.fail(1);
			if(!ok) return agent_stub.fail(1);
		}
		agent_state.buf o = agent_stub.ok();
		o.writeShort(n);
		o.Write((byte)0, 10);
		o.write(r.bytes());
		return o.bytes();
	}

	// ---- NAS: notification (nas_snmp / email / broadcast_configuration, nas_receive_configuration)

	private void note(agent_state.buf o, notify nt) throws IOException
	{
		o.writeShort(nt.mode); o.writeByte(nt.sev); o.Write((byte)0, 5);
		for(String t : nt.text) o.putString(t, 128);
	}

	private void recv(agent_state.buf o, recv r) throws IOException
	{
		o.writeShort(r.mode); o.writeByte(r.sev); o.Write((byte)0, 5); o.putString(r.to, 128);
	}

	private recv readRecv(rs_data_input_stream in) throws IOException
	{
		recv r = new recv();
		r.mode = in.readShort(); r.sev = in.readByte(); in.skipBytes(5); r.to = in.getString(128);
		return r;
	}

	// 208: type 1 SNMP, 2 e-mail, 3 broadcast; sub 0 its settings, 1 one receiver, 2 all receivers
	byte[] getNotify(rs_data_input_stream in) throws IOException
	{
		int type = in.readByte();
		in.readByte();
		int sub = in.readByte();
		in.skipBytes(5);
		String name = in.getString(128);
		if(type < 1 || type > 3 || sub < 0 || sub > 2) return agent_stub.fail(1);
		notify nt = notes[type - 1];
		agent_state.buf r = new agent_state.buf();
		int n = 0;
		if(sub == 0) { note(r, nt); n++; }
		else for(recv x : nt.to) if(sub == 2 || x.to.equals(name)) { recv(r, x); n++; }
		agent_state.buf o = agent_stub.ok();
		o.Write((byte)0, 20);
		o.writeShort(n);
		o.write(r.bytes());
		return o.bytes();
	}

	// 209: sub 0 the settings, 2 add, 1 modify, 3 delete receivers; the settings and added ones return
	byte[] setNotify(rs_data_input_stream in) throws IOException
	{
		int type = in.readByte();
		in.readByte();
		int sub = in.readByte();
		in.skipBytes(25);
		int n = in.readInt();
		if(type < 1 || type > 3 || sub < 0 || sub > 3) return agent_stub.fail(1);
		notify nt = notes[type - 1];
		agent_state.buf o = agent_stub.ok();
		o.Write((byte)0, 20);
		if(sub == 0)
		{
			nt.mode = in.readShort(); nt.sev = in.readByte(); in.skipBytes(5);
			for(int i=0; i<nt.text.length; i++) nt.text[i] = in.getString(128);
			o.writeInt(1);
			note(o, nt);
			return o.bytes();
		}
		o.writeInt(sub == 2 ? n : 0);
		for(int i=0; i<n; i++)
		{
			recv r = readRecv(in);
			if(!apply(nt.to, r, x -> x.to, sub == 2 ? 1 : sub == 1 ? 0 : 2)) return agent_stub.fail(1);
			if(sub == 2) recv(o, r);
		}
		return o.bytes();
	}

	// ---- NAS: save and restore (nas_save_restore_cfg): the image resolveData reads, after the
	// controller part it skips

	private byte[] image() throws IOException
	{
		agent_state.buf o = new agent_state.buf();
		o.Write((byte)0, SKIPPED + 8 + 8 + 4);
		global(o);
		for(notify nt : notes) note(o, nt);
		o.writeInt(wins.size());
		for(byte[] w : wins) wins(o, w);
		for(notify nt : notes) { o.writeInt(nt.to.size()); for(recv r : nt.to) recv(o, r); }
		o.writeInt(users.size());
		for(user u : users) userRec(o, u);
		o.writeInt(groups.size());
		for(group g : groups) groupRec(o, g);
		int made = 0, dirs = 0;
		for(fsys f : fss) if(f.made) { made++; dirs += f.dirs.size(); }
		o.writeInt(made);
		for(fsys f : fss) if(f.made) fsParams(o, f);
		o.writeInt(0);						// no clients have a share mounted
		o.writeInt(dirs);
		for(fsys f : fss) if(f.made) for(String p : f.dirs.keySet()) dir(o, f, p);
		o.writeInt(shares.size());
		for(share s : shares) shareRec(o, s);
		List<List<assoc>> all = Arrays.asList(userGroups, userShares, groupShares, ipShares);
		for(List<assoc> l : all) { o.writeInt(l.size()); for(assoc a : l) assocRec(o, a, l == userGroups); }
		return o.bytes();
	}

	// 198: the image is kept as a file of the agent; the reply holds its first segment, 121 the rest
	byte[] saveConfig() throws IOException
	{
		byte[] b = image();
		ByteArrayOutputStream f = new ByteArrayOutputStream();
		f.write(b);
		agent.state.files.put(SAVED, f);
		int n = Math.min(SEGMENT, b.length);
		agent_state.buf o = agent_stub.ok();
		o.putString(SAVED, 512);
		o.writeInt(SEGMENT); o.writeInt(b.length); o.writeInt(b.length); o.writeInt((b.length + SEGMENT - 1) / SEGMENT);
		o.writeInt(1); o.writeInt(n); o.Write((byte)0, 32);
		o.write(b, 0, n);
		return o.bytes();
	}

	// 199: 8 bytes, the name of a file written by 123, its length: the image replaces the NAS state
	byte[] restoreConfig(rs_data_input_stream in) throws IOException
	{
		in.skipBytes(8);
		ByteArrayOutputStream f = agent.state.files.get(in.getString(512));
		if(f == null || f.size() != in.readInt() || f.size() < SKIPPED + 20 + 16 + 136 + 392 + 8) return agent_stub.fail(1);
		rs_data_input_stream d = new rs_data_input_stream(new ByteArrayInputStream(f.toByteArray()));
		d.skipBytes(SKIPPED + 20);
		mode = d.readInt(); security = d.readByte(); d.skipBytes(7); maxWins = d.readByte(); maxDomains = d.readByte(); d.skipBytes(2);
		for(notify nt : notes)
		{
			nt.mode = d.readShort(); nt.sev = d.readByte(); d.skipBytes(5);
			for(int i=0; i<nt.text.length; i++) nt.text[i] = d.getString(128);
		}
		wins.clear();
		for(int n = d.readInt(); n > 0; n--) { byte[] ip = new byte[4]; d.readFully(ip); d.skipBytes(124); wins.add(ip); }
		for(notify nt : notes) { nt.to.clear(); for(int n = d.readInt(); n > 0; n--) nt.to.add(readRecv(d)); }
		users.clear();
		for(int n = d.readInt(); n > 0; n--) users.add(readUser(d, false));
		groups.clear();
		for(int n = d.readInt(); n > 0; n--) groups.add(readGroup(d, false));
		for(fsys f2 : fss) { f2.made = false; f2.dirs.clear(); }
		for(int n = d.readInt(); n > 0; n--)
		{
			d.skipBytes(2);
			int part = d.readShort();
			fsys x = fs(d.readInt(), part);
			int flags = d.readShort(), made = d.readByte();
			d.skipBytes(1);
			int id = d.readInt(), bs = d.readByte();
			d.skipBytes(3);
			long blocks = d.readLong();
			d.skipBytes(144 - 28);
			if(x == null || made != 1) continue;
			x.made = true; x.id = id; x.flags = flags; x.bs = bs; x.blocks = blocks; x.inodes = 0;
			nextFs = Math.max(nextFs, id + 1);
		}
		d.skipBytes(d.readInt() * 396);
		for(int n = d.readInt(); n > 0; n--)
		{
			d.skipBytes(2);
			int part = d.readShort();
			fsys x = fs(d.readInt(), part);
			String name = d.getString(128);
			d.skipBytes(580 - 136 - 128);
			String base = d.getString(128);
			if(x != null && x.made) x.dirs.put(name.equals("") ? "\\" : base + "\\" + name, now());
		}
		shares.clear();
		for(int n = d.readInt(); n > 0; n--)
		{
			share s = new share();
			s.name = d.getString(128); s.path = d.getString(128); d.skipBytes(2); s.part = d.readShort(); s.ld = d.readInt();
			d.skipBytes(8); s.attr = d.readShort(); d.skipBytes(2); s.perm = d.readShort(); d.skipBytes(2);
			shares.add(s);
		}
		for(List<assoc> l : Arrays.asList(userGroups, userShares, groupShares, ipShares))
		{
			l.clear();
			for(int n = d.readInt(); n > 0; n--) l.add(readAssoc(d, l == userGroups));
		}
		return agent_stub.ok().bytes();
	}
}
