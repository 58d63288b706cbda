package draderix.raidscape.main;

import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rsexception;

/**
 * rwoptical device class
 */
public class crwoptical extends cdevice
{
	@Override
	public String isA()
	{
		// Type name used when registering this device in drillDown.
		return "rwoptical";
	}

	public crwoptical(cdevices parent, int handle, rs_data_input_stream input) throws rsexception
	{
		super(parent, handle, input);
	}

	/**
	 * Get the registry object associated with this rwoptical.
	 * @return cobjectregistry
	 */
	public cobjectregistry getRegistryObject()
	{
		// Returns the objectRegistry field this class inherits.
		return objectRegistry;
	}

	/**
	 * drillDown method
	 * @param Show boolean
	 */
	@Override
	public void drillDown(boolean Show) throws rsexception
	{
		// Registration happens only when Show is true; otherwise drillDown does nothing.
		if (Show)
			super.registerDevice(isA());
	}

	@Override
	public void dump()
	{
		super.dump();
	}
}
