package draderix.raidscape.main;

import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rsexception;

/**
 * cgeneric
 *
 * Generic device class that, at minima, simply puts the device on the list
 * of managed devices.
 */
public class cgeneric extends cdevice {
	/**
	 * This name is what drillDown passes to registerDevice.
	 */
	public String isA() {
		return "generic";
	}

	/**
	 * All construction is left to cdevice; this class adds no state of its own.
	 */
	public cgeneric(cdevices bsp, int i, rs_data_input_stream os)
		throws rsexception {
		super(bsp, i, os);
	}

	/**
	 *  drill
	 *
	 */
	public void drillDown(boolean update_tree)
		throws rsexception {
		// Mark for inclusion in the managed device list, if requested
		if (update_tree)
			super.registerDevice(isA());
	}

	/**
	 *  dump
	 *
	 */
	public void dump() {
		// Adds nothing to cdevice's output.
		super.dump();
	}

   /*****************************************************************/
   /*       T R E E    O B J E C T    M E T H O D S     B E L O W    */
   /****************************************************************/
   
   public cobjectregistry getRegistryObject() {
     // objectRegistry is the field inherited from cdevice.
     return objectRegistry;
   }
}
