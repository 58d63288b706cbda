/*
 * Parses and rewrites a controller configuration record made of a header of version bytes and
 * 16-bit lengths and offsets, followed by a string area holding the controller name, unique ID and
 * append file ID. The stream constructor picks one of three header layouts from the name or logo
 * start offset and reads the string area into CtrlString. In every layout the header bytes read
 * plus cntrlStringLen come to 116. It then extracts the name, ID and append file ID from
 * CtrlString. Setters change the extracted values, and writeCfg rebuilds the record from them in
 * the unique-ID layout.
 */
package draderix.raidscape.main;

import java.io.IOException;

import draderix.raidscape.util.cerror;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;
import draderix.raidscape.util.rsexception;

public class ccfgstr
{
	/**
	 * Fields must be read in exactly this order. By the time cntrlStringOffset is set, 28 bytes
	 * are consumed: 2 version bytes, 5 shorts, 4 skipped bytes and 6 shorts. That offset later
	 * turns record-relative offsets into indexes into CtrlString.
	 */
	public ccfgstr(rs_data_input_stream rs_data_input_stream0) throws IOException{
        ProtMajorVer = rs_data_input_stream0.readByte();
        ProtlMinorVer = rs_data_input_stream0.readByte();
        CombinedCtrlNamePwdMaxLen = rs_data_input_stream0.readShort();
        CtrlNameMaxLen = rs_data_input_stream0.readShort();
        CtrlNameCurLen = rs_data_input_stream0.readShort();
        CtrlNameStartOffset = rs_data_input_stream0.readShort();
        CtrlPwdMaxLen = rs_data_input_stream0.readShort();
        rs_data_input_stream0.skipBytes(4); // skip CtrlPwdStartOffset
        PrivateLogoMaxLen = rs_data_input_stream0.readShort();
        PrivateLogoStartOffset = rs_data_input_stream0.readShort();
        PrivateLogoVendorNameMaxLen = rs_data_input_stream0.readShort();
        PrivateLogoVendorNameStartOffset = rs_data_input_stream0.readShort();
        PrivateLogoModelNameLen = rs_data_input_stream0.readShort();
        PrivateLogoModelNameStartOffset = rs_data_input_stream0.readShort();
		cntrlStringOffset = 28;

        // Larger name/logo start offsets mean the header carries the extra
        // unique ID fields (and, further on, the append file ID fields).
		if ((this.CtrlNameStartOffset >= CONTROLLER_NAME_START_OFFSET) || 
		        ((this.CtrlNameStartOffset == 0) && (this.PrivateLogoStartOffset >= CONTROLLER_NAME_START_OFFSET))){
	    	
	    	// Four more skipped bytes and two shorts bring the header to 36 bytes, which is why
	    	// cntrlStringOffset grows by 8 and the string area shrinks from 88 to 80 bytes.
	    	rs_data_input_stream0.skipBytes(4);

	    	CntlrUniqueIDMaxLen = rs_data_input_stream0.readShort();
	    	CntlrUniqueIDStartOffset = rs_data_input_stream0.readShort();
	    	cntrlStringOffset += 8;
	    	fwVer_212 = false;
			
	    	if ((this.CtrlNameStartOffset >= CONTROLLER_NAME_START_OFFSET_2) || 
			    ((this.CtrlNameStartOffset == 0) && (this.PrivateLogoStartOffset >= CONTROLLER_NAME_START_OFFSET_2))) {
    		    
    		    // The second extension adds another 8 bytes, giving a 44-byte header and a 72-byte
    		    // string area, so 44 + 72 matches 36 + 80 and 28 + 88.
    		    rs_data_input_stream0.skipBytes(4);
    		    AppendFileIDLen = rs_data_input_stream0.readShort();
			    AppendFileIDOffset = rs_data_input_stream0.readShort();
			    fwVer_323 = false;
			    cntrlStringLen = 72;
			    cntrlStringOffset += 8;
			    // An append file ID that would run past the string area is dropped. For example,
			    // offset 100 with length 20 gives 100 - 44 + 20 = 76 > 72, so both fields become 0
			    // and extractAppendFileID skips it.
			    if ((this.AppendFileIDOffset - this.cntrlStringOffset + this.AppendFileIDLen) > this.cntrlStringLen) {
			        this.AppendFileIDLen = 0;
			        this.AppendFileIDOffset = 0;
			    }
			} else {
    		    cntrlStringLen = 80;
    		}
	    } else {
    		cntrlStringLen = 88;
    	}
    		
        // The extraction steps below depend on the offsets, lengths and flags set in the branch
        // above, so this read and the extraction must come after it.
        rs_data_input_stream0.Read(CtrlString, cntrlStringLen);
		
		// extract some information into independent variables.
		try {
			// Only IOException leaves the constructor. Any other failure is passed to a
			// WARNING-level cerror inside a new rsexception, and the object is still built with
			// whatever was extracted before the failure.
			extractControllerUniqueID();
			extractControllerName();
			extractAppendFileID();
		} catch(Throwable t) {
			if (t instanceof IOException)
				throw (IOException)t;
			new rsexception(new cerror("ccfgstr.ccfgstr()", "Unable to obtain array controller information. "+t.toString(), cerror.WARNING));
		}
		
		// Whatever layout was read, the name start offset is from here on reported and written as
		// 36, which matches the unique-ID layout that writeCfg produces.
		this.CtrlNameStartOffset = (short)CONTROLLER_NAME_START_OFFSET;
	}

