/*
 * Holds one controller card's list of host channel LUN maps. The constructor reads them from a
 * config stream laid out as a channel count, a data size and then one cchannelunmap per channel,
 * and writeCfg writes the same layout back. An instance can be deep-copied, compared with another
 * instance, and checked for how a logical volume is assigned to controllers. setHostLunMaps packs
 * this object's maps and then the argument's maps into one package for the controller. getDataSize
 * recomputes the cached count and size, and both write methods call it before writing the header.
 */
package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rs_data_output_stream;
import draderix.raidscape.util.rsexception;

/**
 * This class access to lun mappings on channels. Channels are physical buses on the interface that host lun bus are
 * nodes.
 * 
 */
public class cift_lunmaps {

	private cift iftCard;

	private int cardID;

	/**
	 * Number of entries in hostChannelLunMaps; every index loop here is bounded by it, so the
	 * constructors and getDataSize reset it from the list after changing the list.
	 */
	private int NumHostChannels = 0;

	/**
	 * Byte size as read from the stream; it is only refreshed when getDataSize runs.
	 */
	private int SizeOfData = 0;

	private cobjectll hostChannelLunMaps = new cobjectll();

	public cift_lunmaps(cift iftCard, rs_data_input_stream configStream) throws IOException {
		this.iftCard = iftCard;
		this.cardID = iftCard.getCardID();
		// Count then size, two ints, in the same order writeCfg emits them.
		this.NumHostChannels = configStream.readInt();
		this.SizeOfData = configStream.readInt();
		cchannelunmap uHchlun = null;

		for (int i = 0; i < NumHostChannels; i++) {
			// Each cchannelunmap reads its own bytes from the shared stream, so the maps must be
			// read strictly in channel order.
			uHchlun = new cchannelunmap(configStream);
			if (uHchlun != null) {
				hostChannelLunMaps.addObject(uHchlun);
			}
		}
		// recount from what was actually read
		NumHostChannels = hostChannelLunMaps.getTotalObjects();
	}

	/**
	 * Shares the owner card reference but builds a new cchannelunmap from each non-null source
	 * entry, so the copy has its own list; skipped nulls are why the count is recomputed at the
	 * end.
	 */
	public cift_lunmaps(cift_lunmaps lunmaps) {
		this.iftCard = lunmaps.getOwnerIft();
		this.cardID = lunmaps.getCardID();
		this.NumHostChannels = lunmaps.getNumHostChannels();
		this.SizeOfData = lunmaps.getSizeOfData();

		cobjectll hostChannelLunMaps = lunmaps.getHostChannelLunMaps();
		int total = hostChannelLunMaps.getTotalObjects();

		for (int i = 0; i < total; i++) {
			cchannelunmap target = (cchannelunmap) (hostChannelLunMaps.getObjectAt(i));
			if (target != null) {
				cchannelunmap clone = new cchannelunmap(target);
				this.hostChannelLunMaps.addObject(clone);
			}
		}
		NumHostChannels = this.hostChannelLunMaps.getTotalObjects();
	}

	public cift getOwnerIft() {
		return iftCard;
	}

	public int getNumHostChannels() {
		return this.NumHostChannels;
	}

	public int getSizeOfData() {
		return this.SizeOfData;
	}

	public int getCardID() {
		return this.cardID;
	}

	// returns the list of all host channel lunmaps (cobjectll)
	public cobjectll getHostChannelLunMaps() {
		return hostChannelLunMaps;
	}

	public cchannelunmap getHostChannelLunMap(int index) {
		// Valid indexes are 0 to NumHostChannels-1; with 3 channels, index 3 or -1 returns null.
		if (index >= 0 && index <= (NumHostChannels - 1)) {
			return (cchannelunmap) hostChannelLunMaps.getObjectAt(index);
		}
		return null;
	}

