/*
 * Models a device that reports itself as "scanner"; its data is read by the base constructor, and
 * drill-down registers it under that name only when privileged.
 */
package draderix.raidscape.main;

import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rsexception;

public class cscanner extends cdevice
{
	public String isA()
	{
		return "scanner";
	}

	// constructor
	public cscanner( cdevices devices, int idx, rs_data_input_stream istr )
		throws rsexception
	{
		super( devices, idx, istr );
	}

	public void drillDown( boolean privileged ) 
		throws rsexception
	{
		if( privileged ) {
			super.registerDevice( isA() );
		}
	}

	public void dump()
	{
		super.dump();
	}
}