	/**
	 * Copies the 88-byte string area, the offsets, the extracted name, ID and append file ID, and
	 * the unique ID header fields. The version bytes, the other header lengths, CtrlNameCurLen and
	 * the append file ID fields keep their defaults, so writeCfg writes no name until
	 * setControllerName is called.
	 */
	public ccfgstr(ccfgstr ccfgstr0) {
    	byte bytes[] = ccfgstr0.getCtrlString();
    	if (bytes != null)
   		    System.arraycopy(bytes, 0, CtrlString, 0, 88);
		
		this.CtrlNameStartOffset = ccfgstr0.getCtrlNameStartOffset();
		this.cntrlStringLen = ccfgstr0.getcntrlStringLen();
		this.cntrlStringOffset = ccfgstr0.getCntrlStringOffset();
		this.uniqueId = ccfgstr0.getControllerID();
		this.ctlrName = ccfgstr0.getControllerName();
		this.AppendFileID = ccfgstr0.getAppendFileID();
		
        this.CntlrUniqueIDMaxLen        = ccfgstr0.CntlrUniqueIDMaxLen;
        this.CntlrUniqueIDStartOffset   = ccfgstr0.CntlrUniqueIDStartOffset;
        this.fwVer_212            		= ccfgstr0.fwVer_212;
    }

    public ccfgstr() 
    {
    }

    public short getCtrlNameStartOffset()
    {
        return CtrlNameStartOffset;
    }

	public int getCntrlStringOffset()
    {
        return cntrlStringOffset;
    }

	public int getcntrlStringLen()
    {
        return cntrlStringLen;
    }
							   
