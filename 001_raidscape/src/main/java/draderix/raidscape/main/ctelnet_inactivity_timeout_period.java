/*
 * Holds the allowed telnet inactivity timeout periods read from a fixed 76-byte binary record, and
 * turns them into labelled choices. The stream constructor reads the record field by field, and
 * writeCfg writes the same layout back with zeros in the pad and reserved bytes, so the two must
 * change together. getList rebuilds the shared inactivityTimeoutPeriodList with the default entry
 * first and then numValue entries. getInactivityTimeoutPeriod calls getList before it searches
 * that list by index.
 */
package draderix.raidscape.main;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;

/**
 * Telnet inactivity timeout period information
 * 
 * Memory map:
 * 	0	BYTE			Version - Format Major Version
 *	1	BYTE			Version - Format Minor Version
 *	2	BYTE		Pad0[2]		
 *	4	WORD		NumValue	// number of valid entries in the ValueList
 *	6	BYTE		ValueSize	// size of each entry in the array
 *	7	BYTE		BaseIndex	// Index for the first entry in ValList
 *	8	BYTE		DefaultIndex	// index of the default value
 *	9	BYTE		Pad2		// Reserved
 *  10	WORD		DefaultValue	// Value for the default index
 *  12	WORD		ValueList[20]	// Array of the allowable value for this parameter
 */
public class ctelnet_inactivity_timeout_period  {
	
	byte	formatMajorVer 	= 0;
	byte	formatMinorVer 	= 0;
	
	int	numValue;
	byte	valueSize;
	byte	baseIndex;
	byte 	defaultIndex;
	int	defaultValue;
	int	[] valueList;
	
	private final static int	MAX_TELNET_INAC_TIMEOUT_PERIOD_LIST	= 20;
	private final static int	MAX_TELNET_PROT_VAL_LIST_SIZE			= 66;
		
	/**
	 * Reads the fields in layout order. The final 24 skipped bytes pad the record to 76 bytes: 12
	 * header bytes plus 40 for the 20 shorts.
	 */
	public ctelnet_inactivity_timeout_period(rs_data_input_stream data)throws IOException{
		
		formatMajorVer 	= data.readByte();
		formatMinorVer 	= data.readByte();
		data.skipBytes(2);// Pad0
		
		numValue 	= data.readShort();
		valueSize  	= data.readByte();
		baseIndex  	= data.readByte();
		defaultIndex  	= data.readByte();
		data.skipBytes(1);// skip 1byte for Pad2
		defaultValue 	= data.readShort();
		// All 20 slots are read even when numValue is smaller, so the stream stays aligned for
		// whatever follows.
		valueList	= new int [MAX_TELNET_INAC_TIMEOUT_PERIOD_LIST];
		for (int i = 0; i < MAX_TELNET_INAC_TIMEOUT_PERIOD_LIST; i++) {
			valueList[i]	= data.readShort();
		}
		data.skipBytes(24);
	}
	
	/**
	 * Copies into a fresh 20-slot array, so the copy does not share valueList with the source. The
	 * source array must hold at least 20 entries.
	 */
	public ctelnet_inactivity_timeout_period(ctelnet_inactivity_timeout_period ctelnet_protocol_cfg){

		formatMajorVer 	= ctelnet_protocol_cfg.getFormatMajorVer();
		formatMinorVer 	= ctelnet_protocol_cfg.getFormatMinorVer();

		numValue 	= ctelnet_protocol_cfg.getNumValue();
		valueSize  	= ctelnet_protocol_cfg.getValueSize();
		baseIndex  	= ctelnet_protocol_cfg.getBaseIndex();
		defaultIndex  	= ctelnet_protocol_cfg.getDefaultIndex();
		defaultValue  	= ctelnet_protocol_cfg.getDefaultValue();
	
		valueList	= new int [MAX_TELNET_INAC_TIMEOUT_PERIOD_LIST];
		int temp[] = ctelnet_protocol_cfg.getValueList();
		for (int i = 0; i < MAX_TELNET_INAC_TIMEOUT_PERIOD_LIST; i++) {
			valueList[i]	= temp[i];
		}
	}
	
	/**
	 * Leaves valueList null, so writeCfg and getList need an instance that has been filled.
	 */
	public ctelnet_inactivity_timeout_period() {}
	
