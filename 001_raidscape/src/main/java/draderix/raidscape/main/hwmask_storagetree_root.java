/*
 * A tree node object for the storage root, labeled with the Storage Pools message text. The icon
 * is loaded from one fixed image at construction and again on every setStatus call. If loading
 * throws, a warning cerror is raised through rsexception and the icon becomes null.
 * hwmask_storage_view wraps an instance of it in its static root node.
 */
package draderix.raidscape.main;

import java.text.MessageFormat;

import javax.swing.ImageIcon;

import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.rsexception;
import draderix.raidscape.util.rsimage;

public class hwmask_storagetree_root extends hwmask_tree_obj {
	
	
	// node's status
	private int status = 0;

	private static final String Image = "hwmask_storage_root.gif"; //$NON-NLS-1$
	
	
	/**
	 * Set once at construction and never recomputed, so status changes leave the label as it is.
	 */
	private String NodeText = Messages.getString("hwmask_storagetree_root_Storage_Pools"); //$NON-NLS-1$

    private ImageIcon icon = null;


	

	public hwmask_storagetree_root() {
		Calc_NodeText_And_Icon();
	}
	
	public int getType(){
		return hwmask_define.STORAGE_ROOT_OBJ;
	}
	
	public void setStatus(int status){
		this.status = status;
		Calc_NodeText_And_Icon();
	}
	
	public int getStatus(){
		return status;
	}


	public String toString() {
		return NodeText;
	}

	
	public String getNodeText(){
		return NodeText;
	}

	public ImageIcon getIcon() {
		return icon;
	}
	
	/**
	 * Only the icon is reloaded, always from the same image, whatever the status.
	 */
	public void Calc_NodeText_And_Icon() {
		String image;
		image = Image;
		try {
			icon = new ImageIcon(rsimage.getURLImagePath(image));
		} catch (Exception e) {
			cerror cError = new cerror(MessageFormat.format(
					Messages.getString("hwmask_storagetree_root_HW_LUN_Filter_Icon({0})_not_found"),  //$NON-NLS-1$
					new Object[] { image, }), "", cerror.WARNING); //$NON-NLS-1$
			new rsexception(cError);
			icon = null;
		}
	}
	
	/**
	 * A public counter that starts at 0 and is not changed by any code in this class.
	 */
	public int SANentNumber=0;
}
