/*
 * A write-once device type built on cdevice: the base constructor reads it from the stream and it
 * reports the type name "worm". It registers itself under that name only when drillDown is called
 * with report set to true.
 */
package draderix.raidscape.main;

import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rsexception;

/**
 * Write-once (WORM) device.
 */
public class cworm extends cdevice {

    public cworm(cdevices devices, int slot, rs_data_input_stream p) throws rsexception {
        super(devices, slot, p);
    }

    public String isA() {
        return "worm";
    }

    //--------------------------------------------------------------
    public void drillDown(boolean report)
            throws rsexception {
        if (report) {
            super.registerDevice(this.isA());
        }
    }

    //--------------------------------------------------------------
    //--- debug display
    public void dump() {
        super.dump();
    }
    //-------------------------------------------------------------

    public cobjectregistry getRegistryObject() {
        // Returns the registry object inherited from cdevice, so registry lookups treat this
        // device like any other.
        return objectRegistry;
    }
}
