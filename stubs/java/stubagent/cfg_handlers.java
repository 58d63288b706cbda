package stubagent;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import draderix.raidscape.util.rs_data_input_stream;

/*
 *	cfg_handlers: the stand-in agent's (agent_stub) side of the RAID configuration jobs, in place of
 *	the agent daemon's and its controller's: the configuration (the 80 reply body, kept in
 *	agent_state.config) is the controller's own, and every change is made in it and in the disks:
 *	  56: stripe block sizes per RAID level
 *	  80 / 81 / 82: read; set and add write the new configuration, which the controller settles:
 *	      volumes whose drives were all taken away are deleted and the rest move up, a logical
 *	      drive without an ID of its own (the client numbers new ones 0..31) gets one and is good
 *	  87: spares (global, local to a logical drive, none); 90: logical drive on / off line
 *	  125: rebuild, parity check, media scan (continue), expand (LV), add drive, clone, scan drive,
 *	      aborts: each operation runs in a progress slot of 23 that grows by step per poll and,
 *	      after 100 has been read, ends with its effect on the configuration; one that nobody
 *	      polls goes on by itself, a step for each IDLE ms, as a controller runs it on its own
 *	  50 / 51: the parity check schedule; 76 / 77: the NVRAM (the controller's parameter block)
 *	  88 / 89: the logical volumes and the host LUN maps, which are the partitions' host
 *	      channel / ID / LUN in the configuration; 112 / 114: the LUN filter maps
 *	failDisk(ch, id) makes a member disk fail (its logical drive degraded) for a rebuild to mend;
 *	step is the percent an operation advances per poll of 23.
 *	Registered on an agent with cfg_handlers.register(agent).
 */
public class cfg_handlers
{
	// offsets in the configuration: LD and LV ID lists, the 32 volume records of REC bytes, the
	// controller's device list; in a record: LD list, partitions, per-LD arrays, member devices
	static final int LDS = 12, LVS = 140, REC0 = 268, REC = 6532, DEV = REC0 + 32 * REC + 4;
	static final int PARTS = 408, RAID = 3484, TOTAL = 3548, ONLINE = 3580, SPARE = 3612, MAXBLK = 3644,
		LDSIZE = 3772, STATUS = 3900, NDEV = 3964, MEMBERS = 3968;

	// a running background operation: its progress slot and what it does when it ends
	class op { int[] row; int i; Runnable end; long moved = System.currentTimeMillis(); }

	static final long IDLE = 15000;

	public int step = 25;
	public byte[] pcSchedule = new byte[24], filters = new byte[0];
	final List<op> ops = new ArrayList<op>();
	private final agent_stub agent;
	private final agent_state s;
	private final byte[] blank;				// an empty volume record
	private final Random rnd = new Random();

	public cfg_handlers(agent_stub agent) throws IOException
	{
		this.agent = agent;
		s = agent.state;
		config();
		blank = Arrays.copyOfRange(s.config, REC0 + 31 * REC, REC0 + 32 * REC);
	}

	public static cfg_handlers register(agent_stub a) throws IOException
	{
		final cfg_handlers h = new cfg_handlers(a);
		final agent_stub.handler progress = a.table.get(23);
		h.mine(56, 0, (c, in, len) -> h.stripes());
		h.mine(81, 0, (c, in, len) -> h.setConfiguration(in, len));
		h.mine(82, 0, (c, in, len) -> h.setConfiguration(in, len));
		h.mine(87, 0, (c, in, len) -> h.spares(in));
		h.mine(90, 0, (c, in, len) -> h.onLine(in));
		h.mine(125, 1, (c, in, len) -> h.admin(in, len));
		h.mine(50, 0, (c, in, len) -> h.schedule());
		h.mine(51, 0, (c, in, len) -> { in.readFully(h.pcSchedule); return agent_stub.ok().bytes(); });
		h.mine(76, 0, (c, in, len) -> h.nvram());
		h.mine(77, 0, (c, in, len) -> h.setNvram(in));
		h.mine(88, 0, (c, in, len) -> h.lunMaps());
		h.mine(89, 0, (c, in, len) -> h.setLunMaps(in));
		h.mine(112, 0, (c, in, len) -> h.filterMaps());
		h.mine(114, 0, (c, in, len) -> h.setFilterMaps(in));
		a.table.put(23, (c, in, len) -> { synchronized(h) { byte[] r = progress.run(c, in, len); h.tick(0); return r; } });
		Thread t = new Thread("cfg_handlers background operations") { public void run() {
			for(;;)
				try { Thread.sleep(1000); synchronized(h) { h.tick(IDLE); } }
				catch(InterruptedException e) { return; }
				catch(IOException e) { }
		}};
		t.setDaemon(true);
		t.start();
		return h;
	}

