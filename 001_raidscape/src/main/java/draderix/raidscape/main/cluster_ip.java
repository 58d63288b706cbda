/*
 * Pairs a cluster IP address with a list of addresses that callers change through the returned
 * Vector.
 */
package draderix.raidscape.main;

import java.util.Vector;

public class cluster_ip {

	private String clusterIpAddr = "";
	/**
	 * Capacity starts at zero and grows by one per added element.
	 */
	private Vector ipList = new Vector(0, 1);

	public cluster_ip(String ipAddr) {
		// set the new cluster IP address
		if( ipAddr != null ) {
			// Null is ignored, so getClusterIpAddr never returns null.
			clusterIpAddr = ipAddr;
		}
	}

	public String getClusterIpAddr() { return clusterIpAddr; }
	public Vector getIpList() { return ipList; }
}
