package draderix.raidscape.main;

import java.util.Observable;

/**
 * User action abstract class. Observers are notified with the result of the action.
 * The action may be executed in a separate thread through the Runnable interface.
 */
public abstract class caction extends Observable implements Runnable
{

	public static final int ACTION_SUCCESS = 0;

	public static final int IFT_STANDBY = 1;

	public static final int IFT_SET_PARAMS = 2;

	public static final int IFT_GET_PARAMS = 3;

	public static final int IFT_SET_HOSTLUNS = 4;

	public static final int IFT_GET_HOSTLUNS = 5;

	public static final int IFT_FW_DOWNLOAD = 6;

	public static final int IFT_ISSUE_RESET = 7;

	/** get agent options */
	public static final int GET_AGENT_OPTIONS = 8;			

	/** Set Agent Options */     
	public static final int SET_AGENT_OPTIONS = 9;

	/** Download device Fw */         
	public static final int DOWNLOAD_DEVICE_FW = 10;	

	/** Assign Controllers */    
	public static final int ASSIGN_CONTROLLERS = 11;		

	/** get Controller link */         
	public static final int GET_INTER_CTRL_LINK = 12;		

	/** Set Controller link */     
	public static final int SET_INTER_CTRL_LINK = 13;		

	/** get new ift cache */     
	public static final int GET_NEW_CIFT = 14;	

	protected int actionType;

	public caction(int atype)
	{
		actionType = atype;
	}

	public int getActionType()
	{
		return actionType;
	}

	/**
	 * Executes the action.
	 */
	public abstract void doAction();


	/**
	 * Cancels the action.
	 */
	public abstract void cancelAction();

	/**
	 * setChanged() is required because Observable.notifyObservers does nothing unless the changed
	 * flag is set.
	 */
	protected void updateObservers(Object obj)
	{
		setChanged();
		notifyObservers(obj);
	}

	/**
	 * doAction runs on whichever thread calls run(), so observers are notified on that thread too.
	 */
	public void run()
	{
		doAction();
	}
}
