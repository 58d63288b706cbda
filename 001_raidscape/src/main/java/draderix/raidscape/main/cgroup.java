package draderix.raidscape.main;

import java.util.Vector;

import draderix.raidscape.util.cmsg;
import draderix.raidscape.util.cobjectll;
import draderix.raidscape.util.ibridge;
import draderix.raidscape.util.rsexception;

/**
 * cgroup
 *
 * This class is used to represent a server group
 *
 *
 */
public class cgroup extends cobjectll implements ibridge {
	private String nodeText;
	private int numberOfServers = 0;
	private cobjectregistry objectRegistry = null;
	private int currentStatus = 0;

	/**
	 * With no servers yet, the status computed here is 0.
	 */
	public cgroup(String txt) {
		nodeText = txt;

		objectRegistry = new cobjectregistry(this, null, null, "svrgrp", nodeText);
		updateStatus(currentStatus);
	}

	public cserver addServerToGroup(String name, String description, int port,
			boolean usessl, logininfo authInfo, mail_list notifyList) {

		// Create the new engine instance
		cserver new_server = new cserver(name, description, port,
				usessl, authInfo, notifyList, this);

		// Add server to the list of servers in this server group
		addObject(new_server);

		// Update number of servers in group
		numberOfServers++;
		updateStatus(currentStatus);
		
		// Ruturn the new server instance
		return new_server;
	}

	public void removeServerFromGroup(cserver sobj) {
		if (sobj != null) {
			// Remove the server from the local list of servers attached to this group
			removeObject(sobj);

			// Update number of servers attached to the group
			numberOfServers--;
			updateStatus(currentStatus);
		}
	}

	/**
	 * Returns the backing Vector itself, so changes made through it leave numberOfServers
	 * untouched.
	 */
	public Vector getServerList() {
		return super.objects;
	}

	public String getNodeText() {
		return nodeText;
	}

	public int getServerQty() {
		return numberOfServers;
	}

	/**
	 * name must not be null; the match is case-sensitive.
	 */
	public boolean isGroup(String name) {
		return name.equals(nodeText) ? true : false;
	}

	public void setNodeText(String str) {
		nodeText = str;

		if (objectRegistry != null)
			objectRegistry.setNodeText(nodeText);
	}

	public String getStatusString() {
		return cmsg.getStatusString(currentStatus);
	}

	public void refresh()
		throws rsexception {
	}

	/**
	 * After this, getRegistryObject returns null and setNodeText only changes the local text.
	 */
	public void kill() {
		if (objectRegistry != null)
			cobjectregistry.objectDeregister(objectRegistry, this);
		objectRegistry = null;
	}

	public void dump() {}

	/**
	 * new_status is not used; currentStatus is always recomputed from the servers before the UI
	 * refresh.
	 */
	public void updateStatus(int new_status) {
		getStatus();
		cobjectregistry.updateUI(this);
	}

	/**
	 * getStatus()
	 *
	 * Derive the overall status of the group from the status of the
	 * servers associated to it.
	 *
	 */
	public synchronized int getStatus() {
		// Declarations
		cserver engobj;
		// Synchronized so concurrent callers do not interleave their writes to currentStatus.
		int engine_qty = super.getTotalObjects();
		int engine_status = 0;
		int eng_ctr;

		int managed_engine_count = 0;
		int engines_ok = 0;
		int engines_merely_ok = 0;
		int engines_offline = 0;

		// Default status until proven otherwise
		currentStatus = 2;

		// Scan all engines in group and gather up the status of each
		if (0 != engine_qty) {
			// Example: managed servers with statuses 0, 5 and 12. The running maximum starts at 2
			// and goes to 5, then to 7 for the offline one. Neither all-OK nor all-offline holds,
			// so the result is 7.
			for (eng_ctr = 0; eng_ctr < engine_qty; eng_ctr++) {
				// Get pointer to object instance and stop if NULL (should never be the case)
				engobj = (cserver)super.getObjectAt(eng_ctr);
				// A null entry sets 7 and ends the scan early.
				if (null == engobj) {
					currentStatus = 7;
					break;
				}

				// Get engine status (merely skip ones that are not managed)
				if (engobj.isManaged() == false)
					continue;
				engine_status = engobj.getStatus();
				managed_engine_count++;

				// Tabulate how many engines where in each of the possible states
				switch (engine_status) {
					case 0 :
					case 1 :
						engines_ok++;
						break;

					// An offline server ranks as 7 for severity. The group itself reports 12 only
					// when every managed server is offline.
					case 12 :
						engines_offline++;
						// Offline engines are ranked as status 7
						engine_status = 7;

						break;

					// Any other status lands here. It raises the group status only if it exceeds
					// the current maximum, which starts at 2.
					default :
						// Tabulate the fact we found an ancilliary error condition
						engines_merely_ok++;
						break;
				}

				// Collect the most severe engine error if it is on a higher level of
				// severeness than the most severe engine error found thus  far
				if (engine_status != 0 
						&& engine_status != 1
						&& engine_status > currentStatus)
					// Copy over the higher error code
					currentStatus = engine_status;
			}
		}

		// If all of the managed engines are reporting OK state then that's 
		// what the status will reflect; if all are offline, the group is offline
		if (engines_ok == managed_engine_count) {
			// Also taken when no server is managed (both counts 0), so an empty or fully unmanaged
			// group reports 0.
			currentStatus = 0;
		} else if (engines_offline == managed_engine_count) {
			currentStatus = 12;
		}

		// Return the global status to caller
		return currentStatus;
	}

   /*****************************************************************/
   /*       T R E E    O B J E C T    M E T H O D S     B E L O W    */
   /****************************************************************/
   
   public cobjectregistry getRegistryObject() {
     return objectRegistry;
   }
}
