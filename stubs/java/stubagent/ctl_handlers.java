package stubagent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import draderix.raidscape.main.cTimeZone;
import draderix.raidscape.main.ccfgstr;
import draderix.raidscape.util.rs_data_input_stream;

/*
 *	ctl_handlers: the stand-in agent's (agent_stub) side of the controller jobs, in place of the
 *	agent daemon's: controller parameters, controller maintenance, controller assignment and agent
 *	options, all on the controller of agent_state (its ctlId):
 *	  0x55 / 0x54  the parameters (cift_params; the parameters dialog reads 0x54): as kept, with the
 *	               configuration data, name and unique ID as the controller has them and its clock now;
 *	  86           applies the items that the flags name (cift_set_params) from the new parameters,
 *	               then acts on the issue-reset, mute-beeper and restore-defaults flags; a redundant
 *	               controller setting or action is refused, as this controller has no partner;
 *	  152 .. 155   RAID bypass and channel loop bypass of the SES positions (2 upper, 3 lower) of
 *	               the host channel;
 *	  79 then 78   a firmware image taken in records (cift.sendFwRecord; its session name, order and
 *	               running checksum checked); it runs from the next reset (78, type 0): the new version
 *	               is the revision in the image's ID_Of_NVRAM_Defaults="..." (332C is 3.32C), where
 *	               the client looks for it; an image without one is refused. 78 also shuts the
 *	               controller down (1) and reports that state (3); a reset renews the boot time;
 *	  73           checks or sets the controller password (none at first);
 *	  55           boot time, clock and time zone;
 *	  141 / 130    I/O diagnostics (loopback only on a shut-down controller; each progress read runs a
 *	               quarter of the iterations) and the channels' error counters (a LIP per reset);
 *	  140 / 134 / 138  statistics while enabled: a steady load since boot, 24 MB/s read, 8 MB/s write,
 *	               90% / 80% cache hits, a quarter of the cache blocks dirty;
 *	  103          controller assignment (104 is agent_state.ctlList); 72 keeps the agent options
 *	               (71 is agent_state.agentOptions).
 *	Registered on an agent with ctl_handlers.register(agent).
 */
public class ctl_handlers
{
	public String password = "";
	public long bootTime = now() - 3600, clockOffset;		// seconds; the controller clock is now + clockOffset
	public int tz, shutdown, resets;						// tz in quarter hours; shutdown 3: shut down
	public boolean muted, stats;
	public String pendingRev;								// the firmware image taken, run by the next reset
	public final Map<Integer, Integer> bypass = new HashMap<Integer, Integer>(), loopBypass = new HashMap<Integer, Integer>();
	private ByteArrayOutputStream image;
	private int segment, sum, diagType, diagStatus;
	private long diagAsked, diagDone;
	private final agent_stub agent;
	private final agent_state s;

	// sizes of the parts before the channel WWN block (ccfgdata, ccfgstr, ccacheparam, cdiskparam,
	// cpericfg, chostintf, cdrvintf, 3 x cdrvparamlist, cperidata, 2 x crs232param, 8 x cchldata (the
	// stand-in's channels are not network ones), cache sync, flush init / termination, temperature,
	// UPS, credundant_controller_config)
	static final int[] SIZES = { 96, 116, 20, 16, 12, 16, 52, 52, 52, 52, 20, 12, 12, 44, 44, 44, 44, 44, 44, 44, 44, 52, 52, 52, 52, 52, 76 };
	// the parts that each flag of 86 names: cache, disk array, devices, redundancy, drive side, host
	// side, RS-232, then the channels
	static final int[][] FLAGGED = { {}, {}, {2, 21, 22, 23}, {3}, {4, 24, 25}, {26}, {6, 7, 8, 9}, {5}, {}, {11, 12},
		{13}, {14}, {15}, {16}, {17}, {18}, {19}, {20} };

	// where cift_enquire starts in the configuration (80): after the counts, the id lists, 32 volumes
	// and the device list
	static final int ENQUIRE = 12 + 2 * 128 + 32 * 6532 + 4 + 640 * 4;

