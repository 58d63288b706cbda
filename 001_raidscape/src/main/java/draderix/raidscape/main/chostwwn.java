/*
 * Models one host WWN alias entry on a controller card and moves it to and from a fixed binary
 * layout: 8 WWN bytes, a name field sized MAX_HOSTWWN_NAME_LEN+1, one pad byte and a 16-bit index.
 * getHostwwns sends command 160 with the card ID and builds one object per returned record through
 * the stream constructor. setHostwwnName sends command 161 once per list entry, serialising each
 * with writeData, and stops at the first failure. Callers set the create/delete flags and
 * setFromHead on each entry before calling createHostwwnName or deleteHostwwnName.
 */
package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.XMLReportMessages;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.creport;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;
import draderix.raidscape.util.rsexception;

public class chostwwn
{
	/**
	 * Fixed WWN width on the wire; writeData pads a shorter decoded WWN with zero bytes and writes
	 * only the first 8 bytes of a longer one.
	 */
	public static final int HOST_WWN_LENGTH = 8;
	public static final int MAX_HOSTWWN_NAME_LEN = 16;

	private static final int MAX_HOSTWWN_NAME_NUM = 1024;

	private static final byte CREATE_HOSTWWN_NAME = (byte)0x00;
	private static final byte DELETE_HOSTWWN_NAME = (byte)0x01;

	/**
	 * Position words for a create request: 0 for head, all bits set (-1 as a signed int) for tail.
	 */
	private static final int CREATE_HOSTWWN_NAME_POSITION_HEAD = 0x00000000;
	private static final int CREATE_HOSTWWN_NAME_POSITION_TAIL = 0xFFFFFFFF;

	private cift	iftCard		= null;
	private int		cardID		= 0x00000000;
	private cserver	server		= null;
	private String	hostwwn		= "";
	private String	name		= "";
	private int		index 		= 0x0000;
	private boolean	isFromHead	= false;

	/**
	 * Reads one record in the same field order that writeData writes it, so the stream must be
	 * positioned at the start of a record.
	 */
	public chostwwn(cift iftCard, rs_data_input_stream inStream) throws IOException
	{
		byte [] bCardId = new byte[HOST_WWN_LENGTH];
		this.iftCard = iftCard;
		this.cardID	= this.iftCard.getCardID();
		this.server	= this.iftCard.getMachine().getOwner();
		//read this object from the reply stream when a host wwn exists.
		for(int i = 0; i < HOST_WWN_LENGTH; i++)
			bCardId[i] = inStream.readByte();
		//the bytes are converted right to left
		this.hostwwn = pub_util.BytesToHexStringR2L(bCardId,true);
		this.name=inStream.getString(MAX_HOSTWWN_NAME_LEN+1);
		// Skips the pad byte that writeData emits as a zero after the name field.
		inStream.skipBytes(1);
		this.index	= inStream.readShort();
	}

	public chostwwn(cift iftCard, String hostwwn, String name, int index)
	{
		this.iftCard = iftCard;
		this.cardID	= this.iftCard.getCardID();
		this.server	= this.iftCard.getMachine().getOwner();
		this.hostwwn = hostwwn;
		this.name = name;
		this.index = index;
	}

	public chostwwn(cift iftCard, String hostwwn, String name)
	{
		this.iftCard = iftCard;
		this.cardID	= this.iftCard.getCardID();
		this.server	= this.iftCard.getMachine().getOwner();
		this.hostwwn = hostwwn;
		this.name = name;
		this.index = 0x0000;
	}

	public static void writeData(chostwwn hostWWN, rs_data_output_stream outStream)
	throws IOException
	{
		// The right-to-left conversion mirrors BytesToHexStringR2L in the stream constructor, so a
		// WWN read from the controller is written back in the same byte order.
		byte [] hostHexBytes = pub_util.HexStringToBytesArrayR2L(hostWWN.getHostwwn());

		for(int i = 0; i < HOST_WWN_LENGTH; i++){
			if(i<hostHexBytes.length)
				outStream.writeByte(hostHexBytes[i]);
			else
				outStream.writeByte(0x00);
		}

		outStream.putString(hostWWN.getName(),MAX_HOSTWWN_NAME_LEN+1);
		outStream.writeByte(0x00);
		outStream.writeShort(hostWWN.getIndex());
	}

