/*
 * Lets an object report an int power and whether it ranks above another sortInterface.
 */
package draderix.raidscape.main;

public interface sortInterface {
	public int getPower();
	public boolean biggerThan(sortInterface a);
}