	// serves op for the RAID controller, whose card id is the request's int at index at; the
	// handler reads on from there (125: from its start), any other card goes to the handler
	// that op had before
	void mine(int op, final int at, final agent_stub.handler h)
	{
		final agent_stub.handler prev = agent.table.get(op);
		agent.table.put(op, (c, in, len) -> {
			in.mark(len);
			in.skipBytes(4 * at);
			if(len >= 4 * at + 4 && (in.readInt() & 0x7FFFFFFF) == s.ctlId)
				synchronized(this) { if(at > 0) in.reset(); return h.run(c, in, len); }
			in.reset();
			return prev != null ? prev.run(c, in, len) : agent_stub.fail(1);
		});
	}

	ByteBuffer config() throws IOException
	{
		if(s.config == null)
		{
			agent_state.buf o = new agent_state.buf();
			s.configuration(o);
			s.config = o.bytes();
		}
		return ByteBuffer.wrap(s.config);
	}

	static int rec(int v) { return REC0 + v * REC; }

	agent_state.disk disk(int ch, int id)
	{
		for(agent_state.disk k : s.disks)
			if(k.ch == ch && k.id == id) return k;
		return null;
	}

	// the first member entry of logical drive j of the record at r
	int first(int r, int j)
	{
		int n = 0;
		for(int i=0; i<j; i++) n += s.config[r + TOTAL + i];
		return r + MEMBERS + 4 * n;
	}

	// {record, LD in it} of the logical drive at index idx of the LD list, null if none
	int[] at(int idx) throws IOException
	{
		ByteBuffer b = config();
		if(idx < 0 || idx >= b.getInt(4)) return null;
		for(int v=0; v<s.config[2]; v++)
			for(int r=rec(v), j=0; j<s.config[r + 16]; j++)
				if(b.getInt(r + 20 + 12 * j) == b.getInt(LDS + 4 * idx)) return new int[]{ r, j };
		return null;
	}

	void setStatus(int[] ld, int status)
	{
		byte[] c = s.config;
		c[ld[0] + STATUS + ld[1]] = (byte)(c[ld[0] + STATUS + ld[1]] & ~7 | status);
		if(c[ld[0] + 17] == 0) c[ld[0] + 14] = (byte)(c[ld[0] + 14] & ~7 | status);
	}

	// 81 / 82: card id, the current and the new configuration; the new one is taken and settled
	byte[] setConfiguration(rs_data_input_stream in, int len) throws IOException
	{
		int n = (len - 4) / 2;
		if(n != s.config.length || len != 4 + 2 * n) return agent_stub.fail(1);
		byte[] c = new byte[n];
		in.skipBytes(n);
		in.readFully(c);
		byte[] dev = Arrays.copyOfRange(c, DEV, DEV + 640 * 4);
		s.config = c;
		settle(dev);
		agent.changed("Controller configuration was changed");
		return agent_stub.ok().bytes();
	}

