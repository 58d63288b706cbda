/*
 * A tree node object for the All Hosts entry, with a fixed label read from the message resources.
 * The icon is loaded from one fixed image at construction and again on every setStatus call. If
 * loading throws, a warning cerror is raised through rsexception and the icon is left null.
 */
package draderix.raidscape.main;

import java.text.MessageFormat;

import javax.swing.ImageIcon;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.rsexception;
import draderix.raidscape.util.rsimage;

public class hwmask_storagetree_allhosts extends hwmask_tree_obj {

	// node's status
	private int status = 0;

	private static final String Image = "hwmask_allhosts.gif"; //$NON-NLS-1$
	
	
	/**
	 * Set once at construction; nothing here recomputes it.
	 */
	private String NodeText = Messages.getString("hwmask_storagetree_allhosts_All_Hosts"); //$NON-NLS-1$

	private ImageIcon icon = null;

	public hwmask_storagetree_allhosts() {
		Calc_NodeText_And_Icon();
	}

	public int getType() {
		return hwmask_define.STORAGE_ALLHOSTS;
	}

	public void setStatus(int status) {
		this.status = status;
		Calc_NodeText_And_Icon();
	}

	public int getStatus() {
		return status;
	}

	public String toString() {
		return NodeText;
	}

	public String getNodeText() {
		return NodeText;
	}

	public ImageIcon getIcon() {
		return icon;
	}

	/**
	 * Only the icon is recomputed; the status value does not change which image is loaded.
	 */
	public void Calc_NodeText_And_Icon() {
		String image;
		image = Image;
		try {
			icon = new ImageIcon(rsimage.getURLImagePath(image));
		} catch (Exception e) {
			cerror cError = new cerror(MessageFormat.format(
					Messages.getString("hwmask_storagetree_allhosts_HW_LUN_Filter_Icon({0})_not_found"),  //$NON-NLS-1$
					new Object[] { image, }), "", cerror.WARNING); //$NON-NLS-1$
			new rsexception(cError);
			icon = null;
		}
	}

}