	public ctl_handlers(agent_stub agent) { this.agent = agent; s = agent.state; }

	public static ctl_handlers register(agent_stub agent)
	{
		final ctl_handlers h = new ctl_handlers(agent);
		h.mine(0x55, (c, in, len) -> h.params(in, len));
		h.mine(0x54, (c, in, len) -> h.params(in, len));
		h.mine(86, (c, in, len) -> h.setParams(in, len));
		h.mine(152, (c, in, len) -> h.bypass(h.bypass, in, len, false));
		h.mine(153, (c, in, len) -> h.bypass(h.bypass, in, len, true));
		h.mine(154, (c, in, len) -> h.bypass(h.loopBypass, in, len, false));
		h.mine(155, (c, in, len) -> h.bypass(h.loopBypass, in, len, true));
		h.mine(79, (c, in, len) -> h.fwRecord(in, len));
		h.mine(78, (c, in, len) -> h.reset(in, len));
		h.mine(73, (c, in, len) -> h.password(in, len));
		h.mine(55, (c, in, len) -> { agent_state.buf o = agent_stub.ok(); h.boot(o); return o.bytes(); });
		h.mine(141, (c, in, len) -> h.diag(in, len));
		h.mine(130, (c, in, len) -> h.errorCounters(in, len));
		h.mine(140, (c, in, len) -> h.setStats(in, len));
		h.mine(134, (c, in, len) -> h.stats(in, len, true));
		h.mine(138, (c, in, len) -> h.stats(in, len, false));
		agent.table.put(103, (c, in, len) -> h.assign(in));
		agent.table.put(72, (c, in, len) -> h.setOptions(in, len));
		return h;
	}

	// serves op for the controller of the state: the request starts with its card id, h reads on
	// after it; other cards go to the handler that op had before (0x54: to 0x55's), else fail
	void mine(final int op, final agent_stub.handler h)
	{
		final agent_stub.handler prev = agent.table.get(op);
		agent.table.put(op, (c, in, len) -> {
			in.mark(len);
			if(agent_stub.card(in, len) == s.ctlId) return h.run(c, in, len);
			in.reset();
			agent_stub.handler other = op == 0x54 ? agent.table.get(0x55) : prev;
			return other != null ? other.run(c, in, len) : agent_stub.fail(1);
		});
	}

	static long now() { return System.currentTimeMillis() / 1000; }

	static int at(int part) { int n = 0; for(int i=0; i<part; i++) n += SIZES[i]; return n; }

	static void putInt(byte[] b, int at, long v) { for(int i=0; i<4; i++) b[at + i] = (byte)(v >> (24 - 8 * i)); }

	// the parameters before the channel WWN block: as kept, the first two parts as they are now
	synchronized byte[] head() throws IOException
	{
		byte[] kept = s.paramsHead;
		agent_state.buf o = new agent_state.buf();
		s.paramsHead = null;
		s.paramsHead(o);
		s.paramsHead = kept;
		if(kept == null) return o.bytes();
		System.arraycopy(o.bytes(), 0, kept, 0, at(2));
		return kept;
	}

	// 0x55 / 0x54
	byte[] params(rs_data_input_stream in, int len) throws IOException
	{
		agent_state.buf o = agent_stub.ok(), t = new agent_state.buf();
		o.write(head());
		s.paramsWwn(o);
		s.paramsTail(t);
		byte[] tail = t.bytes();						// RemainingBytes, then ctrl_date: boot, 0, now, zone
		putInt(tail, 4, bootTime);
		putInt(tail, 12, now() + clockOffset);
		tail[16] = (byte)tz;
		o.write(tail);
		return o.bytes();
	}

