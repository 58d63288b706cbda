/*
 * Defines a device of kind "printerscsi" that reuses the generic device's parsing and dump, and
 * registers itself under that kind only when drill-down is asked to show it.
 */
package draderix.raidscape.main;

import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rsexception;

/**
 * printerscsi device class
 */
public class cprinterscsi extends cdevice {
	public String isA() {
		return "printerscsi";
	}

public cprinterscsi(cdevices parent, int handle, rs_data_input_stream input) throws rsexception {
	super(parent, handle, input);
}
/**
 * drillDown method
 * @param Show boolean
 */
public void drillDown(boolean Show) throws rsexception {
  if (Show)
     super.registerDevice(isA());
}
public void dump()
{
  super.dump();
}}
