package stubagent;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import draderix.raidscape.main.hot_link;
import draderix.raidscape.net.cencrypt;
import draderix.raidscape.net.cheader;
import draderix.raidscape.net.cnet;
import draderix.raidscape.net.csecurity;
import draderix.raidscape.util.rs_buffered_output_stream;
import draderix.raidscape.util.rs_data_input_stream;

/*
 *	agent_stub: a stand-in for the storage agent daemon that runs on each managed server and
 *	drives its RAID controllers (the host the manager's hot_link / cold_link talk to). It is
 *	written from the client's side of the wire and serves the state of agent_state.
 *
 *	Start (from the repository root, after the build):
 *	  java -cp 001_raidscape/target/classes:001_raidscape/target/test-classes stubagent.agent_stub [port]
 *	The port defaults to 1270. The manager tries 1270, 1271 and 1272 and keeps the first that
 *	answers HELLO, so a second copy (1271) is reached only while 1270 is free.
 *	Point the manager at it with a server at address 127.0.0.1 (server list dialog or svrlist.dat).
 *	Users ssmon, ssadmin and ssconfig (permissions 1..3) share one password: the system property
 *	agent.password, else the environment variable AGENT_PASSWORD, else "agent".
 *
 *	Each connection: messages HELLO / LOGIN / CLIENT_LISTEN_PORT, then requests served through
 *	the table below (opcode -> handler; a reply is int rc, int aux, body). An opcode without a
 *	handler gets rc 1, aux 1. After CLIENT_LISTEN_PORT the agent connects back to the client's
 *	port with a heartbeat every minute, and with an event (notification type 1) on each change.
 */
public class agent_stub
{
	public interface handler { byte[] run(conn c, rs_data_input_stream in, int len) throws IOException; }

	// one client connection (hot link)
	public class conn
	{
		public Socket sock;
		public csecurity sec = new csecurity();
		public int seed, cookie, coldPort;
	}

	public static final String[] USERS = { cnet.USERNAME_MONITOR, cnet.USERNAME_ADMIN, cnet.USERNAME_CONFIG };
	public static final int HEARTBEAT_SECONDS = 60;

	public final agent_state state = new agent_state();
	public final Map<Integer, handler> table = new HashMap<Integer, handler>();
	public final List<conn> conns = new ArrayList<conn>();
	public String password = System.getProperty("agent.password",
		System.getenv("AGENT_PASSWORD") != null ? System.getenv("AGENT_PASSWORD") : "agent");
	private ServerSocket server;
	private final Random rnd = new Random();

	public static agent_state.buf ok() throws IOException { return reply(0, 0); }

	public static agent_state.buf reply(int rc, int aux) throws IOException
	{
		agent_state.buf o = new agent_state.buf();
		o.writeInt(rc);
		o.writeInt(aux);
		return o;
	}

	public static byte[] fail(int aux) throws IOException { return reply(1, aux).bytes(); }

	// the card id that a request starts with, without the top bit some callers set
	static int card(rs_data_input_stream in, int len) throws IOException { return len < 4 ? -1 : in.readInt() & 0x7FFFFFFF; }

	public agent_stub()
	{
		final agent_state s = state;
		table.put(4, served(-1, s::version));
		table.put(1, served(-1, s::cards));
		table.put(2, (c, in, len) -> { agent_state.buf o = ok(); return s.devices(o, card(in, len)) ? o.bytes() : fail(1); });
		table.put(3, served(-1, o -> { }));				// force rescan / probe: the state is current
		table.put(0x55, served(s.ctlId, o -> { s.paramsHead(o); s.paramsWwn(o); s.paramsTail(o); }));
		table.put(0x74, served(s.ctlId, s::hostWwn));
		table.put(80, served(s.ctlId, s::configuration));
		table.put(86, (c, in, len) -> setParameters(in, len));
		table.put(88, served(s.ctlId, s::lunMaps));
		table.put(112, served(s.ctlId, s::filterMaps));
		table.put(124, served(s.ctlId, s::miscConfig));
		table.put(75, served(s.ctlId, s::frus));
		table.put(102, served(-1, o -> o.writeInt(0)));		// SANpath not installed
		table.put(104, served(-1, s::ctlList));
		table.put(71, served(-1, s::agentOptions));
		table.put(23, served(-1, s::progress));
		table.put(170, served(s.ctlId, s::diskLeds));
		table.put(171, (c, in, len) -> setDiskLeds(in, len));
		table.put(30, (c, in, len) -> enclosure(in, len, true));
		table.put(35, (c, in, len) -> enclosure(in, len, false));
	}

	public interface body { void write(agent_state.buf o) throws IOException; }

	// a handler answering rc 0 and the body, or rc 1 when the request names another card than
	// cardId (-1: the request names no card)
	public static handler served(final int cardId, final body b)
	{
		return (c, in, len) -> {
			if(cardId != -1 && card(in, len) != cardId) return fail(1);
			agent_state.buf o = ok();
			b.write(o);
			return o.bytes();
		};
	}

