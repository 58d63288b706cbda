/*
 * Holds the storage-path LUNs reported by a server's machine, either the defined set or the
 * undefined set depending on isDefine, as a list kept in ascending LUN-number order. discover()
 * and refresh() send request 92 (defined) or 95 (undefined) through the owning server and build
 * one csp_lun per reported number. refresh() then reconciles the reply with the existing list by
 * mark-and-sweep. Status flows both ways: getStatus() takes the worst child LUN status, and
 * updateStatus() pushes status 12 down to the LUNs or passes any other value up to the
 * csp_totaldevices parent.
 */
package draderix.raidscape.main;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import draderix.raidscape.net.txdata;
import draderix.raidscape.util.Messages;
import draderix.raidscape.util.cerror;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.ibridge;
import draderix.raidscape.util.rs_data_input_stream;
import draderix.raidscape.util.rsexception;

public class csp_devices extends cobjectll implements ibridge {
	public static final String SP_DEFDEVICES_TEXT = Messages.getString("csp_devices_Defined_Devices"); //$NON-NLS-1$
	public static final String SP_UNDEFDEVICES_TEXT = Messages.getString("csp_devices_Undefined_Devices"); //$NON-NLS-1$

	private csp_totaldevices sp_total;
	/**
	 * Last status computed by getStatus() or set by updateStatus(); 2 is the floor that
	 * getStatus() starts from, so an empty list reports 2.
	 */
	private int currentStatus = 2;
	private boolean isDefine;

	private cobjectregistry objectRegistry = null;

	public csp_devices(csp_totaldevices totaldevices)
	{
		sp_total = totaldevices;

	}
	/**
	 * Inserts before the first LUN with a larger instance number, so equal numbers land after
	 * existing ones; e.g. with 1,3,5 present, adding 4 gives addpos 2, while adding 6 leaves
	 * addpos at the size and appends.
	 */
	public void addLun(csp_lun Lun) {
		int addpos = getTotalObjects();
		for (int i = 0; i < getTotalObjects(); i++)
		{
			csp_lun sp_lun = (csp_lun) rs_type.getObjectType(rs_type.SP_LUN_TYPE,
					getObjectAt(i));
			if (sp_lun == null)
				continue;
			//根据layout的Number升序顺列表
			if (Lun.getInstance() < sp_lun.getInstance())
			{
				addpos = i;
				break;
			}
		}
		if (addpos < getTotalObjects()) {
			insertObjectAt(Lun, addpos);
		} else {
			addObject(Lun);
		}
	}
	public csp_lun getLunByLunNo(int layNo) {
		for (int i = 0; i < getTotalObjects(); i++) {
			csp_lun lun = (csp_lun) rs_type.getObjectType(rs_type.SP_LUN_TYPE,
					getObjectAt(i));
			if (lun == null)
				continue;
			if (lun.getInstance() == layNo) {
				return lun;
			}
		}
		return null;
	}

	public csp_totaldevices getSpTotal()
	{
		return sp_total;
	}

	public void setDefine(boolean val)
	{
		isDefine = val;
	}


	public boolean getDefine()
	{
		return isDefine;
	}

	public String isA() {
		if (isDefine) {
			return "spdef"; //$NON-NLS-1$
		} else {
			return "spundef"; //$NON-NLS-1$
		}
	}