	// 86: (card id,) the flags (int reserved, name/ID, cache, disk array, devices, redundancy, drive
	// side, host side, reserved, RS-232, 8 channels, reset, mute beeper, restore defaults; byte date,
	// 3 pad; 32 network protocol and 128 reserved ints), then the old and the new parameters
	synchronized byte[] setParams(rs_data_input_stream in, int len) throws IOException
	{
		int n = (len - 732) / 2;
		if(n < at(SIZES.length) + 1120 + 20) return agent_stub.fail(1);
		int[] f = new int[21];
		for(int i=0; i<f.length; i++) f[i] = in.readInt();
		int date = in.readByte();
		in.skipBytes(3 + 32 * 4 + 128 * 4 + n);		// the stand-in has no network protocols to set
		byte[] b = new byte[n];
		in.readFully(b);
		if((f[4] & 0x1FF) != 0) return agent_stub.fail(1);
		byte[] h = head();
		for(int i=2; i<FLAGGED.length; i++)
			if(f[i] != 0)
				for(int p : FLAGGED[i]) System.arraycopy(b, at(p), h, at(p), SIZES[p]);
		if(f[1] != 0)
		{
			ccfgstr c = new ccfgstr(new rs_data_input_stream(new ByteArrayInputStream(b, at(1), SIZES[1])));
			if((f[1] & 1) != 0) s.ctlName = c.getControllerName();
			if((f[1] & 2) != 0) s.ctlUniqueId = c.getControllerID();
		}
		s.paramsHead = h;
		head();
		if(date != 0)
		{
			int t = at(SIZES.length) + 1120 + 4;		// the new ctrl_date
			clockOffset = (((b[t + 8] & 0xFFL) << 24 | (b[t + 9] & 0xFF) << 16 | (b[t + 10] & 0xFF) << 8 | (b[t + 11] & 0xFF))) - now();
			tz = b[t + 12];
		}
		muted |= f[19] != 0;
		if(f[20] != 0) { s.paramsHead = null; s.paramsTail = null; clockOffset = 0; tz = 0; }
		if(f[18] != 0) reset();
		agent.changed("Controller parameters were changed");
		return agent_stub.ok().bytes();
	}

	// 152 / 154: card id, host channel, SES position, id, lun; 153 / 155 the same and 1 bypass, 0 not
	synchronized byte[] bypass(Map<Integer, Integer> m, rs_data_input_stream in, int len, boolean set) throws IOException
	{
		int ch = in.readByte(), ses = in.readByte(), id = in.readByte(), lun = in.readByte();
		if(ch != s.hostChl || ses != 2 && ses != 3) return agent_stub.fail(1);
		if(set) m.put(ses, in.readByte() == 1 ? 1 : 2);	// one host channel: kept by SES position
		agent_state.buf o = agent_stub.reply(0, s.ctlId);
		if(set) return o.bytes();
		o.writeByte(ch); o.writeByte(ses); o.writeByte(id); o.writeByte(lun);
		o.writeByte(m.containsKey(ses) ? m.get(ses) : 2);	// 1 bypassed, 2 not
		o.Write((byte)0, 3);
		return o.bytes();
	}

	// 79: card id, boot record / firmware / bios / total length, segments, segment number and length,
	// 2 zero, checksum, cancel, 8 zero, the session's file name[512], the data; the reply names the file
	synchronized byte[] fwRecord(rs_data_input_stream in, int len) throws IOException
	{
		int br = in.readInt();
		in.readInt(); in.readInt();
		int total = in.readInt(), segments = in.readInt(), seg = in.readInt(), n = in.readInt();
		in.skipBytes(8);
		int check = in.readInt(), cancel = in.readInt();
		in.skipBytes(32);
		String name = in.getString(512);
		byte[] d = new byte[n];
		in.readFully(d);
		if(seg == 1) { image = new ByteArrayOutputStream(total); segment = 0; sum = 0; }
		String session = "fwdl" + s.ctlId + ".tmp";
		if(image == null || seg != segment + 1 || seg > 1 && !name.equals(session)
			|| cancel != 0 || image.size() + n > total) { image = null; return agent_stub.fail(1); }
		image.write(d);
		segment = seg;
		for(byte x : d) sum += x;
		if(sum != check) { image = null; return agent_stub.fail(1); }
		if(seg == segments)
		{
			Matcher m = Pattern.compile("\nID_Of_NVRAM_Defaults= ?\"[^\"]*?(\\d{3}[A-Za-z])")
				.matcher(new String(image.toByteArray(), "ISO-8859-1").substring(br));
			image = null;
			if(!m.find()) return agent_stub.fail(1);
			pendingRev = m.group(1);
		}
		agent_state.buf o = agent_stub.ok();			// aux 0: not engaged, the next reset runs it
		o.putString(session, 512);
		return o.bytes();
	}

