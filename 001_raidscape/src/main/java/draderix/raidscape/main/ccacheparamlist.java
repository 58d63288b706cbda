/*
 * Reads and writes one fixed-layout binary record for a list of parameter values. The record holds
 * two format version bytes, two pad bytes, a 16-bit count, then value-size, base-index and
 * default-index bytes, one pad byte, a 16-bit default, and exactly 20 16-bit values. The stream
 * constructor and writeCfg walk the fields in the same order, so a record that is read and then
 * written keeps its layout, and its pad bytes come out as zero. The copy constructor gives the new
 * instance its own array.
 */
package draderix.raidscape.main;

import java.io.IOException;

import draderix.raidscape.util.pub_util;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;

public class ccacheparamlist 
{

	private byte formatMajorVer            = 0;
	private byte formatMinorVer            = 0;

	private int numValue; // number of values in list
	private byte valueSize; //size of value in byte
	private byte baseIndex;
	private byte defaultIndex; //default value index
	private int defaultValue; 
	
	private int [] valueList;

	
	/**
	 * Fixed slot count for the list, used for reading, copying and writing alike, so a record is
	 * always 2+2+2+1+1+1+1+2+20*2 = 52 bytes.
	 */
	private final static int MAX_CACHE_PARAM_VALUE_LIST = 20;
	
	public ccacheparamlist(rs_data_input_stream input)throws IOException
	{

		formatMajorVer = input.readByte();
		formatMinorVer = input.readByte();
		input.skipBytes(2);
		numValue = input.readShort();
		valueSize = input.readByte();
		
		baseIndex = input.readByte();
		defaultIndex = input.readByte();
		
		input.skipBytes(1);
		
		defaultValue = pub_util.getInt(input.readShort());
		
		// The array is sized by the constant, not by numValue, so all 20 shorts are consumed from
		// the stream whatever count was read.
		valueList = new int [MAX_CACHE_PARAM_VALUE_LIST];
		
		for (int t=0; t < valueList.length; t++){
			valueList[t] = pub_util.getInt(input.readShort());
		}
		
		
	}

	public ccacheparamlist(ccacheparamlist copy)
	{		

		formatMajorVer = copy.getFormatMajorVer();
		formatMinorVer = copy.getFormatMinorVer();
		numValue = copy.getNumValue();
		
		valueSize= copy.getValueSize();
		baseIndex= copy.getBaseIndex();
		defaultIndex = copy.getDefaultIndex();
		defaultValue = copy.getDefaultValue();
		
		valueList = new int [MAX_CACHE_PARAM_VALUE_LIST];
		// The source array must hold at least 20 entries, or the loop throws
		// ArrayIndexOutOfBoundsException.
		int valueCopy[] = copy.getValueList();
		
		for (int t =0; t < valueList.length; t++)
			valueList[t] = valueCopy[t];  
		
	}

	/*
	 ************************************************************
	 *                cfgio Methods                             *
	 ************************************************************
	 */
	
	public void writeCfg(rs_data_output_stream output) throws IOException
	{

		output.writeByte(formatMajorVer);
		output.writeByte(formatMinorVer);
		// skip ...
		output.writeByte((byte) 0);
		output.writeByte((byte) 0);
		//
		output.writeShort(numValue);
		output.writeByte(valueSize);
		output.writeByte(baseIndex);
		output.writeByte(defaultIndex);
		
		//skip byte here..
		output.writeByte((byte) 0);
		output.writeShort(defaultValue);
		
		//write list (fixed size)
		for (int t=0; t < MAX_CACHE_PARAM_VALUE_LIST; t++)
			output.writeShort(valueList[t]);
		

	}

	
	/*
	 ************************************************************
	 *                     Methods                              *
	 ************************************************************
	 */

	public byte getFormatMajorVer()
	{

		return formatMajorVer;

	}

	public byte getFormatMinorVer()
	{

		return formatMinorVer;

	}

	public int getNumValue()
	{

		return numValue;

	}
	
	public byte getValueSize()
	{

		return valueSize;

	}

	public byte getBaseIndex()
	{

		return baseIndex;

	}
	
	public byte getDefaultIndex()
	{

		return defaultIndex;

	}
	
	public int getDefaultValue()
	{

		return defaultValue;

	}

	public int[] getValueList()
	{

		// Returns the internal array itself, so changes made by a caller also change what writeCfg
		// emits.
		return valueList;

	}

	class comboObject {

		String str;
		int value;  
		int index; 
		
		public comboObject(String str, int value, int index) {
			this.str = str;
			this.value = value;
			this.index = index;
		}
		
		/**
		 * Returning only str means a list or combo display shows the label, while value and index
		 * stay available through the getters.
		 */
		public String toString() { return str;}
		
		public String getStr() { return str; }

		public int getValue() { return value; }
		
		public int getIndex() { return index; }
		
	}	

}