	public void writeCfg(rs_data_output_stream out)throws IOException{
		
		out.writeByte(formatMajorVer);
		out.writeByte(formatMinorVer);
		out.writeByte(0);
		out.writeByte(0);
		
		out.writeShort(numValue);
		out.writeByte(valueSize);
		out.writeByte(baseIndex);
		out.writeByte(defaultIndex);
		out.writeByte(0);
		out.writeShort(defaultValue);
		
		for (int i = 0; i < MAX_TELNET_INAC_TIMEOUT_PERIOD_LIST; i++) {
			out.writeShort(valueList[i]);
		}
		
		// Writes the 24 zero bytes that the stream constructor skips, which keeps the written
		// record at 76 bytes.
		for (int i = 0; i < 24; i++) {
			out.writeByte(0);
		}
		
	}
	
	public byte	getFormatMajorVer() 			{ return formatMajorVer; }
	public byte	getFormatMinorVer() 			{ return formatMinorVer; }
	
	public int	getNumValue()					{ return numValue; }
	public byte	getValueSize()					{ return valueSize; }
	public byte	getBaseIndex()					{ return baseIndex; }	
	public byte	getDefaultIndex()				{ return defaultIndex; }
	public int	getDefaultValue()				{ return defaultValue; }	
	/**
	 * Returns the internal array itself, so a caller's changes show up in this object.
	 */
	public int []	getValueList()					{ return valueList; }
	
	/**
	 * One combo-box choice: toString returns the label so that the box displays it, and index is
	 * what getInactivityTimeoutPeriod matches on.
	 */
	class comboObject
	{
		String str;
		int value;
		int index;
		
		public comboObject (String str, int value, int index){
			this.str = str;
			this.value = value;
			this.index = index;
		}
		
		public String toString(){
			return str;
		}
		
		public String getStr(){
			return str;
		}
		
		public int getValue(){
			return value;
		}
		
		public int getIndex(){
			return index;
		}
	}
	
	/**
	 * Shared by getList and getInactivityTimeoutPeriod. Each getList call clears and refills this
	 * same list, so a list returned earlier changes too.
	 */
	ArrayList inactivityTimeoutPeriodList = new ArrayList();
	public ArrayList getList() {
		
		inactivityTimeoutPeriodList.clear();
		
		String periodStr = "";
		
		// A default of zero shows the disabled label. Otherwise the converted default is filled
		// into the localized {0} pattern.
		if(defaultValue == 0)
			periodStr = Messages.getString("ctelnet_inactivity_timeout_period_Disabled(Default)");
		else{
			Object []args = new Object[] { pub_util.convertSec(defaultValue) };
			MessageFormat defaultFormat = new MessageFormat(Messages.getString("ctelnet_inactivity_timeout_period_{0}(Default)"));
			periodStr = defaultFormat.format(args);
		}		
		inactivityTimeoutPeriodList.add(new ctelnet_inactivity_timeout_period.comboObject(periodStr, defaultValue, defaultIndex));

		// Assumes numValue is at most 20, the size of valueList. Each entry gets index i +
		// baseIndex, so with baseIndex 1 and numValue 3 the indices are 1, 2 and 3.
		for(int i = 0; i < numValue; i++){
			
			if(valueList[i] == 0)
				periodStr = Messages.getString("ctelnet_inactivity_timeout_period_Disabled");
			else
				periodStr = pub_util.convertSec(valueList[i]);
			
			inactivityTimeoutPeriodList.add(new ctelnet_inactivity_timeout_period.comboObject(periodStr, valueList[i], i + baseIndex));
		} 
		
		return inactivityTimeoutPeriodList;
	}
	
	public String getInactivityTimeoutPeriod(int index) {
		
		String period = "";
		
		getList();
		
		// The loop does not stop at a match, so the last match wins. If the default and a list
		// entry share an index, the list entry's label without the default marker is returned. An
		// index with no match yields an empty string.
		for(int i = 0; i < inactivityTimeoutPeriodList.size(); i++){
			
			ctelnet_inactivity_timeout_period.comboObject co = (ctelnet_inactivity_timeout_period.comboObject)inactivityTimeoutPeriodList.get(i);
			
			if(co != null & co.getIndex() == index){
				period = co.getStr();
			}
		}
		
		return period;
	}

}