	/**
	 * Returns the transport status if the request failed, rs_status if the remote operation
	 * failed, 23 on a read error, otherwise the aggregated status; only LUNs that came back with
	 * at least one path are kept.
	 */
	public int discover() {
		cserver svr;
		csp_lun Layout;
		int totalLayouts = 0;
		int totalPaths = 0;

		txdata rtn = null;
		rs_data_input_stream input = null;

		// The same two request codes are used by refresh(), so both methods read the same reply
		// layout: op_status, rs_status, a LUN count, then one LUN number per entry.
		int request = isDefine ? 92 : 95;

		try {

			//  Get the current server
			svr = sp_total.getMachine().getOwner();

			int op_status	= 0;
			int rs_status 	= 0;

			// Get the layout informatation from the server
			rtn = svr.doNetIO(request, 1, null);
			int status = rtn.getStatus();
			if (status != 0)
			{
				return status;
			}
			ByteArrayInputStream bais = new ByteArrayInputStream(rtn.getByteStream());
			input = new rs_data_input_stream(bais);
			op_status = input.readInt();
			rs_status = input.readInt();

			//  Verfy Remote Operation
			if (op_status != 0)
			{
				cerror err = new cerror("sp_devices.discover()", //$NON-NLS-1$
						"Remote Operation Error: " + //$NON-NLS-1$
						"Unable to obtain SP device information. ", cerror.WARNING); //$NON-NLS-1$

				new rsexception(err);
				return rs_status;
			}

			// get number of layouts from the server
			totalLayouts = input.readInt();
			//foreach layout, query the path information
			for (int i = 0; i < totalLayouts; i++) {
				Layout = null;
				int number = input.readInt();
				boolean retry = true;
				int cnt = 0;
				// csp_lun runs its own discovery in its constructor; each attempt builds a fresh
				// object, and cnt++ > 4 first holds on the sixth pass, so at most six attempts are
				// made per LUN number.
				while (retry) {
					Layout = new csp_lun(this, isDefine, number);

					if (Layout.getTotalObjects() > 0 || cnt++ > 4) {
						retry = false;
					}
				}
				// A LUN with no paths after all attempts is dropped silently.
				if (Layout != null && Layout.getTotalObjects() > 0)
				{
					Layout.drillDown();
					addLun(Layout);
				}
			}
		} catch (IOException e) {
			// Entries already added before the read error stay in the list.
			return 23;
		}

		input = null;
		rtn = null;

		// getStatus() maps 12 to 7, so the value passed here is never 12 and always goes up to
		// sp_total.
		updateStatus(getStatus());

		return currentStatus;
	}



	public void kill() {

		csp_lun lun = null;

		for (int i = 0; i < getTotalObjects(); i++) {

			lun = (csp_lun)
			rs_type.getObjectType(rs_type.SP_LUN_TYPE,
					getObjectAt(i));
			if (lun != null) {
				lun.kill();
				lun = null;
			}
		}
		clearList();
		if (sp_total != null) {
			sp_total = null;
		}
	}

	public String getNodeText() {
		return isDefine ? SP_DEFDEVICES_TEXT : SP_UNDEFDEVICES_TEXT;
	}

	/**
	 * Child status 12 counts as 7 before the maximum is taken; e.g. children reporting 5 and 12
	 * give 7.
	 */
	public int getStatus() {
		int status;

		currentStatus = 2;

		for (int i = 0; i < getTotalObjects(); i++) {
			csp_lun lun = (csp_lun)
			rs_type.getObjectType(rs_type.SP_LUN_TYPE,
					getObjectAt(i));
			if (lun == null)
				continue;

			status = lun.getStatus();
			if (status == 12)
				status = 7;
			if (status > currentStatus) {
				currentStatus = status;
			}
		}
		return currentStatus;
	}