	/**
	 * Never throws; on any failure the error is raised through rsexception and the list built so
	 * far is returned, which is empty if the failure came before any record.
	 */
	public static ArrayList getHostwwns(cift ft)
	{
		ArrayList hostwwnList = new ArrayList();

		try
		{
			ByteArrayOutputStream byteStream = new ByteArrayOutputStream(4);
			DataOutputStream s = new DataOutputStream(byteStream);
			// The request payload is just the card ID as a 4-byte big-endian int.
			s.writeInt(ft.getCardID());

			txdata tx = ft.getMachine().getOwner().doNetIO(160,1,byteStream.toByteArray());

			// tx status is the transport result; the reply carries its own status word, checked
			// below.
			if(tx.getStatus() != 0)
			{
				new rsexception(new cerror("getHostwwns()","Command failed!",cerror.WARNING));
				return hostwwnList;
			}

			ByteArrayInputStream byteStream2 = new ByteArrayInputStream(tx.getByteStream());
			rs_data_input_stream s2 = new rs_data_input_stream(byteStream2);

			int status = s2.readInt();
			// Second reply word is read only to advance the stream and is not used.
			s2.readInt();

			if(status != 0){
				new rsexception(new cerror("getHostwwns()","Communications Error:Unable to get host wwns. ",cerror.WARNING));
				return hostwwnList;
			}

			// Record count; if a record read throws part way, the catch keeps the entries already
			// added and they are returned.
			int totalHostwwns = s2.readInt();

			for(int i = 0; i < totalHostwwns; i++){
				chostwwn hostwwn = new chostwwn(ft,s2);
				if(hostwwn != null)
					hostwwnList.add(hostwwn);
			}
		}catch (IOException io) {
			new rsexception(new cerror("getHostwwns()", "Unable to get host wwns", io, cerror.CRITICAL));
		}catch (Error e) {
			new rsexception(new cerror("getHostwwns()", "Unable to get host wwns", e, cerror.WARNING));
		}catch (RuntimeException rte) {
			new rsexception(new cerror("getHostwwns()", "Unable to get host wwns", rte, cerror.WARNING));
		}

		return hostwwnList;
	}

	/**
	 * Sends one request per entry; returns true for an empty list, and returns false at the first
	 * failing entry, leaving earlier entries already applied. The type argument, not the entry
	 * flags, picks create or delete.
	 */
	public static boolean setHostwwnName(cift ft, ArrayList hostwwnList, final byte type)
	{
		int position = 0x00000000;
		chostwwn hostwwn = null;
		final int size = hostwwnList.size();

		for(int idx = 0; idx < size; idx++){
			hostwwn = (chostwwn)hostwwnList.get(idx);
			// An entry flagged for both create and delete is skipped and sends nothing.
			if(hostwwn.isCreate() && hostwwn.isDelete())
				continue;

			// Reset for each entry so the previous entry's position does not carry over; an entry
			// with neither flag also sends 0.
			position = 0x00000000;

			if(hostwwn.isCreate() && (!hostwwn.isDelete())){
				if(hostwwn.isFromHead)
					position = 0x00000000;
				else
					position = 0xffffffff;
			}else if((!hostwwn.isCreate()) && hostwwn.isDelete()){
				position = 0x00000000;
			}

			try
			{
				// Request layout: card ID int, type byte, reserved byte, index short (always 0
				// here), the host record from writeData, then the position int.
				ByteArrayOutputStream byteStream = new ByteArrayOutputStream(40);
				rs_data_output_stream s = new rs_data_output_stream(byteStream);

				s.writeInt(ft.getCardID());
				//- X = 00h : Create an alias name.
				//- X = 01h : Delete an alias name.
				s.writeByte(type);
				//reserved
				s.writeByte(0x00);
				//hostwwn Index
				s.writeShort(0x0000);
				//write hostwwn data
				writeData(hostwwn,s);
				//position
				s.writeInt(position);

				txdata tx = ft.getMachine().getOwner().doNetIO(161,1,byteStream.toByteArray());

				if(tx.getStatus() != 0)
				{
					new rsexception(new cerror("setHostwwnName()","Command failed!",cerror.WARNING));
					return false;
				}

				ByteArrayInputStream byteStream2 = new ByteArrayInputStream(tx.getByteStream());
				rs_data_input_stream s2 = new rs_data_input_stream(byteStream2);

				int status = s2.readInt();
				s2.readInt();
				if(status != 0){
					new rsexception(new cerror("setHostwwnName()", "Communications Error:Unable to set host wwn name. ",cerror.WARNING));
					return false;
				}
			}catch (IOException io) {
				new rsexception(new cerror("setHostwwnName()", "Unable to set host wwn name", io, cerror.CRITICAL));
				return false;
			}catch (Error e) {
				new rsexception(new cerror("setHostwwnName()", "Unable to set host wwn name", e, cerror.WARNING));
				return false;
			}catch (RuntimeException rte) {
				new rsexception(new cerror("setHostwwnName()", "Unable to set host wwn name", rte, cerror.WARNING));
				return false;
			}
		}

		return true;
	}

