package draderix.raidscape.main;

interface view_interface
{
	/**
	 * updates rsgui.
	 * 
	 */
	public void update();
	
	/**
	 * initializes each views control.
	 * 
	 */
	public void init_controls();
	
}
