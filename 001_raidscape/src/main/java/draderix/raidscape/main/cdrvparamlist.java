package draderix.raidscape.main;

import java.io.IOException;

import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;

/**
 * Represent controller drive parameter list
 */
public class cdrvparamlist {
	
	/**
	 * Stream record is 52 bytes: 2 version, 2 reserved, 2 NumValue, 4 index bytes, 2 DefaultValue,
	 * then exactly 20 shorts of ValueList. writeCfg must keep this order.
	 */
	private byte FormatMajorVer;
	private byte FormatMinorVer;
	private short NumValue;
	private byte ValueSize;
	private byte BaseIndex;
	private byte DefaultIndex;
	private byte DisableIndex;
	private short DefaultValue;
	private short ValueList[];
	
	/**
	 * Creates/initializes a cdrvparamlist object from the rs_data_input_stream inputSource
	 * @param inputSource The rs_data_input_stream to read data from
     * @throws IOException Error reading data from inputSource.
	 */
	public cdrvparamlist(rs_data_input_stream inputSource) throws IOException
	{
		FormatMajorVer = 0;
		FormatMinorVer = 0;
		
		FormatMajorVer = inputSource.readByte();
		FormatMinorVer = inputSource.readByte();
		inputSource.skipBytes(2);
		NumValue = inputSource.readShort();
		ValueSize = inputSource.readByte();
		BaseIndex = inputSource.readByte();
		DefaultIndex = inputSource.readByte();
        DisableIndex = inputSource.readByte();
        DefaultValue = inputSource.readShort();
        // Always 20 entries are read, whatever NumValue holds, so the record length stays fixed.
        ValueList = new short[20];
		for(int i=0; i<20; i++)
		{
			ValueList[i] = inputSource.readShort();
		}
	}
    
    /**
     * Creates a new instance of the cdrvparamlist class given an existing instance of the cdrvparamlist class.
     * @param DrvParamList An existing instance of the <code>cdrvparamlist</code> class that has been properly instantiated.
     */
    public cdrvparamlist(cdrvparamlist DrvParamList){

        this.FormatMajorVer = DrvParamList.getFormatMajorVer();
        this.FormatMinorVer = DrvParamList.getFormatMinorVer();
        this.NumValue = DrvParamList.getNumValue();
        this.ValueSize = DrvParamList.getValueSize();
        this.BaseIndex = DrvParamList.getBaseIndex();
        this.DefaultIndex = DrvParamList.getDefaultIndex();
        this.DisableIndex = DrvParamList.getDisableIndex();
        this.DefaultValue = DrvParamList.getDefaultValue();
        this.ValueList = new short[20];
        // The source array must hold at least 20 entries; copying into a fresh array keeps the two
        // instances independent.
        short[] temp = DrvParamList.getValueList();
		for(int i=0; i<20; i++)
		{
            this.ValueList[i] = temp[i];
        }
    }
    
    /**
     * Creates/initializes a cdrvparamlist object to a default 'clean' state.
     */
    public cdrvparamlist(){
        // ValueList stays null here, so writeCfg, and a copy made from this instance, throw
        // NullPointerException.
        FormatMajorVer = 0;
		FormatMinorVer = 0;
	
    }
    
    /**
     * Writes the drive parameter list configuration to the <code>rs_data_output_stream</code> given. 
     * @param outputSource An instance of the rs_data_output_stream class that is writable.
     * @throws IOException An error writing data to outputSource occured.
     */
    public void writeCfg(rs_data_output_stream outputSource) throws IOException
    {
        outputSource.writeByte(FormatMajorVer);
		outputSource.writeByte(FormatMinorVer);
		outputSource.writeByte(0);
        outputSource.writeByte(0);
		outputSource.writeShort(NumValue);
		outputSource.writeByte(ValueSize);
		outputSource.writeByte(BaseIndex);
		outputSource.writeByte(DefaultIndex);
        outputSource.writeByte(DisableIndex);
        outputSource.writeShort(DefaultValue);
        for(int i=0; i<20; i++)
		{
			outputSource.writeShort(ValueList[i]);
		}
    }
	
    public byte getFormatMajorVer()
	{
		return FormatMajorVer;
	}
	
    public byte getFormatMinorVer()
	{
		return FormatMinorVer;
	}
	
    public short getNumValue()
	{
		return NumValue;
	}
	
    public byte getValueSize()
	{
		return ValueSize;
	}
	
    public byte getBaseIndex()
	{
		return BaseIndex;
    }
    
    public byte getDefaultIndex()
	{
		return DefaultIndex;
	}
	
    public byte getDisableIndex()
	{
		return DisableIndex;
	}
	
    public short getDefaultValue()
	{
		return DefaultValue;
    }

    public short[] getValueList()
	{
		// Returns the internal array; changes made by the caller alter this object and what
		// writeCfg writes.
		return ValueList;
	}
    String getCurValueStr(int iCurValue) {
        // Divides by 100 as a float: 250 gives "2.5", 100 gives "1.0".
        return String.valueOf(iCurValue/100.0F);
	}
	
	
	public void kill()
	{
		/** no resources to free */
	}
	

}