	/**
	 * Flattens the channel ID lists of all maps into one new list, adding a clone of each idstring
	 * rather than the stored instance.
	 */
	public cobjectll getAllChlIDList() {
		cchannelunmap target;
		cobjectll targetChannels;
		cobjectll chlIDList = new cobjectll();

		int total = hostChannelLunMaps.getTotalObjects();

		for (int i = 0; i < total; i++) {
			target = (cchannelunmap) (hostChannelLunMaps.getObjectAt(i));
			if (target != null) {
				targetChannels = target.getChlIDList();
				int max = targetChannels.getTotalObjects();
				for (int j = 0; j < max; j++) {
					chlIDList.addObject((idstring) (((idstring) (targetChannels.getObjectAt(j))).clone()));
				}
			}
		}
		return chlIDList;
	}

	/*
	 * Counts only the present host channel lun maps and stores the resulting channel count and data size.
	 */
	public int getDataSize() {
		cchannelunmap uHchlun;
		// Starts at 8 for the two header ints; two maps of 20 and 36 bytes give 8+20+36=64.
		int allSize = 8;
		int aCount = 0;
		for (int i = 0; i < NumHostChannels; i++) {
			uHchlun = (cchannelunmap) hostChannelLunMaps.getObjectAt(i);
			if (uHchlun != null) {
				allSize += uHchlun.getDataSize();
				aCount++;
			}
		}
		// Side effect: the cached count drops to the number of non-null maps found, which the
		// write loops then use.
		this.NumHostChannels = aCount;
		this.SizeOfData = allSize;
		return allSize;
	}

	public void writeCfg(rs_data_output_stream configStream) throws IOException {
		// Must run before the header is written so the count and size match the maps written
		// below.
		int size = getDataSize();

		configStream.writeInt(NumHostChannels);
		configStream.writeInt(size);

		cchannelunmap uHchlun;
		for (int i = 0; i < NumHostChannels; i++) {
			uHchlun = (cchannelunmap) hostChannelLunMaps.getObjectAt(i);
			if (uHchlun != null) {
				uHchlun.writeCfg(configStream);
			}
		}

	}

	/**
	 * Same layout as writeCfg, but each map writes through writeCfg2File with the current logical
	 * volumes.
	 */
	public void writeCfg2File(rs_data_output_stream configStream, cift_logvols currentLogVols) throws IOException {
		int size = getDataSize();

		configStream.writeInt(NumHostChannels);
		configStream.writeInt(size);

		cchannelunmap uHchlun;
		for (int i = 0; i < NumHostChannels; i++) {
			uHchlun = (cchannelunmap) hostChannelLunMaps.getObjectAt(i);
			if (uHchlun != null) {
				uHchlun.writeCfg2File(configStream, currentLogVols);
			}
		}

	}

	/**
	 * Returns true when no compared pair differs, which includes the case where this list is
	 * empty.
	 */
	public boolean compareObject(cift_lunmaps local) {
		cchannelunmap uHchlun, lHchlun;
		boolean differ = false;
		// compares per channel up to our own channel count; entries missing on either side are skipped

		cobjectll lHchluns = local.getHostChannelLunMaps();
		for (int i = 0; i < NumHostChannels; i++) {
			uHchlun = (cchannelunmap) hostChannelLunMaps.getObjectAt(i);
			if (uHchlun != null) {
				lHchlun = (cchannelunmap) lHchluns.getObjectAt(i);
				if (lHchlun != null) {
					if (!uHchlun.compareObject(lHchlun)) {
						differ = true;
						break;
					}
				}
			}
		}
		return !differ;
	}

	/**
	 * Checks whether every host channel lun map assigns the given logical volume either not at all or to the given
	 * controller. For the secondary controller the configuration must also permit the assignment.
	 * 
	 */
	public boolean doesVolumeAssignmentMatch(int lvIndex, int ctrl) {
		boolean allCtrlsMatch = true;
		cchannelunmap hcmap;
		int assign;

		for (int i = 0; i < NumHostChannels; i++) {
			hcmap = (cchannelunmap) hostChannelLunMaps.getObjectAt(i);
			if (hcmap != null) {
				// Each map reports NOT_ASSIGNED or the controller the volume is on; the first map
				// naming another controller ends the check with false.
				assign = hcmap.getVolAssignment(lvIndex);
				if (assign != clunmap.NOT_ASSIGNED && assign != ctrl) {
					allCtrlsMatch = false;
					break;
				}
			}
		}

		// Only a secondary-controller match asks the configuration; if there is no configuration
		// the plain match result is returned.
		if (allCtrlsMatch && clunmap.ASSIGN_SECONDARY == ctrl) {
			// check to see if the ctrler is capable of doing LV assignments
			cift_config iftconfig = iftCard.getConfiguration();
			if (iftconfig != null) {
				return iftconfig.can_LD_Assign_To_Second(lvIndex);
			}
		}

		return allCtrlsMatch;
	}