    public void writeCfg(rs_data_output_stream rs_data_output_stream0) throws IOException
    {
        // Guards the name copy below. A length larger than the 32-char buffer or than the name
        // itself is written as 0, so the header and the name bytes that follow it agree.
        if (CtrlNameCurLen > 0 && (ctlrName == null || CtrlNameCurLen > 32 || CtrlNameCurLen > ctlrName.length()))
            this.CtrlNameCurLen = 0;
        rs_data_output_stream0.writeByte(ProtMajorVer);
        rs_data_output_stream0.writeByte(ProtlMinorVer);
        rs_data_output_stream0.writeShort(CombinedCtrlNamePwdMaxLen);
        rs_data_output_stream0.writeShort(CtrlNameMaxLen);
        rs_data_output_stream0.writeShort(CtrlNameCurLen);
        rs_data_output_stream0.writeShort(CtrlNameStartOffset);
        rs_data_output_stream0.writeShort(CtrlPwdMaxLen);
        rs_data_output_stream0.writeByte(0); // skip CtrlPwdStartOffset
        rs_data_output_stream0.writeByte(0);
        rs_data_output_stream0.writeByte(0);
        rs_data_output_stream0.writeByte(0);
        rs_data_output_stream0.writeShort(PrivateLogoMaxLen);
        rs_data_output_stream0.writeShort(PrivateLogoStartOffset);
        rs_data_output_stream0.writeShort(PrivateLogoVendorNameMaxLen);
        rs_data_output_stream0.writeShort(PrivateLogoVendorNameStartOffset);
        rs_data_output_stream0.writeShort(PrivateLogoModelNameLen);
        rs_data_output_stream0.writeShort(PrivateLogoModelNameStartOffset);
        // These four zero bytes take the place of the four bytes the reader skips before the
        // unique ID fields, making 32 header bytes before the two unique ID shorts complete the
        // 36-byte header.
        rs_data_output_stream0.writeByte(0);
        rs_data_output_stream0.writeByte(0);
        rs_data_output_stream0.writeByte(0);
        rs_data_output_stream0.writeByte(0);

        rs_data_output_stream0.writeShort(CntlrUniqueIDMaxLen);
        // The ID is placed after the name and the three logo lengths. With start offset 36, an
        // 8-char name and all logo lengths 0, this gives 44.
        CntlrUniqueIDStartOffset            = (short)(CtrlNameStartOffset + CtrlNameCurLen + PrivateLogoMaxLen + PrivateLogoVendorNameMaxLen + PrivateLogoModelNameLen);
        rs_data_output_stream0.writeShort(CntlrUniqueIDStartOffset);

        if (CtrlNameCurLen > 0)
		{
		    // A length above 32 or the name's length, or a null name, was already reset to 0 at the
		    // top, before the header was written.
		    char ac[] = new char[32];
		    try
		    {
		        ctlrName.getChars(0, CtrlNameCurLen, ac, 0);
		    }
		    catch(Exception exception1)
		    {
		        this.CtrlNameCurLen = 0;
		    }
		    if(CtrlNameCurLen > 0)
		    {
		        // Each char is passed to writeByte, so the name takes one byte per char in the
		        // record.
		        for(int i = 0; i < CtrlNameCurLen; i++)
		            rs_data_output_stream0.writeByte(ac[i]);

		    }
		}
		
		// now fill the padding with zeros and write to the stream
		int k = MAX_DESCRIPTION_LEN - CtrlNameCurLen;
		// The name plus this buffer always fill MAX_DESCRIPTION_LEN (80) bytes, so after the
		// 36-byte header the record totals 116 bytes, as on input.
		byte controllerDescBufZero[] = new byte[k];
		for(int i = 0; i < k; i++)
		    controllerDescBufZero[i] = 0;

		// now fill the controller ID into the correct location
		if(fwVer_212) {
		    //skip the controller ID;
		} else {
		    // Turns the record offset into an index in the padding; in the example above, 44 - 8 -
		    // 36 = 0, so the ID starts just after the name. The ID is left out unless all four
		    // bytes fit with at least one byte to spare.
		    int offset = CntlrUniqueIDStartOffset - CtrlNameCurLen - CtrlNameStartOffset;
	    	if(offset >= 0 && ((offset+4) < k))
			{
	    	    // Least significant byte first, the same order extractControllerUniqueID reads
	    	    // back.
	    	    controllerDescBufZero[offset]     = (byte)(uniqueId & 0xff);
	    	    controllerDescBufZero[offset + 1] = (byte)(uniqueId >> 8 & 0xff);
	    	    controllerDescBufZero[offset + 2] = (byte)(uniqueId >> 16 & 0xff);
	    	    controllerDescBufZero[offset + 3] = (byte)(uniqueId >> 24 & 0xff);
			}
		}
		for(int j = 0; j < k; j++)
		    rs_data_output_stream0.writeByte(controllerDescBufZero[j]);
    }
    
    /**
     * Takes the name from the start of CtrlString using the platform default charset. A zero or
     * out-of-range length leaves the previous name in place.
     */
    private void extractControllerName() {
    	if (CtrlNameCurLen > 0 && CtrlNameCurLen <= CtrlString.length)
    		ctlrName = new String(CtrlString, 0, CtrlNameCurLen);
    }
    
    public int getCntlrUniqueIDMaxLen() {
    	return CntlrUniqueIDMaxLen;
    }
    