	/**
	 * Set by the caller through setCreate/setDelete and read only by setHostwwnName to decide
	 * skipping and the position word.
	 */
	private boolean	isCreate = false;
	private boolean	isDelete = false;

	public static boolean createHostwwnName(cift ft, ArrayList hostwwnList)
	{
		return setHostwwnName(ft,hostwwnList,CREATE_HOSTWWN_NAME);
	}

	public static boolean deleteHostwwnName(cift ft, ArrayList hostwwnList)
	{
		return setHostwwnName(ft,hostwwnList,DELETE_HOSTWWN_NAME);
	}

	public String getHostwwn()	{	return hostwwn;	}
	public int getIndex() { return index; }
	public String getName() { return name; }
	public void setIndex(int index){this.index = index;}

	public boolean isCreate() { return isCreate; }
	public boolean isDelete() { return isDelete; }

	public void setCreate(boolean isCreate) { this.isCreate = isCreate; }
	public void setDelete(boolean isDelete) { this.isDelete = isDelete; }

	public void setFromHead(boolean isFromHead) 	{ this.isFromHead = isFromHead; }
	public boolean isFromHead(){ return isFromHead;	}

	/**
	 * Returns the hex WWN string, so a list or display of these objects shows the WWN rather than
	 * the name.
	 */
	public String toString()
	{
		return hostwwn;
	}

	/**
	 * Chooses the output form from the report's own format flag; both forms emit the WWN and the
	 * name.
	 */
	public void report(creport report, int indent)
	{
		if(report.isXMLFormat())
			reportXML(report, indent);
		else
			reportExport(report, indent);
	}

	/**
	 * Writes one line such as "wwn <hex><fs>name <alias>" using the report's field separator.
	 */
	protected void reportExport(creport report, int indent)
	{
		String fs = report.getFieldSeparator();

		StringBuffer idString = new StringBuffer();

		idString.append("wwn ");
		idString.append(getHostwwn());
		idString.append(fs);
		idString.append("name ");
		idString.append(getName());
		report.writeString(idString.toString());
	}


	/**
	 * The enclosing element is written at indent+2 and the two fields at indent+1, each looked up
	 * by message key.
	 */
	protected void reportXML(creport report, int indent) {

		pub_util.writeStringToReportStart(report, XMLReportMessages.getString("chostwwn_wwn_hostid"), indent+2); //$NON-NLS-1$

		pub_util.writeStringToReportEx(report, XMLReportMessages.getString("chostwwn_wwn"), getHostwwn(), indent+1);  //$NON-NLS-1$

		pub_util.writeStringToReportEx(report, XMLReportMessages.getString("chostwwn_name"), getName(), indent+1);  //$NON-NLS-1$

		pub_util.writeStringToReportEnd(report, XMLReportMessages.getString("chostwwn_wwn_hostid"), indent+2);  //$NON-NLS-1$
	}
}
