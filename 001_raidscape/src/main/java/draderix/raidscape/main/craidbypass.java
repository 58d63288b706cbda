/*
 * Reads and changes the bypass state of one physical device, addressed by host channel, SES
 * channel, device ID and LUN, through network commands on an interface card. The static
 * getRaidBypass packs the address into a request and sends it as command 152 through the card's
 * machine owner. It checks both the transport status and the reply's own status, then passes the
 * rest of the reply to the stream constructor, which reads the fields back. setRaidBypass sends
 * command 153 with an enable flag and reports success as a boolean.
 */
package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rsexception;

public class craidbypass {

//******************************** Private Data ********************************

private cift	iftCard;

private int cardID;
/**
 * The four address bytes are read and written in the same order: host channel, SES channel, device
 * ID, LUN.
 */
private byte physicalHostChl, sesPhyChl, id, lun;
/**
 * Raw status byte from the reply: 1 is bypassed, 2 is unbypassed, and 0 or any other value shows
 * as N/A.
 */
private byte bypassStatus;

//****************
// SES Physical Channel Defintions
//****************
public final static byte SES_UPPER = (byte)0x02;
public final static byte SES_LOWER = (byte)0x03;

/**
 * Kept apart from bypassStatus; only setBypassStatus(boolean) sets it, and the network reply never
 * does.
 */
boolean isByPass;

//****************************** Public Methods *******************************

//*** craidbypass default constructor ***

public craidbypass () {}


/***************************************************************************
 * craidbypass constructor
 *
 * @param iftCard This interface card.
 * @param input Input Stream (from network)
 ***************************************************************************/

public craidbypass (cift iftCard, rs_data_input_stream input) throws IOException
{
	this.iftCard	= iftCard;

	cardID	= this.iftCard.getCardID();

	physicalHostChl	= input.readByte();
	sesPhyChl		= input.readByte();
	id					= input.readByte(); // Physical Device ID
	lun				= input.readByte();

	bypassStatus	= input.readByte();

	// Skips three reserved bytes after the status, so each record takes eight bytes of the stream.
	input.skipBytes(3);

}


/**
 * Request the raid bypass information of a device.
 *
 * @param card The interface card.
 *
 * @return The raid bypass object, or null if the command failed
 */
public static craidbypass getRaidBypass (cift card, byte physicalHostChl, byte sesPhyChl, byte id, byte lun) {

	craidbypass bd = null;

	try {

		// The request is 12 bytes: a 4-byte card ID, four address bytes and a 4-byte offset of
		// zero.
		ByteArrayOutputStream bytestream = new ByteArrayOutputStream(12);
		DataOutputStream output	= new DataOutputStream(bytestream);

		output.writeInt(card.getCardID());

		output.writeByte(physicalHostChl);
		output.writeByte(sesPhyChl);
		output.writeByte(id);
		output.writeByte(lun);

		// offset
		output.writeInt(0);

		txdata tx = card.getMachine().getOwner().doNetIO(
		152, 1, bytestream.toByteArray());

		// A nonzero transport status means the exchange itself failed. The rsexception is created
		// but not thrown, so the caller sees only the null return.
		if (tx.getStatus() != 0) {
       		new rsexception(new cerror("getRaidBypass()", "Command failed!", cerror.WARNING));
       		return bd;
		}

		ByteArrayInputStream stream =
			new ByteArrayInputStream(tx.getByteStream());

		rs_data_input_stream input = new rs_data_input_stream(stream);

		// The reply begins with a 4-byte command status, then a 4-byte card ID, which is read and
		// discarded.
		int status = input.readInt();

		// card ID
		input.readInt();

        if (status != 0) {
       		new rsexception(new cerror("getRaidBypass()", "Communications Error:Unable to get raid by pass. ", cerror.WARNING));
       		return bd;
        }

    	// Construct the raid bypass from the network
   		bd = new craidbypass(card, input);

	} catch (IOException e) {

       	// An IOException is reported as CRITICAL and an Error or RuntimeException as WARNING;
       	// every one of these ends in a null return.
       	new rsexception(new cerror("getRaidBypass()", "Unable to get raid by pass", e, cerror.CRITICAL));

	} catch (Error e) {

      	new rsexception(new cerror("getRaidBypass()", "Unable to get raid by pass", e, cerror.WARNING));

	} catch (RuntimeException e) {

      	new rsexception(new cerror("getRaidBypass()", "Unable to get raid by pass", e, cerror.WARNING));

	}

	return bd;

}


/**
 * Set the raid bypass of a device.
 *
 * @param card The interface card.
 * @param enable true to bypass the device
 *
 * @return true if the command succeeded
 */
public static boolean setRaidBypass (cift card, byte physicalHostChl, byte sesPhyChl, byte id, byte lun, boolean enable) {

	// The flag byte is 1 to bypass the device and 0 to clear the bypass.
	int flags = 0;
	int offset = 0;

	if (enable)
		flags = 1;
	else
		flags = 0;

	try {

		ByteArrayOutputStream bytestream = new ByteArrayOutputStream(12);
		DataOutputStream output	= new DataOutputStream(bytestream);

		// The layout is 4 bytes of card ID, four address bytes, the flag, a zero pad byte and a
		// 2-byte offset, 12 bytes in all.
		output.writeInt(card.CardID);
		output.writeByte(physicalHostChl);
		output.writeByte(sesPhyChl);
		output.writeByte(id);
		output.writeByte(lun);
		output.writeByte(flags);
		output.writeByte(0);
		output.writeShort(offset);

		txdata tx = card.getMachine().getOwner().doNetIO(
		153, 1, bytestream.toByteArray());

		if (tx.getStatus() != 0) {
       		new rsexception(new cerror("setRaidBypass()", "Command failed!", cerror.WARNING));
       		return false;
		}

		ByteArrayInputStream stream =
			new ByteArrayInputStream(tx.getByteStream());

		rs_data_input_stream input = new rs_data_input_stream(stream);

		int status = input.readInt();

		// card ID
		input.readInt();

		// Command succeeded
        if (status == 0)
			return true;
        else
       		new rsexception(new cerror("setRaidBypass()","Communications Error:Unable to set raid by pass. ", cerror.WARNING));

	} catch (IOException e) {

       	new rsexception(new cerror("setRaidBypass()", "Unable to set raid by pass", e, cerror.CRITICAL));

	} catch (Error e) {

      	new rsexception(new cerror("setRaidBypass()", "Unable to set raid by pass", e, cerror.WARNING));

	} catch (RuntimeException e) {

      	new rsexception(new cerror("setRaidBypass()", "Unable to set raid by pass", e, cerror.WARNING));

	}

	// Reached after a nonzero reply status or any caught exception.
	return false;

}


public void setBypassStatus (boolean isByPass) { this.isByPass = isByPass; }

public boolean isByPass () { return isByPass; }

/**
 * Ignores the object's fields and maps true to 1 and false to 2, the same codes that
 * getBypassStatusStr reads.
 */
public byte getBypassStatus(boolean isByPass)
{
	byte status;

	if (isByPass)
		status = 1;
	else
		status = 2;

	return status;
}


public void setBypassStatus (byte bypassStatus) { this.bypassStatus = bypassStatus; }

public byte getBypassStatus () { return bypassStatus; }


public byte getId () { return id; }


public byte getLun () { return lun; }


public byte getPhysicalHostChl () { return physicalHostChl; }


public byte getSesPhyChl () { return sesPhyChl; }


/**
 * Compares against SES_UPPER (0x02) and SES_LOWER (0x03); any other channel value gives "N/A".
 */
public String getSesPhyChlStr ()
{
	if (sesPhyChl == SES_UPPER)
		return "upper";
	else if (sesPhyChl == SES_LOWER)
		return "lower";
	else return "N/A";
}


public String getBypassStatusStr ()
{
   	if (bypassStatus == 0) return "N/A";
   	else if (bypassStatus == 1) return "bypassed";
   	else if (bypassStatus == 2) return "unbypassed";
   	else return "N/A";
}


/**
 * Gives only the host channel as a signed decimal, so 5 becomes "5".
 */
public String toString () { return String.valueOf(physicalHostChl); }


}
