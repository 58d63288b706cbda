package draderix.raidscape.dotalertui;

/**
 * One long action of the main frame: 1 reads the daemon list, 2 connects, 3 saves the
 * configuration. progress_dlg runs it in its own thread.
 */
class progress_Action
{
	private MainUI_JFrame mainFrame = null;
	private int Function = 0;

	progress_Action(MainUI_JFrame frame, int function)
	{
		mainFrame = frame;
		Function = function;
	}

	public void doAct(progress_dlg dlg)
	{
		mainFrame.doTimeConsumingAct(Function, dlg);
	}
}
