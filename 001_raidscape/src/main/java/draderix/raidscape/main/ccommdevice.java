/*
 * A device whose type string is "commdevice", built by the cdevice stream constructor. drillDown
 * registers it under its isA type only when the flag is true and otherwise does nothing; dump adds
 * nothing to cdevice's.
 */
package draderix.raidscape.main;

import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rsexception;

public class ccommdevice extends cdevice
{

    public ccommdevice(cdevices cdevices0, int i, rs_data_input_stream rs_data_input_stream0)
        throws rsexception
    {
        super(cdevices0, i, rs_data_input_stream0);
    }

    public void drillDown(boolean flag)
        throws rsexception
    {
        if(flag)
        {
            super.registerDevice(isA());
            return;
        } else
        {
            return;
        }
    }

    public void dump()
    {
        super.dump();
    }

    public String isA()
    {
        return "commdevice";
    }
}