    public  String getControllerName() {
    	return ctlrName;
    }
    
    public void setControllerName(String name) {
    	ctlrName = name;
    	int len = name.length();
    	// The stored string is kept whole, but only its first 15 chars count: a 20-char name gives
    	// CtrlNameCurLen 15, and writeCfg writes 15 bytes. A null name throws NullPointerException
    	// after ctlrName has already been set.
    	CtrlNameCurLen = (short)(len > 15 ? 15 : len);
    }
    
    private void extractControllerUniqueID() {
	    uniqueId = 0;
	    if(!fwVer_212)
		{
		    // k is the ID's index in CtrlString, and bytes are folded from the highest index down.
		    // For example, bytes 01 02 03 04 at k..k+3 with length 4 give 0x04030201. With a
		    // length over 4, only the last four folded bytes remain in the int.
		    int k = CntlrUniqueIDStartOffset - cntrlStringOffset;
		    if(k >= 0 && k < 87 && CntlrUniqueIDMaxLen >= 0 && k + CntlrUniqueIDMaxLen <= CtrlString.length)
		    {
				// little-endian unique ID
				for (int i = CntlrUniqueIDMaxLen-1; i >= 0; i--) {
					uniqueId = (uniqueId << 8) + (((int)CtrlString[k+i]) & 0xFF);
				}
		    }
		}
	}
	
    public int getControllerID() {
    	return uniqueId;
    }

    public  String getUIDStr() {
    	return pub_util.getUIDString(uniqueId);
    }
    
    public void setControllerID(int id) {
    	uniqueId = id;
    }
    
    /**
     * Returns the internal array itself, so a caller writing into it changes this object's string
     * area and what the copy constructor copies.
     */
    public byte[] getCtrlString() {
    	return CtrlString;
    }
    
	private void extractAppendFileID() {
		// Converts the record offset to a CtrlString index. When the header lacks the append file
		// ID fields, AppendFileIDLen stays 0, nothing is extracted and AppendFileID stays empty.
		int start = AppendFileIDOffset - cntrlStringOffset;
		if (AppendFileIDLen > 0 && start >= 0 && start + AppendFileIDLen <= CtrlString.length) {
			AppendFileID = new String(CtrlString, start, AppendFileIDLen);
		}
	}
	
    public String getAppendFileID() {
    	return AppendFileID;
    }
	
    // ****** PRIVATE DATA ******
    private byte ProtMajorVer;
    private byte ProtlMinorVer;
    private short CombinedCtrlNamePwdMaxLen;
    private short CtrlNameMaxLen;
    private short CtrlNameCurLen;
    private short CtrlNameStartOffset;
    private short CtrlPwdMaxLen;
    private short PrivateLogoMaxLen;
    private short PrivateLogoStartOffset;
    private short PrivateLogoVendorNameMaxLen;
    private short PrivateLogoVendorNameStartOffset;
    private short PrivateLogoModelNameLen;
    private short PrivateLogoModelNameStartOffset;

    private short CntlrUniqueIDMaxLen = 0;
    private short CntlrUniqueIDStartOffset;
    
    private short AppendFileIDLen = 0;
    private short AppendFileIDOffset;
    
    /**
     * Defaults for objects built with the no-argument constructor; the stream constructor
     * overwrites both and the copy constructor copies both.
     */
    private int cntrlStringLen = 80;
    private int cntrlStringOffset = 28;
    /**
     * Sized for the largest string area, the 88 bytes of the layout without unique ID fields.
     */
    private byte CtrlString[] = new byte[88]; // controller name and unique ID area
    private int uniqueId = 0;
    private String ctlrName = "";
	private String AppendFileID = "";
	
    private boolean fwVer_212 = true;	// true when the header has no unique ID fields
    private boolean fwVer_323 = true;	// true when the header has no append file ID fields
    public static final int MAX_DESCRIPTION_LEN	= 80;
    
    /**
     * A name or logo start offset at or above these values selects the longer header layouts, and
     * each value equals that layout's header size.
     */
    public static final int         CONTROLLER_NAME_START_OFFSET   = 36;
    public static final int         CONTROLLER_NAME_START_OFFSET_2 = 44;

    public void kill() {
    }
}
