/*
 * Holds one IP address string, handed back unchanged by getIPAddr.
 */
package draderix.raidscape.main;

class nas_ip {

	private nas_system nas;
	private String ipAddr;

	public nas_ip(String ip) {
		ipAddr=ip;
	}
	public String getIPAddr() {
		return(ipAddr);
	}

}
