/*
 * Reads a 20-byte filter-map record from a stream: logical channel, id, LUN, one pad byte, a
 * 4-byte volume id, module, partition, two pad bytes and an 8-byte WWN. It writes the record back
 * in the same layout, with zeros in the pad positions. The owning cAllFiltermap is kept only so
 * callers can retrieve it.
 */
package draderix.raidscape.main;

import java.io.DataOutputStream;
import java.io.IOException;

import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;

public class cfiltermap {
	private byte LogCh;
	private byte iD;
	private byte Lun;
    private int volumeID;
    private byte Module;
    private byte partition;
	private byte[] wwn = new byte[8];
	private cAllFiltermap owner;

	public cfiltermap(cAllFiltermap arm, rs_data_input_stream di) throws IOException {
		owner = arm;

		LogCh = di.readByte();
		iD = di.readByte();
		Lun = di.readByte();
		// This pad byte sits between Lun and the volume id; both writers emit a zero here so later
		// fields keep their offsets.
		di.skip(1);
		volumeID = di.readInt();
		Module = di.readByte();
		partition = di.readByte();
		di.skip(2);
		di.Read(wwn, 8);

	}

	//write config to file
	public void writeCfg2File(DataOutputStream out,cift_logvols logvols) throws IOException {

			out.writeByte(LogCh);
			out.writeByte(iD);
			out.writeByte(Lun);
			out.writeByte(0);
			// The stored volume id is mapped through logvols.getVolSeqNum before writing, so this
			// record carries that number in place of the raw id, which writeCfg writes as is.
			out.writeInt(logvols.getVolSeqNum(volumeID));
			out.writeByte(Module);
			out.writeByte(partition);
			out.writeByte(0);
			out.writeByte(0);
			out.write(wwn,0,8);

	}

		public void writeCfg(DataOutputStream out) throws IOException {

			out.writeByte(LogCh);
			out.writeByte(iD);
			out.writeByte(Lun);
			out.writeByte(0);
			out.writeInt(volumeID);
			out.writeByte(Module);
			out.writeByte(partition);
			out.writeByte(0);
			out.writeByte(0);
			out.write(wwn,0,8);

		}

	public cAllFiltermap getOwner() {
		return owner;
	}

	public byte getLogCh() {
		return LogCh;
	}

	public byte getID() {
		return iD;
	}

	public byte getLun() {
		return Lun;
	}

	public byte getModule() {
		return Module;
	}

	public int getVolumeID() {
		return volumeID;
	}

	public byte getPartition() {
		return partition;
	}

	public byte[] getwwn() {
		return wwn;
	}

	public String getWWN() {
		return pub_util.BytesToHexStringR2L(wwn,true);
	}

	public void dump() {
	}

	public static int getSize() {
		return 20;
	}
} // class end
