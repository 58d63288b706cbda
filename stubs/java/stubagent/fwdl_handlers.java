package stubagent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import draderix.raidscape.util.rs_data_input_stream;

/*
 *	fwdl_handlers: the stand-in agent's (agent_stub) side of the device firmware download, Download
 *	FW for Devices (cserver.downloadDeviceFirmware), in place of the agent daemon's:
 *	  123 (EXT_MASK_WRITEFILE) takes a file in blocks and keeps it under its name (fileset 0 starts it);
 *	  129 (EXT_DEV_FW_DOWNLOAD) flashes a kept file into the listed disks of the controller or into
 *	      the enclosure; the new firmware revision is the image's first four bytes, which must be
 *	      printable, else every device reports a failure, as a drive refuses a foreign image.
 *	Registered on an agent with fwdl_handlers.register(agent).
 */
public class fwdl_handlers
{
	public final Map<String, ByteArrayOutputStream> files;		// the agent's files, shared with 121 (nas_handlers)
	private final agent_stub agent;

	public fwdl_handlers(agent_stub agent) { this.agent = agent; files = agent.state.files; }

	public static fwdl_handlers register(agent_stub agent)
	{
		final fwdl_handlers h = new fwdl_handlers(agent);
		agent.table.put(123, (c, in, len) -> h.writeFile(in));
		agent.table.put(129, (c, in, len) -> h.download(in));
		return h;
	}

	// 8 bytes session, name[512], session, offset, total size, blocks, block size, fileset, reserved, data
	byte[] writeFile(rs_data_input_stream in) throws IOException
	{
		in.skipBytes(8);
		String name = in.getString(512);
		in.skipBytes(8);
		int total = in.readInt();
		in.readInt();
		int size = in.readInt(), fileset = in.readInt();
		in.readInt();
		byte[] b = new byte[size];
		in.readFully(b);
		if(fileset == 0) files.put(name, new ByteArrayOutputStream(total));
		ByteArrayOutputStream f = files.get(name);
		if(f == null || f.size() + size > total) return agent_stub.fail(1);
		f.write(b);
		agent_state.buf o = agent_stub.ok();
		o.writeInt(0);
		return o.bytes();
	}

	// card id, n, 640 x {channel, id, lun, 0}, name[512], file size, device name[64], "disk" / "ses" / "safte"[64], ...
	byte[] download(rs_data_input_stream in) throws IOException
	{
		agent_state s = agent.state;
		int card = in.readInt(), n = in.readInt();
		byte[][] dev = new byte[n][4];
		for(int i=0; i<640; i++)
			if(i < n) in.readFully(dev[i]); else in.readInt();
		ByteArrayOutputStream f = files.get(in.getString(512));
		if(f == null || f.size() != in.readInt()) return agent_stub.fail(1);
		in.skipBytes(64);
		boolean disk = in.getString(64).equals("disk");
		String rev = new String(f.toByteArray(), 0, Math.min(4, f.size()), "ISO-8859-1");
		boolean good = rev.matches("[\\x20-\\x7E]{4}");
		agent_state.buf o = agent_stub.ok();
		o.writeInt(n);
		for(int i=0; i<n; i++)
		{
			boolean done = false;
			if(good && disk && card == s.ctlId)
				for(agent_state.disk k : s.disks)
					if(k.ch == dev[i][0] && k.id == dev[i][1]) { k.rev = rev; done = true; }
			if(good && !disk && card == s.hbaId && dev[i][0] == s.encCh && (dev[i][1] & 0xFF) == s.encId) { s.encRev = rev; done = true; }
			o.write(dev[i], 0, 3);
			o.writeByte(done ? 0 : 1);
		}
		o.Write((byte)0, (640 - n) * 4);
		agent.changed("Device firmware was downloaded", agent_stub.CHANGED, card);	// the controller or the adapter
		return o.bytes();
	}
}