	// the controller's side of a written configuration: deleted volumes go and the rest move up,
	// the LD / LV lists are its own, new logical drives get IDs; the disks take the spare marks of
	// the written device list (dev) and the device list is the controller's again
	void settle(byte[] dev) throws IOException
	{
		ByteBuffer b = config();
		byte[] c = s.config;
		int k = 0, nld = 0, nlv = 0;
		for(int v=0; v<c[2]; v++)
		{
			boolean drives = false;
			for(int j=0; j<c[rec(v) + 16]; j++) drives |= c[rec(v) + TOTAL + j] != 0;
			if(!drives) continue;
			System.arraycopy(c, rec(v), c, rec(k), REC);
			c[rec(k) + 405] = (byte)k;
			k++;
		}
		for(int v=k; v<32; v++)
		{
			System.arraycopy(blank, 0, c, rec(v), REC);
			c[rec(v) + 405] = (byte)v;
		}
		c[2] = (byte)k;
		Arrays.fill(c, LDS, REC0, (byte)0);
		for(int v=0; v<k; v++)
		{
			int r = rec(v);
			if(c[r + 17] != 0) b.putInt(LVS + 4 * nlv++, b.getInt(r));
			for(int j=0; j<c[r + 16]; j++)
			{
				int id = b.getInt(r + 20 + 12 * j);
				if(id >= 0 && id < 32)					// a new one: its ID, and good
				{
					id = 0x10000000 + rnd.nextInt(0x60000000);
					b.putInt(r + 20 + 12 * j, id);
					if(c[r + 17] == 0) b.putInt(r, id);
					setStatus(new int[]{ r, j }, 3);
				}
				b.putInt(LDS + 4 * nld++, id);
			}
		}
		b.putInt(4, nld);
		b.putInt(8, nlv);
		for(int i=0; i<640; i++)
		{
			agent_state.disk d = disk(dev[4 * i], dev[4 * i + 1]);
			if(d != null && (dev[4 * i + 3] == 16 || d.state == 16 && dev[4 * i + 3] == 3)) d.state = dev[4 * i + 3];
		}
		sync();
	}

	// the logical drives of agent_state from the configuration, disks that are no local spare any
	// more ready again, and the controller's device list from the disks
	void sync() throws IOException
	{
		ByteBuffer b = config();
		byte[] c = s.config;
		List<agent_state.ld> l = new ArrayList<agent_state.ld>();
		boolean[] local = new boolean[s.disks.length];
		for(int v=0; v<c[2]; v++)
			for(int r=rec(v), j=0; j<c[r + 16]; j++)
			{
				int[] m = new int[c[r + TOTAL + j]];
				int n = 0;
				for(int e=first(r, j), i=0; i<m.length; i++, e+=4)
				{
					agent_state.disk d = disk(c[e], c[e + 1]);
					int x = Arrays.asList(s.disks).indexOf(d);
					if(x >= 0 && c[e + 3] == 7) local[x] = true;
					else if(x >= 0) m[n++] = x;
				}
				agent_state.ld d = new agent_state.ld(b.getInt(r + 20 + 12 * j), c[r + RAID + j] & 0xF, Arrays.copyOf(m, n),
					b.getInt(r + MAXBLK + 4 * j), c[r + PARTS + 1] == (byte)0xFF ? -1 : c[r + PARTS + 2]);
				d.status = c[r + STATUS + j] & 7;
				l.add(d);
			}
		s.lds = l.toArray(new agent_state.ld[0]);
		c[DEV - 4] = (byte)s.disks.length;
		for(int i=0; i<640; i++)
		{
			agent_state.disk d = i < s.disks.length ? s.disks[i] : null;
			if(d != null && d.state == 7 && !local[i]) d.state = 3;
			c[DEV + 4 * i] = c[DEV + 4 * i + 1] = c[DEV + 4 * i + 2] = (byte)(d == null ? 0xFF : 0);
			if(d != null) { c[DEV + 4 * i] = (byte)d.ch; c[DEV + 4 * i + 1] = (byte)d.id; }
			c[DEV + 4 * i + 3] = (byte)(d == null ? 0 : d.state);
		}
	}

	// one more member entry (ch, id, status) at the end of logical drive j's members
	void addMember(int[] ld, int ch, int id, int status)
	{
		byte[] c = s.config;
		int e = first(ld[0], ld[1] + 1), end = ld[0] + MEMBERS + 640 * 4;
		System.arraycopy(c, e, c, e + 4, end - e - 4);
		c[e] = (byte)ch; c[e + 1] = (byte)id; c[e + 2] = 0; c[e + 3] = (byte)status;
		c[ld[0] + TOTAL + ld[1]]++;
		if(status == 7) c[ld[0] + SPARE + ld[1]]++; else c[ld[0] + ONLINE + ld[1]]++;
		ByteBuffer.wrap(c).putInt(ld[0] + NDEV, ByteBuffer.wrap(c).getInt(ld[0] + NDEV) + 1);
	}

