/*
 * Runs one of three agent tasks, chosen by which constructor built it: saving new options, loading
 * the current options from a server, or applying a controller reassignment. It then reports an
 * Integer code to observers. After a load, getAgentOptions returns the loaded options, or null if
 * the load failed.
 */
package draderix.raidscape.main;

import draderix.raidscape.util.rsexception;

public class caction_agent_options extends caction
{
	private cagent_options curOptions, newOptions;
	private cserver svrObj = null;
	private controller_reassign_view assign_view = null;
	private caction_get_progress_dlg actDlg = null;	

	public caction_agent_options(cagent_options agOptions)
	{
		super(SET_AGENT_OPTIONS);
		newOptions = agOptions;
	}

	public caction_agent_options(cserver svrObj)
	{
		super(GET_AGENT_OPTIONS);
		this.svrObj = svrObj;
	}

	public caction_agent_options(controller_reassign_view assign_view, caction_get_progress_dlg actDlg)
	{
		super(ASSIGN_CONTROLLERS);
		this.assign_view  = assign_view;
		this.actDlg  = actDlg;
	}

	public void doAction()
	{
		int err = 0;
		switch (getActionType())
		{
			case SET_AGENT_OPTIONS:
				err = newOptions.setAgentOptions();
				break;

			case GET_AGENT_OPTIONS:
				try
				{
					curOptions = new cagent_options(svrObj);
					err = ACTION_SUCCESS;
				}
				catch (rsexception e)
				{
					// err stays 0 here, the same value as ACTION_SUCCESS, so null options are the
					// only sign of a failed load.
					curOptions = null;
				}
				break;

			case ASSIGN_CONTROLLERS:
				boolean ret = assign_view.doApplyEx(actDlg);
				// doApplyEx returning true is reported as 1, and false as 0.
				err = ret ? 1 : 0;
			    break;
		}
		updateObservers(new Integer(err));
	}

	public void cancelAction()
	{
	}

	public cagent_options getAgentOptions()
	{
		return curOptions;
	}

	public cagent_options getSavedAgentOptions()
	{
		return newOptions;
	}
}