	// Makes changes to channel maps between local structures and the controller structures
	public int setHostLunMaps(cift_lunmaps local) {
		return setHostLunMaps(local, false);
	}

	/*
	 * With force set, the change list is not built and the force flag is sent to the controller.
	 */
	public int setHostLunMaps(cift_lunmaps local, boolean force) {
		capidevicepackage apiPackage;
		txdata outData;

		// The change list is built before serializing so each map can compare itself with its
		// local counterpart first.
		if (!force) {
			getChangeList(local);
		}

		int allSize = 8;

		// Capacity for the package: 8 bytes of headroom, which covers the four flag bytes, plus
		// both serialized sizes; calling getDataSize here also refreshes both objects' counts.
		allSize += getDataSize() + local.getDataSize();

		try {
			apiPackage = new capidevicepackage(cardID, allSize);

			if (force) {
				// First byte carries the force flag, followed by three zero bytes.
				apiPackage.o.writeByte(1);
			} else {
				apiPackage.o.writeByte(0);
			}

			apiPackage.o.writeByte(0);
			apiPackage.o.writeByte(0);
			apiPackage.o.writeByte(0);

			// This object's maps go first and the argument's second; the order is part of the
			// request.
			this.writeCfg(apiPackage.o);
			local.writeCfg(apiPackage.o);

			outData = iftCard.getMachine().getOwner().doNetIO(89, 1, apiPackage.getPkg());

			int stat = outData.getStatus();
			// A non-zero transport status is reported as a warning and returned unchanged.
			if (stat != 0) {
				new rsexception(new cerror("cift_lunmaps.setHostLunMaps()", "Command failed!", cerror.WARNING));
				return stat;
			}

			ByteArrayInputStream bais = new ByteArrayInputStream(outData.getByteStream());
			rs_data_input_stream his = new rs_data_input_stream(bais);

			// The reply starts with a packet size and a vendor status; the caller gets 0 only when
			// both are zero, otherwise the non-zero packet size or the vendor status.
			int pktSize = his.readInt();
			int vendor_status = his.readInt();

			if (pktSize == 0) { // OKAY
				return vendor_status;
			}
			return pktSize;
		}

		catch (IOException ioex) {
			new rsexception(new cerror("cift_lunmaps.setHostLunMaps()", "Local Operation Error: Unable to build the configuration data write stream. ", cerror.WARNING));
		}

		// Reached only after an IOException while building the package.
		return 0x17;
	}

	/**
	 * Drops the card reference, kills every child map and empties the list; the object is not
	 * usable afterwards.
	 */
	public void kill() {
		iftCard = null;
		if (hostChannelLunMaps != null) {
			int total = hostChannelLunMaps.getTotalObjects();
			for (int i = 0; i < total; i++) {
				cchannelunmap childObject = (cchannelunmap) hostChannelLunMaps.getObjectAt(i);
				if (childObject != null) {
					childObject.kill();
				}
			}
			hostChannelLunMaps.clearList();
		}
	}

	/**
	 * Pairs maps by index up to this object's count and lets each pair record its differences;
	 * pairs with a null on either side are skipped.
	 */
	protected void getChangeList(cift_lunmaps local) {
		cchannelunmap uHchlun, lHchlun;

		cobjectll lHchluns = local.getHostChannelLunMaps();

		for (int i = 0; i < NumHostChannels; i++) {
			uHchlun = (cchannelunmap) hostChannelLunMaps.getObjectAt(i);
			lHchlun = (cchannelunmap) lHchluns.getObjectAt(i);
			if ((uHchlun != null) && (lHchlun != null)) {
				uHchlun.getChangeList(lHchlun);
			}
		}
	}

}