	// 86: card id, 728 bytes of flags, the old and the new parameters; the new ones are kept
	// around the channel WWN block, which the client writes as zeros
	private byte[] setParameters(rs_data_input_stream in, int len) throws IOException
	{
		agent_state.buf head = new agent_state.buf(), wwn = new agent_state.buf();
		state.paramsHead(head);
		state.paramsWwn(wwn);
		int n = (len - 732) / 2, h = head.size();
		if(card(in, len) != state.ctlId || n < h + wwn.size()) return fail(1);
		in.skipBytes(728 + n);
		state.paramsHead = new byte[h];
		in.readFully(state.paramsHead);
		in.skipBytes(wwn.size());
		state.paramsTail = new byte[n - h - wwn.size()];
		in.readFully(state.paramsTail);
		changed("Controller parameters were changed");
		return ok().bytes();
	}

	// 171: card id, 4 zero bytes, 136 records {channel, id, valid, on}
	private byte[] setDiskLeds(rs_data_input_stream in, int len) throws IOException
	{
		if(card(in, len) != state.ctlId || len < 8 + 4 * 136) return fail(1);
		in.readInt();
		for(int i=0; i<136; i++)
		{
			int ch = in.readByte(), id = in.readByte(), valid = in.readByte(), on = in.readByte();
			for(agent_state.disk k : state.disks)
				if(valid == 1 && k.ch == ch && k.id == id) k.led = on == 1;
		}
		return ok().bytes();
	}

	// 30 / 35 for the enclosure, addressed by card id, channel and id
	private byte[] enclosure(rs_data_input_stream in, int len, boolean status) throws IOException
	{
		if(card(in, len) != state.hbaId || in.readByte() != state.encCh || (in.readByte() & 0xFF) != state.encId) return fail(1);
		agent_state.buf o = ok();
		if(status) state.safteStatus(o); else state.safteFrus(o);
		return o.bytes();
	}

	public void start(int port) throws IOException
	{
		server = new ServerSocket(port);
		new Thread("agent_stub accept " + port) { public void run() {
			try { for(;;) serve(server.accept()); } catch(IOException e) { }
		}}.start();
	}

	public void stop()
	{
		try { server.close(); } catch(IOException e) { }
		synchronized(conns) {
			for(conn c : conns)
				try { c.sock.close(); } catch(IOException e) { }
		}
	}

	private void serve(Socket s)
	{
		final conn c = new conn();
		c.sock = s;
		synchronized(conns) { conns.add(c); }
		daemon(new Thread("agent_stub conn") { public void run() {
			try {
				rs_data_input_stream in = new rs_data_input_stream(c.sock.getInputStream());
				rs_buffered_output_stream out = new rs_buffered_output_stream(c.sock.getOutputStream());
				for(;;)
				{
					in.getString(12);
					in.readInt(); in.readInt();		// sequence, cookie
					int type = in.readInt(), op = in.readInt();
					in.readInt();
					int len = in.readInt();
					byte[] req = new byte[len];
					in.readFully(req);
					rs_data_input_stream r = new rs_data_input_stream(new ByteArrayInputStream(req));
					byte[] rep;
					if(type == cnet.DATATYPE_MESSAGE)
						rep = message(c, op++, r);
					else if(table.containsKey(op))
						rep = table.get(op).run(c, r, len);
					else {
						System.err.println("agent_stub: opcode " + op + " not served");
						rep = fail(1);
					}
					new cheader(cheader.REPLY_SIG, c.sec, type == cnet.DATATYPE_MESSAGE ? type : cnet.DATATYPE_REPLY, op, 0, rep.length).write(out);
					out.write(rep);
					out.flush();
				}
			} catch(IOException e) {
			} finally {
				synchronized(conns) { conns.remove(c); }
				try { c.sock.close(); } catch(IOException e) { }
			}
		}});
	}

	private static void daemon(Thread t)
	{
		t.setDaemon(true);
		t.start();
	}

