/*
 * A tree node for one logical volume. It wraps a cift_logicalvolume, adds one cLDunderLV child per
 * logical drive, and on request registers itself in the object registry and links itself back into
 * lvm.ift_lg. Status moves in two directions: updateStatus pushes value 12 down to the children
 * and sends any other value up to the owning cift_lv_lst, while getStatus raises the cached status
 * to the highest child status, counting 12 as 7. The volume ID and index are looked up lazily and
 * cached. Sorting ranks nodes by power and then by volume index.
 */
package draderix.raidscape.main;

import java.awt.Image;
import java.text.MessageFormat;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.ibridge;
import draderix.raidscape.util.rsexception;

/**
 * <p>
 * Title: Logical Volume
 * </p>
 * <p>
 * Description: Holds the display functionality of the logical volume group.
 * </p>
 */

public class cift_lv extends cobjectll implements ibridge, sortInterface {

	// parent
	private cift_lv_lst owner;

	private Object card;

	private cift_config config;

	private cift_logicalvolume lvm;

	private cobjectregistry objectRegistry = null;

	/**
	 * getStatus only ever raises this value, so it never falls below its previous value.
	 */
	private int currentStatus = 2;

	/**
	 * 0 means not yet loaded, so a volume whose real ID is 0 is looked up again on every call.
	 */
	private int LVID = 0;

	/**
	 * -1 means not yet looked up in the configuration.
	 */
	private int LVIndex = -1;

	public cift_lv(cift_lv_lst owner, Object card, cift_config config, cift_logicalvolume lvm, boolean registerRefFlag, boolean createReg) {
		this.owner = owner;
		this.config = config;
		this.card = card;
		this.lvm = lvm;

		// Runs before any children exist, so a status of 12 cascades to nobody here; any other
		// value goes to the owner, which must not be null.
		updateStatus(cdevinfo.getConvertedState(this.lvm.getIFT_LDstatus()));

		if (registerRefFlag) {
			if (createReg) {
				objectRegistry = new cobjectregistry((ibridge) this, this.card, null, getGifNamePref(), getNodeText());
			}
			lvm.ift_lg = this;
		}
		addLogicalDrivetoLogicalVolume();
	}

	private static String getGifNamePref() {
		return "logicalvol";
	}

	public boolean get_isLV() {
		return true;
	}

	public String getNodeText() {
		// Label shows index, ID in uppercase hex and capacity in MB; a capacity of 2147483648
		// bytes shows as 2048.
		return (MessageFormat.format(Messages.getString("cift_lv_Logical_Volume_{0}_[{1}]_[{2}_MB]"), new Object[] { String.valueOf(this.getLVIndex()), Integer.toHexString(this.getLVID()).toUpperCase(), String.valueOf(this.getCapacity() / (1024 * 1024)) }));
	}

	public int getLVID() {
		if (LVID == 0) {
			LVID = this.lvm.getLogicalVolumeID();
		}
		return LVID;
	}

	public int getLVIndex() {
		if (LVIndex < 0) {
			LVIndex = this.config.getLVIndex(getLVID());
		}
		return LVIndex;
	}

	public long getSizeInBlock() {
		return lvm.getLogicalVolumeSize();
	}

	public int getBlockSize() {
		int blockIndex = lvm.getBlockIndex();
		// Block size is 2 to the power of the index: index 9 gives 512, so capacity is blocks
		// times 512.
		return (1 << blockIndex);
	}

	public long getCapacity() {
		return getSizeInBlock() * getBlockSize();
	}

	public void kill() {
		this.owner = null;
		this.config = null;
		this.card = null;
		this.lvm = null;
		// Children are resolved through rs_type as LD_UNDER_LV objects and nulls are skipped;
		// registry deregistration comes after the list is cleared.
		int total = this.getTotalObjects();
		for (int i = 0; i < total; i++) {
			cLDunderLV childObject = (cLDunderLV) rs_type.getObjectType(rs_type.LD_UNDER_LV, this.getObjectAt(i));
			if (childObject != null) {
				childObject.kill();
				childObject = null;
			}
		}
		this.clearList();

		if (objectRegistry != null) {
			cobjectregistry.objectDeregister(objectRegistry, this);
			objectRegistry = null;
		}
	}

	public void refresh() throws rsexception {
	}

	public void dump() {
	}

	public int getStatus() {
		for (int i = 0; i < this.getTotalObjects(); i++) {
			cLDunderLV childObject = (cLDunderLV) rs_type.getObjectType(rs_type.LD_UNDER_LV, this.getObjectAt(i));
			if (childObject != null) {
				int status = childObject.getStatus();
				// Status 12 counts as 7 when aggregating.
				if (12 == status) {
					status = 7;
				}
				this.currentStatus = status > this.currentStatus ? status : this.currentStatus;
			}
		}
		return this.currentStatus;
	}

	// cascade to children
	public void updateStatus(int status) {
		this.currentStatus = status;
		if (12 == status) {
			for (int i = 0; i < this.getTotalObjects(); i++) {
				cLDunderLV childObject = (cLDunderLV) this.getObjectAt(i);
				if (childObject != null) {
					childObject.updateStatus(status);
				}
			}
		} else {
			owner.updateStatus(status);
		}
	}

	public cift_lv_lst getOwner() {
		return owner;
	}

	// Logical Volumes
	private void addLogicalDrivetoLogicalVolume() {

		if (lvm == null) {
			return;
		}

		cLDunderLV cObject;
		for (int i = 0; i < lvm.getLogicalDriveCount(); i++) {
			cObject = new cLDunderLV(this, config, lvm, i);
			addObject(cObject);
		}
	}

	public cobjectregistry getRegistryObject() {
		return this.objectRegistry;
	}

	public int getPower() {
		return 20;
	}

	/**
	 * Compares this object to another in respect to size.
	 */
	public boolean biggerThan(sortInterface objectInterface) {
		if (objectInterface == null) {
			return true;
		}

		// Higher power ranks bigger; with equal power another cift_lv is compared by index, where
		// an equal index counts as bigger, and any other type counts as smaller.
		int power = getPower();
		int targetPower = objectInterface.getPower();
		if (power == targetPower) {
			if (objectInterface instanceof cift_lv) {
				return biggerThan((cift_lv) objectInterface);
			}
			return true;
		}
		return power > targetPower;
	}

	private boolean biggerThan(cift_lv lv) {
		if (lv != null) {
			return (getLVIndex() >= lv.getLVIndex());
		}
		return true;
	}

	public static Image getImage() {
		return getImage(2, tree_node_images.COLLAPSED);
	}

	public static Image getImage(int handle, int compositeHandle) {
		Image image = tree_node_images.getImage(38, handle, compositeHandle);
		if (image == null) {
			// On first use the images for key 38 are loaded with this class's prefix and the
			// lookup is retried; the result can still be null.
			new tree_node_images(38, getGifNamePref());
			image = tree_node_images.getImage(38, handle, compositeHandle);
		}
		return image;
	}

}
