/*
 * Records the Integer result from hwmask_login_action and sets LoginFinished once it arrives.
 */
package draderix.raidscape.main;

import java.util.Observable;
import java.util.Observer;

public class hwmask_login_observer implements Observer
{

	public boolean LoginFinished = false;
	public int ReturnCode;

	public void update(Observable o, Object arg)
	{
		ReturnCode = ((Integer) arg).intValue();
		LoginFinished = true;
	}
}