	// 78: card id, 0 reset / 1 shut down / 3 shutdown state, 80 zero ints; reply: data length, data[320]
	synchronized byte[] reset(rs_data_input_stream in, int len) throws IOException
	{
		int type = in.readInt();
		if(type != 0 && type != 1 && type != 3) return agent_stub.fail(1);
		if(type == 0) reset();
		if(type == 1) shutdown = 3;
		agent_state.buf o = agent_stub.ok();
		o.writeInt(type == 3 ? 1 : 0);
		o.writeByte(type == 3 ? shutdown : 0);
		o.Write((byte)0, 319);
		return o.bytes();
	}

	void reset() throws IOException
	{
		if(pendingRev != null)
		{
			s.fwMajor = pendingRev.charAt(0) - '0';
			s.fwMinor = Integer.parseInt(pendingRev.substring(1, 3));
			s.fwEng = Character.toUpperCase(pendingRev.charAt(3)) - 'A' + 1;
			pendingRev = null;
			if(s.config != null)						// a configuration (80) kept by another handler set: its
			{											// cift_enquire and cift_enquiry2 report the version too
				s.config[ENQUIRE + 228] = (byte)s.fwMajor; s.config[ENQUIRE + 229] = (byte)s.fwMinor;
				s.config[ENQUIRE + 2928 + 4] = (byte)s.fwMajor; s.config[ENQUIRE + 2928 + 5] = (byte)s.fwMinor; s.config[ENQUIRE + 2928 + 6] = (byte)s.fwEng;
			}
		}
		shutdown = 0;
		bootTime = now();
		resets++;
		diagStatus = 0;
		stats = false;
		agent.changed("Controller was reset");
	}

	// 73: card id, 0 check / 1 set, password[64], 256 zero; reply: int, 320 bytes
	synchronized byte[] password(rs_data_input_stream in, int len) throws IOException
	{
		int mode = in.readInt();
		String p = in.getString(64);
		if(mode != 0 && mode != 1 || mode == 0 && !p.equals(password)) return agent_stub.fail(1);
		if(mode == 1) password = p;
		agent_state.buf o = agent_stub.ok();
		o.Write((byte)0, 4 + 320);
		return o.bytes();
	}

	// 55: time zone[32], daylight saving, boot time, current time
	void boot(agent_state.buf o) throws IOException
	{
		o.putString(cTimeZone.convertTZ2String(tz), 32);
		o.writeInt(0);
		o.writeInt((int)bootTime);
		o.writeInt((int)(now() + clockOffset));
	}

	// 141: card id, opcode (1 start, 2 abort, 3 progress), type (1 loopback), loopback mode, compare,
	// stop on error, channel, short device, iterations (low, high), size, 4 zero, payload (low, high)
	synchronized byte[] diag(rs_data_input_stream in, int len) throws IOException
	{
		int op = in.readByte(), type = in.readByte();
		in.skipBytes(6);
		long asked = in.readInt() & 0xFFFFFFFFL | (long)in.readInt() << 32;
		boolean running = diagStatus == 0x0b;
		if(op == 1 && (running || type == 1 && shutdown != 3) || op == 2 && !running || op < 1 || op > 3)
			return agent_stub.fail(1);
		if(op == 1) { diagType = type; diagAsked = asked; diagDone = 0; diagStatus = 0x0b; }
		if(op == 2) diagStatus = 0x0e;						// aborted, error-free
		if(op == 3 && running)
		{
			diagDone = Math.min(diagAsked, diagDone + Math.max(1, diagAsked / 4));
			if(diagDone == diagAsked) diagStatus = 0x0c;	// completed, error-free
		}
		agent_state.buf o = agent_stub.ok();
		o.writeByte(op); o.writeByte(diagType); o.Write((byte)0, 4); o.writeByte(diagStatus); o.writeByte(0);
		for(long v : new long[]{ diagAsked, diagDone, 0, 0, 0, 0 }) { o.writeInt((int)v); o.writeInt((int)(v >>> 32)); }
		return o.bytes();
	}

