/*
 * Declares lifecycle operations: dump, refresh (may throw rsexception), kill, and integer status.
 */
package draderix.raidscape.util;

public interface ibridge{
	public void dump();
	public void refresh()throws rsexception;
	public void kill();
	public void updateStatus(int flage);
	public int getStatus();
}