	// takes the local spare ch / id out of the logical drive it guards
	void dropLocal(int ch, int id)
	{
		byte[] c = s.config;
		for(int v=0; v<c[2]; v++)
			for(int r=rec(v), j=0; j<c[r + 16]; j++)
				for(int e=first(r, j), i=0; i<c[r + TOTAL + j]; i++, e+=4)
					if(c[e] == ch && c[e + 1] == id && c[e + 3] == 7)
					{
						int end = r + MEMBERS + 640 * 4;
						System.arraycopy(c, e + 4, c, e, end - e - 4);
						c[end - 4] = c[end - 3] = c[end - 2] = (byte)0xFF; c[end - 1] = 0;
						c[r + TOTAL + j]--; c[r + SPARE + j]--;
						ByteBuffer.wrap(c).putInt(r + NDEV, ByteBuffer.wrap(c).getInt(r + NDEV) - 1);
						return;
					}
	}

	// 56: card id; count, 3 pad, 8 tables of {level, 5 pad, count, default, 16 x {index, pad, value}},
	// unused ones 52 bytes: levels as the client numbers them (NRAID 1, RAID 0 2, 1 3, 3 4, 5 6),
	// stripes of 4 KB .. 256 KB (value: log2 of the bytes)
	byte[] stripes() throws IOException
	{
		int[] level = { 1, 2, 3, 4, 6 }, def = { 17, 17, 17, 14, 17 };
		agent_state.buf o = agent_stub.ok();
		o.writeByte(level.length); o.Write((byte)0, 3);
		for(int t=0; t<level.length; t++)
		{
			o.writeByte(level[t]); o.Write((byte)0, 5); o.writeShort(7);
			o.writeByte(def[t] - 12); o.writeByte(0); o.writeShort(def[t]);
			for(int i=0; i<16; i++) { o.writeByte(i < 7 ? i : 0); o.writeByte(0); o.writeShort(i < 7 ? 12 + i : 0); }
		}
		o.Write((byte)0, (8 - level.length) * 52);
		return o.bytes();
	}

	// 87: card id, n, n x {channel, id, 0, 0 global / LD index + 1 local / -1 none}
	byte[] spares(rs_data_input_stream in) throws IOException
	{
		for(int n=in.readInt(); n>0; n--)
		{
			int ch = in.readByte(), id = in.readByte();
			in.skipBytes(1);
			int code = in.readByte();
			agent_state.disk d = disk(ch, id);
			int[] ld = code > 0 ? at(code - 1) : null;
			if(d == null || code > 0 && ld == null) return agent_stub.fail(1);
			dropLocal(ch, id);
			d.state = code == 0 ? 16 : code > 0 ? 7 : 3;
			if(ld != null) addMember(ld, ch, id, 7);
		}
		sync();
		agent.changed("Spare drives were changed");
		return agent_stub.ok().bytes();
	}

	// 90: card id, 0 on line / 1 off line, 1 (by index), 2 pad, LD index: bit 7 of its status
	byte[] onLine(rs_data_input_stream in) throws IOException
	{
		int off = in.readByte();
		in.skipBytes(3);
		int[] ld = at(in.readInt());
		if(ld == null) return agent_stub.fail(1);
		byte[] c = s.config;
		c[ld[0] + STATUS + ld[1]] = (byte)(c[ld[0] + STATUS + ld[1]] & 0x7F | off << 7);
		if(c[ld[0] + 17] == 0) c[ld[0] + 14] = (byte)(c[ld[0] + 14] & 0x7F | off << 7);
		agent.changed("Logical drive was set " + (off == 0 ? "on" : "off") + " line");
		return agent_stub.ok().bytes();
	}