	// 130: card id, n, 256 x {channel, id, 2 zero}; reply: n records of 148 bytes, the rest 144 each
	synchronized byte[] errorCounters(rs_data_input_stream in, int len) throws IOException
	{
		int n = in.readInt();
		if(n < 0 || n > 256) return agent_stub.fail(1);
		agent_state.buf o = agent_stub.ok();
		o.writeInt(n);
		for(int i=0; i<n; i++)
		{
			int ch = in.readByte(), id = in.readByte();
			in.skipBytes(2);
			o.writeByte(ch); o.writeByte(id); o.Write((byte)0, 2 + 1 + 3 + 16);
			o.writeInt(ch == s.hostChl || ch == s.drvChl ? resets : 0);	// LIP resets
			o.Write((byte)0, 8 + 6 * 4 + 88);
		}
		o.Write((byte)0, (256 - n) * 144);
		return o.bytes();
	}

	// 140: card id, 0xC2 enable / 0x42 disable, 3 zero
	synchronized byte[] setStats(rs_data_input_stream in, int len) throws IOException
	{
		int v = in.readByte() & 0xFF;
		if(v != 0xC2 && v != 0x42) return agent_stub.fail(1);
		stats = v == 0xC2;
		return agent_stub.ok().bytes();
	}

	// 134: time windows (ticks of 1 s since boot), 36 zero, sectors read / written, 236 zero;
	// 138: 16 zero, cache read / write requests and hits, 52 zero, cache blocks, dirty ones
	synchronized byte[] stats(rs_data_input_stream in, int len, boolean rw) throws IOException
	{
		if(!stats) return agent_stub.fail(1);
		long t = now() - bootTime;
		agent_state.buf o = agent_stub.ok();
		if(rw)
		{
			o.writeInt((int)t); o.writeInt((int)t); o.Write((byte)0, 36);
			o.writeInt((int)(t * 24 * 2048)); o.writeInt((int)(t * 8 * 2048)); o.Write((byte)0, 236);
			return o.bytes();
		}
		o.Write((byte)0, 16);
		o.writeInt((int)(t * 1000)); o.writeInt((int)(t * 500)); o.writeInt((int)(t * 900)); o.writeInt((int)(t * 400));
		o.Write((byte)0, 52);
		o.writeInt(s.cacheMB * 16); o.writeInt(s.cacheMB * 4);
		return o.bytes();
	}

	// 103: 1, 0 enable / 1 disable / 8 force, primary and secondary serial number, unique ID, 17 zero,
	// server[17], 10 zero; reply: int, status (0x10: another host manages it), 12 zero, managing host[17], 27 zero
	synchronized byte[] assign(rs_data_input_stream in) throws IOException
	{
		in.readInt();
		int type = in.readInt();
		in.skipBytes(8);
		boolean other = !s.ctlHost.equals("") && !s.ctlHost.equals(s.hostName);
		if(in.readInt() != s.ctlUniqueId || type != 0 && type != 1 && type != 8) return agent_stub.fail(1);
		if(type == 1 && !other) s.ctlHost = "";
		if(type == 8 || type == 0 && !other) s.ctlHost = s.hostName;
		agent_state.buf o = agent_stub.ok();
		o.writeInt(0);
		o.writeInt(type == 0 && other ? 0x10 : 0);
		o.Write((byte)0, 12);
		o.putString(s.ctlHost, 17);
		o.Write((byte)0, 27);
		return o.bytes();
	}

	// 72: 0, n, n x {key, value}
	synchronized byte[] setOptions(rs_data_input_stream in, int len) throws IOException
	{
		in.readInt();
		int n = in.readInt();
		if(n < 0 || len != 8 + 8 * n) return agent_stub.fail(1);
		List<int[]> l = new ArrayList<int[]>();
		for(int i=0; i<n; i++) l.add(new int[]{ in.readInt(), in.readInt() });
		s.options = l;
		return agent_stub.ok().bytes();
	}
}
