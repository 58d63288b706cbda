/*
 * Builds the list of logical volume nodes for one controller card from its configuration. Each
 * volume flagged as a logical volume becomes a cift_lv unless the active-active rules place it on
 * the partner controller. Status is aggregated like in cift_lv: getStatus takes the highest child
 * status with 12 counted as 7, and updateStatus pushes 12 down to the children and sends any other
 * value up to the owning cift.
 */
package draderix.raidscape.main;

import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.ibridge;
import draderix.raidscape.util.rsexception;

/**
 * <p>
 * Title: Logical Volume List
 * </p>
 * <p>
 * Description: Holds the display functionality of the logical volume group.
 * </p>
 */

public class cift_lv_lst extends cobjectll implements ibridge {

	// parent
	private cift owner;

	private cift_config config;

	private int currentStatus = 2;

	public cift_lv_lst(cift owner, cift_config config, boolean registerRefFlag, boolean createReg) {
		this.owner = owner;
		this.config = config;

		cift_lv child;
		cift_logicalvolume localLVM;

		int numOfVolumes = this.config.getVolumes();
		// Null entries and volumes that are not logical volumes are skipped.
		for (int i = 0; i < numOfVolumes; i++) {
			localLVM = this.config.getLVM(i);
			if (localLVM != null) {
				if (localLVM.getisLV()) {

					if (this.owner instanceof cift_aa) {
						cdebug.println("a cift_lv_lst parent is cift_aa, it should be a error");
					}

					else if (this.owner instanceof cift) {
						cift ift = this.owner;

						int currentSideZeroOne = ift.getAAControllerNum();

						// The affinity flags come from the first system drive of the volume, so
						// that list must not be empty.
						csysdrv localSysDrv = (((csysdrv) localLVM.getSysDrvList().getObjectAt(0)));

						byte primAffinity = localSysDrv.getAffinityFlag();

						byte secAffinity = localSysDrv.getSecFlag();

						// aa mode, check if we want to create this lv
						if (ift.getAAStatus() == 12) {
							// don't care, don't display, they appear on the
							// buslun nodes as well
							continue;
						}

						else if (ift.getAAPartnerStatus() == 12 || ift.isMyselfASignleController()) {
							// don't care
						}

						else {
							// With a host mapping flag set, primary affinity decides: 1 hides the
							// volume on side 0, 0 hides it on side 1, and any other value shows it
							// on both sides.
							if (localSysDrv.getMapToHostFlag() != -1) {
								// affinity 1, don't show in 0
								if (primAffinity == 1 && currentSideZeroOne == 0) {
									continue;
								}

								// affinity 0, don't show in 1
								else if (primAffinity == 0 && currentSideZeroOne == 1) {
									continue;
								}

							} else {
								// Without one, the WWN bitmap decides: with bitmap 0 secondary
								// affinity decides as above, bitmap 1 shows the volume only on
								// side 0, and any other bitmap shows it only on side 1, so bitmap
								// 2 on side 0 is skipped.
								int wwn_id_bitmap = ift.whereLogicalDriveWWNMapedTo(localSysDrv.getLogicalVolumeID(), (byte) -1);
								// zero only
								if (wwn_id_bitmap == 0) {
									// don't show in 0
									if (secAffinity == 1 && currentSideZeroOne == 0) {
										continue;
									}
									// don't show in 1
									else if (secAffinity == 0 && currentSideZeroOne == 1) {
										continue;
									}

								}

								else if (wwn_id_bitmap == 1) {
									// don't show in 1
									if (currentSideZeroOne == 1) {
										continue;
									}
								}

								else {
									// don't show in 0
									if (currentSideZeroOne == 0) {
										continue;
									}
								}
							}
						}

					}

					// The owning card is passed as the child's card object.
					child = new cift_lv(this, this.owner, this.config, localLVM, registerRefFlag, createReg);
					if (child != null) {
						this.addObject(child);
					}
					// getStatus maps 12 to 7 and starts at 2, so it never yields 12, and this call
					// forwards the status upward to the owner.
					this.updateStatus(getStatus());
				}
			}
		}
	}

	public void kill() {
		this.owner = null;
		this.config = null;
		cift_lv childObject;
		int total = this.getTotalObjects();
		for (int i = 0; i < total; i++) {
			childObject = (cift_lv) this.getObjectAt(i);
			if (childObject != null) {
				childObject.kill();
			}
			childObject = null;
		}
		this.clearList();
	}

	public void refresh() throws rsexception {
	}

	public void dump() {
	}

	public int getStatus() {
		// Unlike cift_lv, the aggregate is recomputed from 2 on every call rather than raised from
		// the previous value.
		int currentStatus = 2;
		for (int i = 0; i < this.getTotalObjects(); i++) {
			cift_lv childObject = ((cift_lv) this.getObjectAt(i));
			if (childObject != null) {
				int status = childObject.getStatus();
				if (12 == status) {
					status = 7;
				}
				currentStatus = status > currentStatus ? status : currentStatus;
			}
		}
		this.currentStatus = currentStatus;
		return this.currentStatus;
	}

	// cascade to children
	public void updateStatus(int status) {
		this.currentStatus = status;
		if (12 == status) {
			for (int i = 0; i < this.getTotalObjects(); i++) {
				cift_lv childObject = (cift_lv) this.getObjectAt(i);
				if (childObject != null) {
					childObject.updateStatus(status);
				}
			}
		} else if (owner instanceof cift) {
			owner.updateStatus(status);
		}
	}

	public cift getOwner() {
		return owner;
	}

}