	// HELLO, LOGIN, CLIENT_LISTEN_PORT
	private byte[] message(conn c, int op, rs_data_input_stream in) throws IOException
	{
		agent_state.buf o = new agent_state.buf();
		switch(op)
		{
		case cnet.MESSAGE_HELLO:
			c.seed = 0x100 + rnd.nextInt(0xFFFF00);		// never 14 or 23: comact reports it as the status
			o.writeInt(cnet.HELLO_REPLY_OS_UNIX | cnet.PROT_VER << 8 | cnet.GOOD_STATUS);
			o.writeInt(c.seed);
			return o.bytes();
		case cnet.MESSAGE_LOGIN:
			String user = in.getString(32);
			char[] pwd = new char[48];
			for(int i=0; i<48; i++)
				pwd[i] = (char)(in.readByte() & 0xFF);
			int n = Math.min(in.readByte() & 0xFF, 40);
			in.skipBytes(3);
			int seed = in.readInt();
			cencrypt.DecryptStr(pwd, 48, key().toCharArray());
			int perm = Arrays.asList(USERS).indexOf(user) + 1;
			int status = perm == 0 ? cnet.USER_UNKNOWN : seed != c.seed ? cnet.INVALID_SEED
				: !password.equals(new String(pwd, 0, n)) ? cnet.INVALID_PASSWORD : cnet.USER_OK;
			o.writeInt(status);
			if(status != cnet.USER_OK) { o.writeInt(0); o.writeInt(0); return o.bytes(); }
			c.cookie = 0x10000 + rnd.nextInt(0x7FFF0000);	// never 14 or 23 either
			c.sec.SetLoginCookie(c.cookie);
			o.writeInt(c.cookie);
			o.writeInt(perm);
			return o.bytes();
		case cnet.MESSAGE_CLIENT_LISTEN_PORT:
			boolean first = c.coldPort == 0;
			c.coldPort = in.readUnsignedShort();
			if(first)
				heartbeats(c);
			return ok().bytes();
		}
		return fail(1);
	}

	// the key hot_link encrypts the password with, read from hot_link itself
	private static String key()
	{
		try {
			Field f = hot_link.class.getDeclaredField("sKey");
			f.setAccessible(true);
			return (String)f.get(new hot_link(null));
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	// connects to the client's listen port, writes one header and the body, reads the reply if any
	private void callBack(conn c, int type, byte[] body)
	{
		try {
			InetAddress a = c.sock.getInetAddress();
			Socket s = new Socket(a, c.coldPort);
			s.setSoTimeout(20000);
			rs_buffered_output_stream out = new rs_buffered_output_stream(s.getOutputStream());
			new cheader(cheader.SEND_SIG, null, type, type == cnet.DATATYPE_HEARTBEAT ? cnet.HEARTBEAT_INIT : 0, 0, body.length).write(out);
			out.write(body);
			out.flush();
			if(type == cnet.DATATYPE_HEARTBEAT)
				s.getInputStream().read(new byte[cheader.getSize()]);
			s.close();
		} catch(IOException e) {
			System.err.println("agent_stub: client " + c.sock.getInetAddress() + ":" + c.coldPort + " " + e);
		}
	}

	private void heartbeats(final conn c)
	{
		daemon(new Thread("agent_stub heartbeat") { public void run() {
			while(!c.sock.isClosed())
			{
				callBack(c, cnet.DATATYPE_HEARTBEAT, new byte[0]);
				try { Thread.sleep(HEARTBEAT_SECONDS * 1000L); } catch(InterruptedException e) { return; }
			}
		}});
	}

	// tells every client with a listen port that the controller changed: event type 1 as
	// event_monitor reads it (severity, error, detail, type, card id, text), an informational
	// IFT "controller configuration was changed" error code, which makes the client refresh the card
	public void changed(final String text) throws IOException { changed(text, CHANGED, state.ctlId); }

	public static final int CHANGED = 3 << 24 | 0x0b << 16 | 0x23 << 8 | 1;

	// the same with another IFT error code, e.g. a background operation's start (0x0b, 0x20)
	public void changed(final String text, int error) throws IOException { changed(text, error, state.ctlId); }

	// the same naming another card to refresh, e.g. the host adapter the enclosure is on
	public void changed(final String text, int error, int card) throws IOException
	{
		Calendar t = Calendar.getInstance();
		final agent_state.buf o = new agent_state.buf();
		o.writeInt(cnet.EVENT_RSDAEMON_TRAP);
		o.writeByte(t.get(Calendar.MONTH) + 1); o.writeByte(t.get(Calendar.DAY_OF_MONTH)); o.writeByte(t.get(Calendar.YEAR) - 1900);
		o.writeByte(t.get(Calendar.HOUR_OF_DAY)); o.writeByte(t.get(Calendar.MINUTE)); o.writeByte(t.get(Calendar.SECOND));
		o.writeShort(0);
		o.writeInt(3);									// severity: informational
		o.writeInt(error);
		o.writeInt(0);
		o.writeInt(1);
		o.writeInt(card);								// the card to refresh
		o.putString(text, 512);
		o.Write((byte)0, 20);
		final List<conn> to;
		synchronized(conns) { to = new ArrayList<conn>(conns); }
		daemon(new Thread("agent_stub event") { public void run() {
			for(conn c : to)
				if(c.coldPort != 0) callBack(c, cnet.DATATYPE_NOTIFICATION, o.bytes());
		}});
	}

	public static void main(String[] args) throws IOException
	{
		int port = args.length > 0 ? Integer.parseInt(args[0]) : cnet.beg_hotlink_port;
		agent_stub a = new agent_stub();
		// the other handler sets, each in a file of its own beside this one
		fwdl_handlers.register(a);
		ctl_handlers.register(a);
		cfg_handlers.register(a);
		sp_handlers.register(a);
		nas_handlers.register(a);
		a.start(port);
		System.out.println("agent_stub: listening on port " + port);
	}
}