	public void dump() {}
	/**
	 * Unlike discover(), a failed remote operation or read error is thrown as rsexception, while a
	 * non-zero transport status returns quietly without touching the list.
	 */
	public void refresh() throws rsexception {

		cserver svr;
		csp_lun Layout;
		int totalLayouts = 0;
		int update_ui = 0;

		txdata rtn = null;

		int request = isDefine ? 92 : 95;

		// Clears every marker first so that any LUN still unmarked after matching the reply is
		// known to be gone.
		for (int i = 0; i < getTotalObjects(); i++)
		{
			csp_lun tmpLun = (csp_lun)
			rs_type.getObjectType(rs_type.SP_LUN_TYPE,
					getObjectAt(i));
			if (tmpLun == null)
				continue;

			tmpLun.putListMarker(false);
		}
		ByteArrayInputStream bais = null;
		rs_data_input_stream input = null;

		try {

			//  Get the current server
			svr = sp_total.getMachine().getOwner();

			int op_status	= 0;
			int rs_status 	= 0;

			// Get the layout informatation from the server
			rtn = svr.doNetIO(request, 1, null);
			if (rtn.getStatus() != 0)
			{
				return;
			}
			bais = new ByteArrayInputStream(rtn.getByteStream());
			input = new rs_data_input_stream(bais);
			op_status = input.readInt();

			//  Verfy Remote Operation
			if ((op_status) != 0)
			{
				cerror err = new cerror("sp_devices.refresh()", //$NON-NLS-1$
						"Remote Operation Error: " + //$NON-NLS-1$
						"Unable to obtain SP device information. ", cerror.WARNING); //$NON-NLS-1$

				rsexception e = new rsexception(err);
				throw(e);
			}

			rs_status = input.readInt();

			// get number of layouts from the server
			totalLayouts = input.readInt();
			//foreach layout, query the path information
			for (int i = 0; i < totalLayouts; i++) {
				Layout = null;
				int number = input.readInt();
				boolean retry = true;
				int cnt = 0;
				while (retry) {


					Layout = new csp_lun(this, isDefine, number);

					if (Layout.getTotalObjects() > 0 || cnt++ > 4) {
						retry = false;
					}
				}

				if (Layout != null && Layout.getTotalObjects() > 0)
				{

					//check if id already exists
					boolean found = false;
					csp_lun existLun = null;
					for (int j = 0; j < getTotalObjects(); j++)
					{
						existLun = (csp_lun) rs_type.getObjectType(rs_type.SP_LUN_TYPE, getObjectAt(j));
						// Only unmarked entries are matched, so each existing LUN can absorb at
						// most one reported LUN; a duplicate report with identical content becomes
						// a new entry.
						if (existLun != null && !existLun.getListMarker() && existLun.compare(Layout))
						{
							existLun.putListMarker(true);
							found = true;
							break;
						}
					}
					// New LUNs are marked immediately so the sweep below keeps them.
					if (!found)
					{//New Lun
						Layout.drillDown();
						update_ui = 1;
						Layout.putListMarker(true);
						addLun(Layout);
					}
				}
			}
			//Clean Up
			for (int i = getTotalObjects() - 1; i >= 0; i--)
			{
				// Walks backward so removing an entry does not shift the indices still to be
				// visited; unmarked LUNs leave the tree and list, marked ones get refresh().
				csp_lun tmpLun = (csp_lun)
				rs_type.getObjectType(rs_type.SP_LUN_TYPE,
						getObjectAt(i));
				if (tmpLun != null)
				{
					if (!tmpLun.getListMarker())
					{
						san_tree.removeSubTree(tmpLun);
						tmpLun.kill();
						removeObject(tmpLun);
						update_ui = 1;
						tmpLun = null;
					}
					else
					{
						tmpLun.refresh();
					}
				}
			}
		} catch (IOException e) {
			bais = null;
			rtn = null;
			throw(new rsexception(new cerror("sp_devices.refresh()", //$NON-NLS-1$
					"Communications Error: " + //$NON-NLS-1$
					"Unable to obtain SP device information. ", e, cerror.CRITICAL))); //$NON-NLS-1$
		}

		bais = null;
		rtn = null;

		// The tree is rebuilt only when a LUN was added or removed.
		if (update_ui != 0) {
			san_tree.buildTree();
		}

		updateStatus(getStatus());
	}

	/**
	 * Status 12 is the only value sent downward; any other value is forwarded to sp_total, which
	 * must therefore still be set (kill() clears it).
	 */
	public void updateStatus(int status) {
		this.currentStatus = status;
		if (12 == status) {
			csp_lun lun = null;
			for (int i = 0; i < getTotalObjects(); i++) {
				lun = (csp_lun)
				rs_type.getObjectType(rs_type.SP_LUN_TYPE,
						getObjectAt(i));
				if (lun == null)
					continue;

				lun.updateStatus(status);
			}
		} else {
			sp_total.updateStatus(status);
		}
	}

	/**
	 * Looks for an existing registry entry of types 21 or 22 whose data object is this same
	 * instance; a new entry, typed to match isA(), is created under sp_total only when none is
	 * found.
	 */
	public void drillDown() {

		boolean found = false;
		cobjectregistry oreg = null;
		cobjectll olist = null;
		int max = 0;
		int index = 0;
		int reg_objs[] ={ 21,
				22 };

		/*
		 *  Add a tree node for the devices
		 *  verify if the object is already present in the list
		 */
		olist = cobjectregistry.getObjects(reg_objs);
		max = olist.getTotalObjects();
		for (index = 0; index < max; index++) {
			oreg = (cobjectregistry) olist.getObjectAt(index);
			if (oreg == null) {
				continue;
			}
			Object obj = oreg.getDataObject();
			if (obj == null) {
				continue;
			}
			if (obj instanceof csp_devices &&
					(csp_devices) obj == this) {
				found = true;
				break;
			}
		}

		if (!found) {
			String type;
			if (isDefine) {
				type = "spdef"; //$NON-NLS-1$
			} else {
				type = "spundef"; //$NON-NLS-1$
			}
			objectRegistry = new cobjectregistry(this,
					sp_total, null, type, getNodeText());

			//  Do any sub-drilling
			//  (none at this time)

		}
	}

	public cobjectregistry getRegistryObject() {
		return objectRegistry;
	}


}
