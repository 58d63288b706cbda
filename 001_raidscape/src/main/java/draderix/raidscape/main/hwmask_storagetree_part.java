/*
 * A tree node for one partition of a logical drive or logical volume, wrapping a clogicaldrive. It
 * keeps the SANID so that, when the held drive's system drive goes null, getPart fetches a new
 * drive from cobjectregistry. Node text and icon are computed at construction and on every
 * setStatus, while toString builds a shorter label from live data on each call. PropertyObj,
 * inherited from hwmask_tree_obj, supplies the multi-host and HW masking flags; both flag getters
 * return null when it is absent.
 */
package draderix.raidscape.main;

import java.text.MessageFormat;

import javax.swing.ImageIcon;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cdebug;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.rsexception;
import draderix.raidscape.util.rsimage;

public class hwmask_storagetree_part extends hwmask_tree_obj {

	// node's status
	private int status = 0;

	private static final String Image = "hwmask_part.gif"; //$NON-NLS-1$

	private static final String ImageWithMixMap = "hwmask_part_mixed.gif"; //$NON-NLS-1$
	private static final String ImageWithFilterMap = "hwmask_part_maped.gif"; //$NON-NLS-1$
	private static final String ImageWithNormalMap = "hwmask_part_standard_maped.gif"; //$NON-NLS-1$

	// object real determine the NODE's value
	private clogicaldrive part = null;

	public int HBAnumber = 0;

	/**
	 * Captured at construction and used as the registry key when getPart refreshes the drive.
	 */
	private String SANID;

	private String NodeText = null;

	private ImageIcon icon = null;

	/**
	 * part must be set before Calc_NodeText_And_Icon runs, because that call reads it through
	 * getPart; part itself must be non-null since getSANID is called on it.
	 */
	public hwmask_storagetree_part(clogicaldrive part) {
		this.part = part;
		SANID = part.getSANID();
		Calc_NodeText_And_Icon();
	}

	public int getType() {
		return hwmask_define.STORAGE_PARTITION;
	}

	public void setStatus(int status) {
		this.status = status;
		Calc_NodeText_And_Icon();
	}

	public int getStatus() {
		return status;
	}

	/**
	 * When the held drive has lost its system drive, it is replaced from the registry by SANID,
	 * and later calls use the new object.
	 */
	public clogicaldrive getPart() {
		if (part.getSysDrv() == null) {
			part = cobjectregistry.getclogicaldrv(SANID);
		}
		return part;
	}

	/**
	 * Rebuilt on every call rather than cached like NodeText, picking the LV or LD template.
	 * String.valueOf keeps MessageFormat from grouping digits, so index 1000 prints as 1000 and
	 * not 1,000.
	 */
	public String toString() {
		String returnString;
		csysdrv myCsysdrv =getPart().getSysDrv();

		if (myCsysdrv.getisLV()) {
			returnString = MessageFormat.format(Messages.getString("hwmask_storagetree_part_LV_{0}_Part_{1}"), //$NON-NLS-1$
							new Object[] {
									String.valueOf(myCsysdrv.getLDorLVIndex()),
									String.valueOf(myCsysdrv
											.getPartitionNumber()), });
		} else {
			returnString = MessageFormat
					.format(Messages.getString("hwmask_storagetree_part_LD_{0}_Part_{1}"), //$NON-NLS-1$
							new Object[] {
									String.valueOf(myCsysdrv.getLDorLVIndex()),
									String.valueOf(myCsysdrv
											.getPartitionNumber()), });
		}
		return returnString;
	}

	public String getNodeText() {
		return NodeText;
	}
	
	public void Calc_NodeText_And_Icon(){
		Calc_NodeText();
		Calc_NodeIcon();
	}

