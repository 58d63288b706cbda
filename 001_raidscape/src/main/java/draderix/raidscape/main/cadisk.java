/*
 * Wraps a device that belongs to an array as a disk node. Construction takes its state from the
 * device info, marks the mate device as an array member and optionally registers the node as
 * "disk". Channel and ID come from the device info and drive ordering: against other sortInterface
 * objects power is compared first, and between two of these disks the order is by channel, then by
 * ID. kill drops the mate and info before the base teardown.
 */
package draderix.raidscape.main;

/**
 * a cadisk object acts like a cdevice object
 */
public class cadisk extends cdevice implements sortInterface {

    private cdevice mate = null;
    private cdevinfo devinfo = null;

    public String isA() {
        return "disk";
    }


    public cadisk(cift_ld ldObj, cdevice mate, cdevinfo devinfo,
                  boolean register) {
        super(ldObj, mate);
        // devinfo is read here before it is stored, so a null devinfo fails at this call; mate is
        // dereferenced a few lines below and has to be non-null too.
        setState(cdevinfo.getConvertedState(devinfo.getIftStatus()));
        this.devinfo = devinfo;
        this.mate = mate;
        this.mate.putIsMemberOfArray(true);
        if (register == true) {
            super.registerDevice("disk");
        }
    }

    public cdevice getMate() {
        return this.mate;
    }

    public cdevinfo getDevinfo() {
        return this.devinfo;
    }

    public int getChannel() {
        return this.devinfo.getChannel();
    }

    public int getId() {
        return this.devinfo.getID();
    }

    public void dump() {
        super.dump();
    }

    public String getNodeText() {
        String res = "";
        if (this.mate != null) {
            // Shows the mate's text when the mate is a cdisk, else falls back to the base text.
            if (this.mate instanceof cdisk) {
                res = ((cdisk) this.mate).getNodeText();
            } else {
                res = super.getNodeText();
            }
        } else {
            res = super.getNodeText();
        }
        return res;
    }

    /**
     * IGetRegistryObject
     */
    public cobjectregistry getRegistryObject() {
        return this.objectRegistry;
    }

    ////////////////////////////////////////////////////////////////////////
    //
    //  sortInterface related
    //
    ////////////////////////////////////////////////////////////////////////
    public int getPower() {
        return 10;
    }

    public boolean biggerThan(sortInterface o) {
        if (o == null) {
            return true;
        }
        int p1 = this.getPower();
        int p2 = o.getPower();
        // With equal power, an object that is not a cadisk counts this one as bigger.
        if (p1 == p2) {
            if (o instanceof cadisk) {
                return this.biggerThan((cadisk) o);
            } else {
                return true;
            }
        } else {
            return (p1 > p2);
        }
    }

    private boolean biggerThan(cadisk o) {
        if (o == null) {
            return true;
        }
        if (this.getChannel() == o.getChannel()) {
            // Comparison uses >=, so equal channel and ID report bigger in both directions; e.g.
            // channel 1 ID 3 against channel 1 ID 3 returns true either way, while channel 0
            // against channel 2 returns false whatever the IDs.
            return (this.getId() >= o.getId());
        } else {
            return (this.getChannel() >= o.getChannel());
        }
    }
    ////////////////////////////////////////////////////////////////////////
    //
    //  end of sortInterface related
    //
    ////////////////////////////////////////////////////////////////////////



    public void kill() {
        // References are cleared before super.kill(), so getChannel and getId fail on a killed
        // disk.
        this.mate = null;
        this.devinfo = null;
        super.kill();
    }

    public void drillDown(boolean expandLevel) {
    }

}
