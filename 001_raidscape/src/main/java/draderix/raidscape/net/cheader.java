package draderix.raidscape.net;

import java.io.IOException;

import draderix.raidscape.util.cerror;
import draderix.raidscape.util.rs_buffered_output_stream;
import draderix.raidscape.util.rs_data_input_stream;

/*
 *	The header of a packet - it holds size & ID info.
 *	It supports class formalizing of a struct header.
 */

public class cheader
{
	public static final String SEND_SIG =	"RAIDSCAPE   ";
	public static final String REPLY_SIG =	"RAIDSCAPE(r)";
	public static final String SELF_SIG =	"RAIDSCAPE(s)";

	// data members
	private String sSignature;	// identifies RAIDSCAPE packet
	private csecurity security; // security bundle
	private int iDataType;		// request, reply, message, heartbeat
	private int iOpCode; 		// operation code
	private int iCmdID; 		// command id
	private int iDataLen; 		// length of data to follow

	public cheader()
	{
		sSignature="";
		security=new csecurity();
		iDataType=0;
		iOpCode=0;
		iCmdID=0;
		iDataLen=0;
	}

	public cheader(String sSig,csecurity sec,int iType,int iOpC,int iCmd,int iDatLen)
	{
		// class init routine
		sSignature=sSig;
		if(null==sec) security=new csecurity();
		else security=sec;
		iDataType=iType;
		iOpCode=iOpC;
		iCmdID=iCmd;
		iDataLen=iDatLen;
	}

	//////////
	// communication methods
	//////////

	public static int getSize()
	{
		// 12-byte signature followed by six ints
		return 36;
	}

	public void read(rs_data_input_stream dis) throws IOException
	{
		// communication routines
		try
		{
			sSignature=dis.getString(12);
			dis.readInt();	// sequence, not kept
			dis.readInt();	// cookie, not kept
			iDataType=dis.readInt();
			iOpCode=dis.readInt();
			iCmdID=dis.readInt();
			iDataLen=dis.readInt();
		}
		catch(IOException e) { 
			new cerror("cheader.read()","Communications Error: Unable to read header. ", e, cerror.CRITICAL);
			throw(e);
		}
	}

	public void write(rs_buffered_output_stream bos) throws IOException
	{
	  bos.writeStr(sSignature);
	  bos.writeInt(security.GetSequence());
	  bos.writeInt(security.GetNextCookie());
	  bos.writeInt(iDataType);
	  bos.writeInt(iOpCode);
	  bos.writeInt(iCmdID);
	  bos.writeInt(iDataLen);
	  bos.flush();
	}

	public void dump()
	{
	}

	////////
	// extra methods
	////////

	public boolean isNoPermission()
	{
		return (iDataType==cnet.DATATYPE_MESSAGE &&
				iOpCode==cnet.MESSAGE_NOPERMISSION);
	}

	public boolean isSelfCheck()
	{
		return ((0==sSignature.compareTo(cheader.REPLY_SIG)) &&
				(cnet.DATATYPE_SELFCHECK==iDataType));
	}

	//////////
	// accessor methods
	//////////

	public int getDataType()
	{
		return iDataType;
	}

	public int getOpCode()
	{
		return iOpCode;
	}

	public int getDataLen()
	{
		return iDataLen;
	}
}