	/**
	 * Builds the index, partition number and size text for an LV or an LD. In debug mode with a
	 * PropertyObj, that text is replaced by a longer one that adds the SANID and the multi-host
	 * and HW masking values.
	 */
	public void Calc_NodeText() {
		clogicaldrive myPart = getPart();

		if (myPart.getSysDrv().getisLV()) {
			NodeText = MessageFormat
					.format(
							Messages
									.getString("hwmask_storagetree_part_Logical_Volume_{0}_Partition_{1}_[{2}_MB]"), //$NON-NLS-1$
							new Object[] {
									String
											.valueOf(myPart.getSysDrv()
													.getLDorLVIndex()),
									String.valueOf(myPart.getSysDrv()
											.getPartitionNumber()),
									String.valueOf(myPart.getSizeMB()), });

			// The debug text overwrites the plain text just built; outside debug mode, or with no
			// PropertyObj, the plain text stays.
			if ((this.PropertyObj != null) && cdebug.isDebug() )
				NodeText = MessageFormat
						.format(
								Messages
										.getString("hwmask_storagetree_part_Logical_Volume_{0}_Partition_{1}_[{2}_MB]_{3}_MultiHost_{4}_HWMasking_{5}"), //$NON-NLS-1$
								new Object[] {
										String.valueOf(myPart.getSysDrv()
												.getLDorLVIndex()),
										String.valueOf(myPart.getSysDrv()
												.getPartitionNumber()),
										String.valueOf(myPart.getSizeMB()),
										getSANID(),
										this.PropertyObj
												.getPropertyValue(hwmask_property.MULTIHOST_IDX),
										this.PropertyObj
												.getPropertyValue(hwmask_property.HWMASK_IDX), });

		} else {
			NodeText = MessageFormat
					.format(
							Messages
									.getString("hwmask_storagetree_part_Logical_Drive_{0}_Partition_{1}_[{2}_MB]"), //$NON-NLS-1$
							new Object[] {
									String
											.valueOf(myPart.getSysDrv()
													.getLDorLVIndex()),
									String.valueOf(myPart.getSysDrv()
											.getPartitionNumber()),
									String.valueOf(myPart.getSizeMB()), });

			if ((PropertyObj != null) && cdebug.isDebug())
				NodeText = MessageFormat
						.format(
								Messages
										.getString("hwmask_storagetree_part_Logical_Drive_{0}_Partition_{1}_[{2}_MB]_{3}_MultiHost_{4}_HWMasking_{5}"), //$NON-NLS-1$
								new Object[] {
										String.valueOf(myPart.getSysDrv()
												.getLDorLVIndex()),
										String.valueOf(myPart.getSysDrv()
												.getPartitionNumber()),
										String.valueOf(myPart.getSizeMB()),
										getSANID(),
										this.PropertyObj
												.getPropertyValue(hwmask_property.MULTIHOST_IDX),
										this.PropertyObj
												.getPropertyValue(hwmask_property.HWMASK_IDX), });
		}
	}

	/**
	 * NO_MAP selects the plain image, WITH_NORMAL_MAP the standard-mapped one and WITH_FIBER_MAP
	 * the filter-mapped one; any other status falls to the mixed image.
	 */
	public void Calc_NodeIcon(){
		String image;
		if (status == hwmask_define.NO_MAP)
			image = Image;
		else if (status == hwmask_define.WITH_NORMAL_MAP)
			image = ImageWithNormalMap;
		else if (status == hwmask_define.WITH_FIBER_MAP)
			image = ImageWithFilterMap;
		else
			image = ImageWithMixMap;
		try {
			icon = new ImageIcon(rsimage.getURLImagePath(image));
		} catch (Exception e) {
			cerror cError = new cerror(MessageFormat.format(
					Messages
							.getString("hwmask_storagetree_part_HW_LUN_Filter_Icon({0})_not_found"), //$NON-NLS-1$
					new Object[] { image, }), "", cerror.WARNING); //$NON-NLS-1$
			new rsexception(cError);
			icon = null;
		}
	}

	public ImageIcon getIcon() {
		return icon;
	}

	public String getSANID() {
		return SANID;
	}

	/**
	 * Returns null when no PropertyObj is set; the cast throws ClassCastException if the stored
	 * value is not a Boolean.
	 */
	public Boolean getEnableMapToMultiHost() {
		Boolean value = null;
		if (this.PropertyObj != null)
			value = (Boolean) this.PropertyObj
					.getPropertyValue(hwmask_property.MULTIHOST_IDX);
		return value;

	}

	/**
	 * Same pattern as getEnableMapToMultiHost, reading the HW masking slot instead.
	 */
	public Boolean getEnableHWMask() {
		Boolean value = null;
		if (this.PropertyObj != null)
			value = (Boolean) this.PropertyObj
					.getPropertyValue(hwmask_property.HWMASK_IDX);
		return value;

	}

}
