/*
 * Holds one path entry: four byte coordinates labelled C, B, T and D, a SAN identifier and a
 * device name, owned by the cpath_infos that created it. Entries are either read from a controller
 * reply or built from given values for add and remove requests.
 */
package draderix.raidscape.main;

import java.io.IOException;
import java.text.MessageFormat;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.rs_data_input_stream;

public class cpath{
	
	private cpath_infos owner = null;
	
    private byte c;
    private byte b;
    private byte t;
    private byte d;
    private String SANID;
    private String DevName = "" ;
    
	/** Constructs a cpath object. */    
    public cpath(cpath_infos o, rs_data_input_stream ds) throws IOException
    {
    	owner = o;
    	
    	// Reads one 129-byte record: a leading byte that is skipped, the four coordinates, two
    	// 60-byte strings and four trailing bytes. This is the same layout cpath_infos writes for
    	// its requests.
    	ds.skipBytes(1);
        c = ds.readByte();
        b = ds.readByte();
        t = ds.readByte();
        d = ds.readByte();
        SANID = ds.getString(60);
        DevName = ds.getString(60);
        ds.skipBytes(4);
    }
    
    
    /** Constructs a cpath object. */
    public cpath(cpath_infos o, byte cc, byte bb, byte tt, byte dd, String SAN, String Dev )
    {
    	owner = o;
    	
        c = cc;
        b = bb;
        t = tt;
        d = dd;
        SANID = SAN;
        DevName = Dev;
    }
    
    
    public byte getC(){ return c; }
    public byte getB(){ return b; }
    public byte getT(){ return t; }
    public byte getD(){ return d; }
    public String getSANID(){ return SANID; }
        
    public String getDevName(){ return DevName; }
    public void setDevName( String _DevName) { DevName = _DevName; }

    public void dump()
    {
    }     
    
    public cpath_infos getOwner()
    {
    	return owner;
    }
    
    /**
     * Coordinates are widened from signed bytes, so a stored 0x80 prints as -128.
     */
    public String toString()
    {
    	return MessageFormat.format(
			Messages.getString(
				"cpath_C_{0}_B_{1}_T_{2}_D_{3}_{4}_{5}"), //$NON-NLS-1$
			new Integer(c),
			new Integer(b),
			new Integer(t),
			new Integer(d),
  			SANID,
  			DevName);            		
    }
}