	// 125: sub-operation, card id, LD index, 4 bytes flags, int (size, count), then {ch, id, 0, 0}s
	byte[] admin(rs_data_input_stream in, int len) throws IOException
	{
		int sub = in.readInt();
		in.readInt();
		int idx = in.readInt();
		in.readInt();
		int x = in.readInt();
		int[][] dev = new int[(len - 20) / 4][];
		for(int i=0; i<dev.length; i++) { dev[i] = new int[]{ in.readByte(), in.readByte() }; in.skipBytes(2); }
		for(int[] d : dev)
			if(disk(d[0], d[1]) == null) return agent_stub.fail(1);
		final int[] ld = at(idx);
		int[][][] pd = s.pdProgress;
		int[][] lp = s.ldProgress;
		switch(sub)
		{
		case 1: case 2: case 3: case 4:
			if(ld == null) return agent_stub.fail(1);
			lp[sub == 1 ? 3 : sub == 2 ? 1 : sub == 3 ? 0 : 4][idx] = 0;
			if(sub == 1) setStatus(ld, 4);
			break;
		case 5: case 15:
			if(dev.length == 0) return agent_stub.fail(1);
			pd[sub == 5 ? 0 : 1][dev[0][0]][dev[0][1]] = 0;
			break;
		case 9:							// a degraded drive: its failed members are rebuilt
			if(ld == null || (s.config[ld[0] + STATUS + ld[1]] & 7) != 4) return agent_stub.fail(1);
			setStatus(ld, 1);
			start(lp[3], idx, 0x0D, () -> {
				for(int e=first(ld[0], ld[1]), i=0; i<s.config[ld[0] + TOTAL + ld[1]]; i++, e+=4)
					if(s.config[e + 3] != 7) s.config[e + 3] = 3;
				setStatus(ld, 3);
			});
			break;
		case 10:
			if(ld == null) return agent_stub.fail(1);
			start(lp[1], idx, 0x0F, null);
			break;
		case 6: case 13:				// the drive (and its volume) grows by x blocks
			if(ld == null || x <= 0) return agent_stub.fail(1);
			start(lp[4], idx, 0x08 << 16 | 0x16 << 8 | 0x14, () -> {
				ByteBuffer b = ByteBuffer.wrap(s.config);
				b.putInt(ld[0] + LDSIZE + 4 * ld[1], b.getInt(ld[0] + LDSIZE + 4 * ld[1]) + x);
				b.putInt(ld[0] + 4, b.getInt(ld[0] + 4) + x);
			});
			break;
		case 7:							// the disks become members
			if(ld == null || x != dev.length) return agent_stub.fail(1);
			for(int[] d : dev) if(member(d)) return agent_stub.fail(1);
			start(lp[5], idx, 0x04, () -> { for(int[] d : dev) addMember(ld, d[0], d[1], 3); });
			break;
		case 8:							// the destination disk takes the source's place
			if(dev.length != 2 || !member(dev[0]) || member(dev[1])) return agent_stub.fail(1);
			start(pd[0][dev[0][0]], dev[0][1], 0x06, () -> {
				for(int v=0; v<s.config[2]; v++)
					for(int e=rec(v) + MEMBERS, i=0; i<640; i++, e+=4)
						if(s.config[e] == dev[0][0] && s.config[e + 1] == dev[0][1]) { s.config[e] = (byte)dev[1][0]; s.config[e + 1] = (byte)dev[1][1]; }
			});
			break;
		case 11:
			if(ld == null || lp[5][idx] == 0) return agent_stub.fail(1);
			break;
		case 12:
			if(dev.length != 1) return agent_stub.fail(1);
			agent.changed("Drive was scanned in");
			break;
		case 14: case 16:
			for(int[] d : dev)
				start(pd[1][d[0]], d[1], 0x16, null);
			break;
		default:
			return agent_stub.fail(1);
		}
		return agent_stub.ok().bytes();
	}

	boolean member(int[] d)
	{
		for(agent_state.ld l : s.lds)
			for(int m : l.members)
				if(s.disks[m].ch == d[0] && s.disks[m].id == d[1]) return true;
		return false;
	}

	// a background operation starts in row[i], told by an IFT progress start event (0x0b, 0x20, code:
	// 0x04 add drive, 0x06 copy and replace, 0x0d rebuild, 0x0f parity check, 0x16 scan); an expand,
	// which has no such code, by the agent's admin event (0x08, 0x16, 0x14), given whole as code
	void start(int[] row, int i, int code, Runnable end) throws IOException
	{
		op p = new op();
		p.row = row; p.i = i; p.end = end;
		row[i] = step;
		ops.add(p);
		agent.changed("Background operation started", 3 << 24 | (code > 0xFF ? code : 0x0b << 16 | 0x20 << 8 | code));
	}

