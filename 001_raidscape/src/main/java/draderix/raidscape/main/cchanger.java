/*
 * A device whose type string is "changer", built by the cdevice stream constructor. drillDown
 * registers it under that type only when its flag is true, and getRegistryObject exposes the
 * inherited objectRegistry.
 */
package draderix.raidscape.main;

import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rsexception;

public class cchanger extends cdevice {
	public String isA() {return "changer";}
	public cchanger( cdevices cdevices0, int i, rs_data_input_stream rs_data_input_stream0) throws rsexception {
		super(cdevices0, i, rs_data_input_stream0);
	}
	public void drillDown(boolean flag) throws rsexception {
		if(flag)
			super.registerDevice(isA());
	}
	public void dump() {
		super.dump();
	}
	public cobjectregistry getRegistryObject() {
		return objectRegistry;
	}
}