	// after each progress poll (idle 0), and for those not moved for idle ms: running operations
	// go on, those that reached 100 end
	void tick(long idle) throws IOException
	{
		long now = System.currentTimeMillis();
		for(op p : new ArrayList<op>(ops))
		{
			if(now - p.moved < idle) continue;
			p.moved = now;
			if(p.row[p.i] == 0) ops.remove(p);
			else if(p.row[p.i] < 100) p.row[p.i] = Math.min(100, p.row[p.i] + step);
			else
			{
				p.row[p.i] = 0;
				ops.remove(p);
				if(p.end != null) p.end.run();
				sync();
				agent.changed("Background operation completed");
			}
		}
	}

	// 50: card id; 1 / 0 schedule exists, rate, how often, day, hour, min, am / pm, pad, LD bits,
	// regeneration / verbose flags, 2 pad, 2 ints, then the next run: month, day, year - 1900,
	// hour, min, sec, weekday, daylight saving
	byte[] schedule() throws IOException
	{
		agent_state.buf o = agent_stub.ok();
		o.write(pcSchedule);
		byte[] p = pcSchedule;
		Calendar now = Calendar.getInstance(), t = (Calendar)now.clone();
		t.set(Calendar.HOUR_OF_DAY, p[4] % 12 + (p[6] == 1 ? 12 : 0));
		t.set(Calendar.MINUTE, p[5]);
		t.set(Calendar.SECOND, 0);
		if(p[2] != 1) t.set(Calendar.DAY_OF_WEEK, p[3] + 1);
		while(t.before(now)) t.add(Calendar.DATE, p[2] == 1 ? 1 : 7);
		o.writeByte(t.get(Calendar.MONTH) + 1); o.writeByte(t.get(Calendar.DAY_OF_MONTH)); o.writeByte(t.get(Calendar.YEAR) - 1900);
		o.writeByte(t.get(Calendar.HOUR_OF_DAY)); o.writeByte(t.get(Calendar.MINUTE)); o.writeByte(0);
		o.writeByte(t.get(Calendar.DAY_OF_WEEK) - 1); o.writeByte(0);
		return o.bytes();
	}

	// 76: card id; short length, the NVRAM: the controller's parameter block
	byte[] nvram() throws IOException
	{
		agent_state.buf p = new agent_state.buf(), o = agent_stub.ok();
		s.paramsHead(p);
		o.writeShort(p.size());
		o.write(p.bytes());
		return o.bytes();
	}

	// 77: card id, {short length, 8192 bytes} for the current and the new NVRAM
	byte[] setNvram(rs_data_input_stream in) throws IOException
	{
		agent_state.buf p = new agent_state.buf();
		s.paramsHead(p);
		in.skipBytes(2 + 8192);
		byte[] n = new byte[in.readShort()];
		if(n.length != p.size()) return agent_stub.fail(1);
		in.readFully(n);
		s.paramsHead = n;
		agent.changed("Controller NVRAM was restored");
		return agent_stub.ok().bytes();
	}

	// 88: card id; the volumes (count, 7 pad, size, {ID, size, block index, partitions, sequence,
	// pad, {offset, blocks}}, blocks of 2^block index bytes), then the host channel and the
	// partitions mapped on it
	byte[] lunMaps() throws IOException
	{
		ByteBuffer b = config();
		byte[] c = s.config;
		agent_state.buf o = agent_stub.ok(), m = new agent_state.buf();
		int size = 0, n = 0;
		for(int v=0; v<c[2]; v++) size += 12 + 8 * c[rec(v) + 404];
		o.writeByte(c[2]); o.Write((byte)0, 7); o.writeInt(size);
		for(int v=0; v<c[2]; v++)
		{
			int r = rec(v);
			o.writeInt(b.getInt(r)); o.writeInt(b.getInt(r + 4));
			o.writeByte(c[r + 12]); o.writeByte(c[r + 404]); o.writeByte(v); o.writeByte(0);
			for(int p=0; p<c[r + 404]; p++)
			{
				int q = r + PARTS + 24 * p;			// offset and size from the partition's blocks to the volume's
				o.writeInt((int)((long)b.getInt(q + 12) * b.getInt(q + 8) >> c[r + 12]));
				o.writeInt((int)((long)b.getInt(q + 16) * b.getInt(q + 8) >> c[r + 12]));
				if(c[q + 1] != s.hostChl) continue;
				m.writeInt(b.getInt(r)); m.writeByte(p); m.writeByte(1); m.writeByte(0); m.writeByte(0);
				m.writeByte(c[q + 1]); m.writeByte(c[q + 3]); m.writeByte(c[q + 2]); m.writeByte(0);
				n++;
			}
		}
		o.writeInt(1);
		o.writeInt(8 + 48 + 12 * n);
		s.channel(o, s.hostChl);
		o.writeInt(n);
		o.write(m.bytes());
		return o.bytes();
	}

	// 89: card id, force (the maps name volumes by sequence number), 3 pad, the current and the
	// new maps: channels, size, per channel 44 bytes channel data, n, n x {volume, partition,
	// mapped, secondary, 0, channel, id, lun, 0}; the new maps replace the partitions' host maps
	byte[] setLunMaps(rs_data_input_stream in) throws IOException
	{
		boolean bySeq = in.readByte() != 0;
		in.skipBytes(3);
		in.readInt();
		in.skipBytes(in.readInt() - 8);
		ByteBuffer b = config();
		byte[] c = s.config;
		for(int v=0; v<c[2]; v++)
			for(int p=0; p<c[rec(v) + 404]; p++)
			{
				int q = rec(v) + PARTS + 24 * p;
				c[q + 1] = c[q + 3] = (byte)0xFF; c[q + 2] = 0;
			}
		int chl = in.readInt();
		for(in.readInt(); chl>0; chl--)
		{
			in.skipBytes(44);
			for(int n=in.readInt(); n>0; n--)
			{
				int vol = in.readInt(), p = in.readByte(), ch, id, lun, r = -1;
				in.skipBytes(3);
				ch = in.readByte(); id = in.readByte(); lun = in.readByte();
				in.skipBytes(1);
				for(int v=0; v<c[2]; v++)
					if(bySeq ? v == vol : b.getInt(rec(v)) == vol) r = rec(v);
				if(r < 0 || p < 0 || p >= c[r + 404]) return agent_stub.fail(1);
				c[r + PARTS + 24 * p + 1] = (byte)ch; c[r + PARTS + 24 * p + 3] = (byte)id; c[r + PARTS + 24 * p + 2] = (byte)lun;
			}
		}
		sync();
		agent.changed("Host LUN maps were changed");
		return agent_stub.ok().bytes();
	}

	// 112: card id; count, 4 reserved, 20-byte filter maps {channel, id, lun, 0, volume, module,
	// partition, 2 pad, WWN}
	byte[] filterMaps() throws IOException
	{
		agent_state.buf o = agent_stub.ok();
		o.writeInt(filters.length / 20);
		o.writeInt(0);
		o.write(filters);
		return o.bytes();
	}

	// 114: card id, count, 1 when the maps name volumes by sequence number, 3 pad, the maps
	byte[] setFilterMaps(rs_data_input_stream in) throws IOException
	{
		byte[] f = new byte[20 * in.readInt()];
		boolean bySeq = in.readByte() != 0;
		in.skipBytes(3);
		in.readFully(f);
		ByteBuffer m = ByteBuffer.wrap(f), b = config();
		for(int i=0; bySeq && i<f.length; i+=20)
			if(m.getInt(i + 4) < 0 || m.getInt(i + 4) >= s.config[2]) return agent_stub.fail(1);
			else m.putInt(i + 4, b.getInt(rec(m.getInt(i + 4))));
		filters = f;
		return agent_stub.ok().bytes();
	}

	// the drive at ch / id failed and a new one took its place: its logical drive is degraded
	// until rebuilt
	public synchronized void failDisk(int ch, int id) throws IOException
	{
		byte[] c = config().array();
		for(int v=0; v<c[2]; v++)
			for(int r=rec(v), j=0; j<c[r + 16]; j++)
				for(int e=first(r, j), i=0; i<c[r + TOTAL + j]; i++, e+=4)
					if(c[e] == ch && c[e + 1] == id && c[e + 3] != 7)
					{
						c[e + 3] = 0x0F;
						setStatus(new int[]{ r, j }, 4);
					}
		sync();
		agent.changed("Drive failed");
	}
}
